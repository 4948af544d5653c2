/*
 * Pattern screen that turns the lock off once the saved pattern is drawn, then returns to
 * settings. A wrong draw only shows an error, and the user can try again.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLSettingActivity;

/**
 * Turns the lock off once the saved pattern is drawn.
 */
public class DisablePasswordActivity extends BasePatternActivity {
    @Override
    public void onPatternDetected(String pattern) {
        if (isCurrentPattern(pattern)) {
            // Position 0 and an empty mode are the off state. The saved pattern itself is left
            // stored.
            appSharedPrefrence.setPosition(0);
            appSharedPrefrence.setComman("");
            open(SEIPLSettingActivity.class);
        } else {
            message.setText(R.string.pattern_wrong);
        }
    }
}
