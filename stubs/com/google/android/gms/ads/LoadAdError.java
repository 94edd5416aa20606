package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's LoadAdError (the SDK is not served here): an AdError raised while loading.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
