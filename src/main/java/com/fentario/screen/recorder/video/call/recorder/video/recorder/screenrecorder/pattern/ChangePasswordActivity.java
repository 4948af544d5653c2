package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import android.os.Bundle;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

/**
 * Changes the pattern: the saved one first, then a new one twice.
 */
public class ChangePasswordActivity extends BasePatternActivity {
    public boolean verified;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message.setText(R.string.pattern_draw_current);
    }

    @Override
    public void onPatternDetected(String pattern) {
        if (verified) {
            setNewPattern(pattern);
        } else if (isCurrentPattern(pattern)) {
            verified = true;
            message.setText(R.string.pattern_draw_new);
        } else {
            message.setText(R.string.pattern_wrong);
        }
    }
}
