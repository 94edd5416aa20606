/*
 * Keeps a static reference to itself for getContext, copies the ad settings from string resources
 * into Preference on each start, then starts push messaging and the ad SDKs. Ads depends on both
 * steps: it reads the context through getContext, and it expects AD_TYPE and the unit ids to be
 * stored. The memory callbacks pass on to Glide so its image cache shrinks under pressure.
 */
package com.valvotra.marshmelloeditor.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valvotra.marshmelloeditor.R;
import com.valvotra.marshmelloeditor.photoeditor.utils.Preference;
import com.applovin.sdk.AppLovinSdk;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import java.util.Map;

public class ManHairApplication extends Application {

    /**
     * Set in attachBaseContext, which runs before onCreate. Until then getContext throws
     * NullPointerException.
     */
    private static ManHairApplication app;
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    public static Context getContext() {
        return app.getApplicationContext();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Ads reads the network and unit ids from Preference; they ship in res/values/ads.xml.
        Preference preference = new Preference(this);
        // The values are overwritten on every start, so a change made at runtime lasts only until
        // the next launch. setString commits, so they are stored before any ad code runs.
        preference.setString(Preference.AD_TYPE, getString(R.string.ad_type));
        preference.setString(Preference.ADMOB_BANNER_ID, getString(R.string.admob_banner_id));
        preference.setString(Preference.ADMOB_INTERSTITAL_ID, getString(R.string.admob_interstital_id));
        preference.setString(Preference.APPLOVIN_BANNER_ID, getString(R.string.applovin_banner_id));
        preference.setString(Preference.APPLOVIN_INTERSTITAL_ID, getString(R.string.applovin_interstital_id));

        // OneSignal Initialization
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        AudienceNetworkAds.initialize(this);

        // An empty array sets no data processing options.
        AdSettings.setDataProcessingOptions(new String[]{});

        // The mediation provider is set before initializeSdk.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(true);
        // The completion callback is empty; nothing waits for the SDK before ads are requested.
        AppLovinSdk.initializeSdk(this, configuration -> {

        });


        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Logs each adapter's description and latency; nothing else depends on it.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getContext()).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The system's trim level is passed through so Glide can decide how much of its cache to
        // release.
        Glide.get(getContext()).trimMemory(level);
    }
}
