package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for AdMob's InterstitialAdLoadCallback (the SDK is not served here): the result of
 * InterstitialAd.load. Both methods are empty so callers override what they need.
 */
public abstract class InterstitialAdLoadCallback {

    /** An ad is ready to show. */
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    /** No ad could be loaded. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
