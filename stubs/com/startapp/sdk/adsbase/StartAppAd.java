package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

/** Stand-in for the StartApp SDK's ads (the SDK is not served): nothing is ever shown. */
public class StartAppAd {
    public static void disableSplash() {
    }

    public static void disableAutoInterstitial() {
    }

    public static void showAd(Context context) {
        Log.i("StartAppSDK", "showAd: no fill");
    }
}
