package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's AdapterStatus (the SDK is not served here): how one mediation adapter
 * initialised.
 */
public interface AdapterStatus {
    /** A human-readable description of the adapter's state. */
    String getDescription();

    /** How long the adapter took to initialise, in milliseconds. */
    int getLatency();
}
