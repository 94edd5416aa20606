package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AppLovin's AppLovinSdk (the SDK is not served here): one shared instance that
 * keeps its settings, and an initialisation that always succeeds.
 */
public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private String mediationProvider;

    private AppLovinSdk() {
    }

    /** Told when initializeSdk has finished. */
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    /** Returns the shared instance, creating it on first use. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinSdk();
        return instance;
    }

    /** Keeps the mediation provider name, such as "max". */
    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /** Reports success on the main thread, as the SDK does. */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener == null)
            return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
