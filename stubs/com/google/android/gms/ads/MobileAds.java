package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/**
 * Stand-in for AdMob's MobileAds (the SDK is not served here): initialisation always succeeds.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Reports completion on the main thread, as the SDK does. The stand-in has no mediation
     * adapters, so the status map is empty.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onInitializationComplete(Collections::emptyMap));
    }
}
