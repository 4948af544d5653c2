package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError (the SDK is not served): why a load failed. */
public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
