package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * Stand-in for AdMob's InitializationStatus (the SDK is not served here): the state of each
 * mediation adapter, keyed by adapter class name.
 */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
