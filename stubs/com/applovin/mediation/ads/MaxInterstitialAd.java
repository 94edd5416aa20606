package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's MaxInterstitialAd (the SDK is not served here): every load
 * succeeds, and showing reports "displayed" and then "hidden" at once, as if the user closed it.
 */
public class MaxInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        ad = () -> adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Completes the load on the main thread: the ad turns ready, then the listener is told. */
    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null)
                listener.onAdLoaded(ad);
        });
    }

    /** Drops the listener and a load still pending, so the ad reports nothing more. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** True once a load has completed and the ad has not been shown yet. */
    public boolean isReady() {
        return ready;
    }

    /**
     * Shows a ready ad (it is used up at once), reporting displayed then hidden on the main
     * thread. An ad that is not ready reports a display failure instead.
     */
    public void showAd() {
        if (!ready) {
            handler.post(() -> {
                if (listener != null)
                    listener.onAdDisplayFailed(ad, new MaxError() {
                        public int getCode() {
                            return -1;
                        }

                        public String getMessage() {
                            return "The ad is not ready.";
                        }
                    });
            });
            return;
        }
        ready = false;
        handler.post(() -> {
            if (listener != null)
                listener.onAdDisplayed(ad);
        });
        handler.post(() -> {
            if (listener != null)
                listener.onAdHidden(ad);
        });
    }
}
