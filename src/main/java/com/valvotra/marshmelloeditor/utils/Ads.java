/*
 * Shows banner and interstitial ads from the network named by the AD_TYPE preference, and reads
 * the unit ids from Preference on each call. A caller loads an interstitial with loadInterstitalAd
 * and later calls showInterstital with a listener. When the ad is hidden or fails to display, the
 * network callback reaches onAdClosedCallback, which runs the stored InterstitalClosed.
 * isInterstitalLoaded and showInterstital read the preference through the application context.
 */
package com.valvotra.marshmelloeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.valvotra.marshmelloeditor.photoeditor.utils.Preference;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps one interstitial per network in static fields. On every call the AD_TYPE preference picks
 * the network, either ADMOB or APPLOVIN. With any other value, or none, each method does nothing.
 */
public class Ads {
    /**
     * Set only in onAdLoaded; nulled after a load failure, a dismissal or a failed show.
     */
    private static InterstitialAd admobInterstitalAd;
    /**
     * Created before loading starts, so a non-null value does not mean an ad is ready;
     * isInterstitalLoaded also checks isReady.
     */
    private static MaxInterstitialAd interstitialAd;

    private static Preference preference;
    /**
     * Last non-null listener given to showInterstital; it stays set for later closes.
     */
    private static InterstitalClosed interstitalClosed;


    public static InterstitalClosed getInterstitalClosed() {
        return interstitalClosed;
    }


    /**
     * The Preference is built from the first context passed and then kept; later contexts are
     * ignored. Returns null when the key is absent.
     */
    public static String getStringFromPreference(Context context, String key) {
        if (preference == null)
            preference = new Preference(context);
        return preference.getString(key);
    }

    /**
     * For AdMob, a held reference means loaded; for AppLovin the ad must also report isReady. Any
     * other AD_TYPE gives false.
     */
    public static boolean isInterstitalLoaded() {
        if (Preference.ADMOB.equals(getStringFromPreference(ManHairApplication.getContext(), Preference.AD_TYPE))) {
            return admobInterstitalAd != null;
        } else if (Preference.APPLOVIN.equals(getStringFromPreference(ManHairApplication.getContext(), Preference.AD_TYPE))) {
            return interstitialAd != null && interstitialAd.isReady();
        }
        return false;
    }

    /**
     * Adds a banner of the selected network to adContainer and starts loading it. A new view is
     * added on each call, so two calls on one container add two banners.
     */
    public static void loadApplovinBanner(FrameLayout adContainer, Context context) {
        String adType = getStringFromPreference(context, Preference.AD_TYPE);
        if (Preference.ADMOB.equals(adType)) {
            AdView bannerAD = new AdView(context);
            bannerAD.setAdSize(AdSize.BANNER);
            bannerAD.setAdUnitId(getStringFromPreference(context, Preference.ADMOB_BANNER_ID));
            adContainer.addView(bannerAD);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAD.loadAd(adRequest);
        } else if (Preference.APPLOVIN.equals(adType)) {
            MaxAdView adView = new MaxAdView(getStringFromPreference(context, Preference.APPLOVIN_BANNER_ID), context);
            // Stretch to the width of the screen
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Banner height depends on whether the device is a tablet.
            int heightDp = AppLovinSdkUtils.isTablet(context) ? 90 : 50;
            // For example, a phone uses 50 dp; at a density of 2.0 that gives 100 px.
            int heightPx = AppLovinSdkUtils.dpToPx(context, heightDp);

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.TOP));
            adContainer.addView(adView);
            adView.loadAd();
            adView.setVisibility(View.VISIBLE);
            // The banner keeps reloading on its own, and nothing here stops it.
            adView.startAutoRefresh();
        }
    }

    /**
     * Returns at once when an ad is already ready, so a loaded ad is never replaced before it is
     * shown.
     */
    public static void loadInterstitalAd(Activity activity) {
        if (isInterstitalLoaded())
            return;

        String adType = getStringFromPreference(activity, Preference.AD_TYPE);

        if (Preference.ADMOB.equals(adType)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, getStringFromPreference(activity, Preference.ADMOB_INTERSTITAL_ID), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The full-screen callback is attached as soon as the ad arrives, so a
                    // dismissal is always reported to onAdClosedCallback.
                    admobInterstitalAd = interstitialAd;
                    setFullScreenCallbackToIntertitalAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    admobInterstitalAd = null;
                }
            });
        } else if (Preference.APPLOVIN.equals(adType)) {
            // An ad that is still loading is destroyed before it is replaced, so it stops.
            if (interstitialAd != null)
                interstitialAd.destroy();
            // The ad is bound to the calling activity.
            interstitialAd = new MaxInterstitialAd(getStringFromPreference(activity, Preference.APPLOVIN_INTERSTITAL_ID), activity);
            MaxAdListener listener = new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Clearing the ad makes isInterstitalLoaded false, so the next
                    // loadInterstitalAd builds a new ad instead of returning early.
                    interstitialAd = null;
                    onAdClosedCallback();
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // The caller's listener runs even though nothing showed, so the flow goes on;
                    // interstitialAd stays set here.
                    onAdClosedCallback();
                }
            };
            interstitialAd.setListener(listener);
            interstitialAd.loadAd();

        }
    }

    /**
     * The listener is not cleared after it runs, so it fires again on later closes until
     * showInterstital replaces it.
     */
    private static void onAdClosedCallback() {
        Log.e("Ad", "onAdClosedCallback: " + interstitalClosed);

        if (interstitalClosed != null)
            interstitalClosed.onClosed();
    }

    /**
     * Requires admobInterstitalAd to be non-null; it is called only from onAdLoaded, right after
     * the field is set.
     */
    private static void setFullScreenCallbackToIntertitalAd() {
        admobInterstitalAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.e("TAG", "Ad onAdDismissedFullScreenContent");
                admobInterstitalAd = null;
                onAdClosedCallback();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("TAG", "Ad failed to show fullscreen content.");
                // Handled like a dismissal, so the caller continues as if the ad had closed.
                admobInterstitalAd = null;
                onAdClosedCallback();
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("TAG", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("TAG", "Ad showed fullscreen content.");
            }
        });
    }

    /**
     * A null listener keeps the previous one. When no ad is loaded, nothing shows and no listener
     * runs, so the caller must go on by itself.
     */
    public static void showInterstital(Activity activity, InterstitalClosed intertistalClosed) {

        if (intertistalClosed != null)
            interstitalClosed = intertistalClosed;

        if (isInterstitalLoaded()) {
            String adType = getStringFromPreference(ManHairApplication.getContext(), Preference.AD_TYPE);
            if (Preference.ADMOB.equals(adType)) {
                if (admobInterstitalAd != null)
                    admobInterstitalAd.show(activity);
            } else if (Preference.APPLOVIN.equals(adType)) {
                // Not null-checked, because isInterstitalLoaded has just confirmed the ad is
                // non-null and ready.
                interstitialAd.showAd();
            }
        }
    }
}
