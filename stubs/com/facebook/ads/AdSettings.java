package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's AdSettings (the SDK is not served here): keeps the data
 * processing options it is given.
 */
public final class AdSettings {
    private static String[] dataProcessingOptions;

    private AdSettings() {
    }

    /** Keeps the options; an empty array asks for none. */
    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        AdSettings.dataProcessingOptions = dataProcessingOptions;
    }
}
