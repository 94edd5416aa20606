package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd (the SDK is not served here): a loaded ad.
 */
public interface MaxAd {
    String getAdUnitId();
}
