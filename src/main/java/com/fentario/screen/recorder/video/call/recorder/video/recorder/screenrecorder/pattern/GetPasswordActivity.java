/*
 * Unlock screen. The saved pattern opens the home screen with the recordings; any other draw shows
 * an error and leaves the screen waiting for another try.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLHomeActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;

/**
 * Unlocks the recordings: the saved pattern opens the list, any other is refused.
 */
public class GetPasswordActivity extends BasePatternActivity {
    @Override
    public void onPatternDetected(String pattern) {
        if (isCurrentPattern(pattern)) open(SEIPLHomeActivity.class);
        else message.setText(R.string.pattern_wrong);
    }

    /**
     * Unlike the base screen, back goes to the main screen instead of settings, so the recordings
     * stay locked.
     */
    @Override
    public void onBackPressed() {
        open(SEIPLMainActivity.class);
    }
}
