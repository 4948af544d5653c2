package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's InitializationStatus (the SDK is not served). */
public interface InitializationStatus {
}
