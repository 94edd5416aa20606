package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinSdkSettings (the SDK is not served here): keeps the options it
 * is given.
 */
public class AppLovinSdkSettings {
    private boolean verboseLogging;

    AppLovinSdkSettings() {
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }
}
