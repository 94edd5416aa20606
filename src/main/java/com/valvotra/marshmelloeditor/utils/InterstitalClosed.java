/*
 * Callback that Ads runs when an interstitial closes or fails to display.
 */
package com.valvotra.marshmelloeditor.utils;

public interface InterstitalClosed {
    void onClosed();
}
