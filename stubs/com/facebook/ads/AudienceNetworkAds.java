package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Meta Audience Network's AudienceNetworkAds (the SDK is not served here): keeps the
 * application context it was initialised with.
 */
public final class AudienceNetworkAds {
    private static Context context;

    private AudienceNetworkAds() {
    }

    /** Keeps the application context, not the caller's, so no activity is leaked. */
    public static void initialize(Context context) {
        AudienceNetworkAds.context = context.getApplicationContext();
    }
}
