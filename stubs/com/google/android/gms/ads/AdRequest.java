package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest (the SDK is not served here): carries no targeting, it only
 * exists so that callers can build one and pass it to a load call.
 */
public final class AdRequest {

    private AdRequest() {
    }

    /** Builds an AdRequest; the stand-in has no options to set. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
