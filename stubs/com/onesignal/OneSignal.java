package com.onesignal;

import android.content.Context;

/**
 * Stand-in for OneSignal's push SDK entry point (the SDK is not served here): keeps what it is
 * given and sends nothing.
 */
public final class OneSignal {
    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    private static Context context;
    private static String appId;

    /** How much the SDK logs, from nothing to everything. */
    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    private OneSignal() {
    }

    /** Keeps the logcat level and the level shown to the user in dialogs. */
    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    /** Keeps the application context, not the caller's, so no activity is leaked. */
    public static void initWithContext(Context context) {
        OneSignal.context = context.getApplicationContext();
    }

    /** Keeps the OneSignal app id. */
    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }
}
