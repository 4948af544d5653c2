package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pattern lock's state: the lock mode ("PAttern" while the lock is on), the settings switch
 * position (1 on, 0 off) and the pattern itself.
 */
public class AppSharedPrefrence1 {
    public final SharedPreferences preferences;

    public AppSharedPrefrence1(Context context) {
        preferences = context.getSharedPreferences("PatternPrefrence", Context.MODE_PRIVATE);
    }

    public String getComman() {
        return preferences.getString("comman", "");
    }

    public void setComman(String comman) {
        preferences.edit().putString("comman", comman).apply();
    }

    public int getPosition() {
        return preferences.getInt("position", 0);
    }

    public void setPosition(int position) {
        preferences.edit().putInt("position", position).apply();
    }

    public String getPattern() {
        return preferences.getString("pattern", "");
    }

    public void setPattern(String pattern) {
        preferences.edit().putString("pattern", pattern).apply();
    }
}
