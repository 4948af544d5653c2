/*
 * Pattern screen that first demands the saved pattern. After that, each draw goes to
 * setNewPattern, which saves a new pattern once it has been drawn twice alike.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

/**
 * Changes the pattern: the saved one first, then a new one twice.
 */
public class ChangePasswordActivity extends BasePatternActivity {
    /**
     * Once true, it stays true, so a mismatched new pair does not ask for the old pattern again.
     */
    public boolean verified;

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
