package com.applovin.sdk;

/**
 * Stand-in for AppLovin's AppLovinSdkConfiguration (the SDK is not served here): handed to the
 * initialisation listener; the stand-in has no server configuration to carry.
 */
public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
