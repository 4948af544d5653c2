package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for Audience Network's initializer (the SDK is not served): it only logs. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize: stand-in, no ads are served");
    }
}
