package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback (the SDK is not served here): events of a
 * full-screen ad. Every method is empty so that callers override only what they need.
 */
public abstract class FullScreenContentCallback {

    /** A click on the ad was recorded. */
    public void onAdClicked() {
    }

    /** The user closed the ad. */
    public void onAdDismissedFullScreenContent() {
    }

    /** The ad could not be shown. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** An impression was recorded. */
    public void onAdImpression() {
    }

    /** The ad is now on screen. */
    public void onAdShowedFullScreenContent() {
    }
}
