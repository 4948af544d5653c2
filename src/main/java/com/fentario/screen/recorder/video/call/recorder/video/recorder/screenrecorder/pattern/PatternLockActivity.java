/*
 * Pattern screen that sets a pattern without checking any saved one. Every draw goes to
 * setNewPattern, which needs two matching draws.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import android.os.Bundle;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

/**
 * Sets the pattern: drawn, then drawn again to confirm.
 */
public class PatternLockActivity extends BasePatternActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base class's prompt for the saved pattern, because no saved pattern is
        // asked for here.
        message.setText(R.string.pattern_draw_new);
    }

    @Override
    public void onPatternDetected(String pattern) {
        setNewPattern(pattern);
    }
}
