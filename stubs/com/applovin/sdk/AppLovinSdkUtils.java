package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for AppLovin's AppLovinSdkUtils (the SDK is not served here): screen helpers used to
 * size banners.
 */
public final class AppLovinSdkUtils {

    private AppLovinSdkUtils() {
    }

    /** True when the smallest screen width is at least 600 dp, the usual tablet threshold. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Converts dp to whole pixels with the display density. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
