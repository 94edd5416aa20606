package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAdListener (the SDK is not served here): the life cycle of a
 * full-screen ad, delivered on the main thread.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
