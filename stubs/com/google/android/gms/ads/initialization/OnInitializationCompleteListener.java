package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's OnInitializationCompleteListener (the SDK is not served here): told when
 * MobileAds.initialize has finished.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
