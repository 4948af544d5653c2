package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/** Stand-in for Audience Network's banner (the SDK is not served): it never fills and stays empty. */
public class AdView extends FrameLayout {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("AudienceNetworkAds", "banner " + placementId + ": no fill");
    }

    public void destroy() {
        removeAllViews();
    }
}
