package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxError (the SDK is not served here): why a load or display failed.
 */
public interface MaxError {
    int getCode();

    String getMessage();
}
