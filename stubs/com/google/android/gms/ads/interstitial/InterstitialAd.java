package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for AdMob's InterstitialAd (the SDK is not served here): every load succeeds, and
 * showing one reports "shown" and then "dismissed" at once, as if the user closed it.
 */
public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    /** Delivers a new ad to the callback on the main thread, as the SDK does. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /** Sets who hears about the ad being shown and closed. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Reports shown then dismissed on the main thread. A finishing or destroyed activity cannot
     * host the ad, so that case reports a failure instead.
     */
    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        if (cb == null)
            return;
        Handler handler = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            handler.post(() -> cb.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The activity is finishing or destroyed.")));
            return;
        }
        handler.post(cb::onAdShowedFullScreenContent);
        handler.post(cb::onAdDismissedFullScreenContent);
    }
}
