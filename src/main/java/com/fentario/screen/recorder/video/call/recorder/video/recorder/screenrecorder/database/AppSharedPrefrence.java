/*
 * Wraps the private "AppPrefrence" preference file; setVideoFocus stores a string under the key
 * "videofocus".
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's preferences.
 */
public class AppSharedPrefrence {
    public final SharedPreferences preferences;

    public AppSharedPrefrence(Context context) {
        preferences = context.getSharedPreferences("AppPrefrence", Context.MODE_PRIVATE);
    }

    public void setVideoFocus(String focus) {
        // apply saves in the background and reports no failure.
        preferences.edit().putString("videofocus", focus).apply();
    }
}
