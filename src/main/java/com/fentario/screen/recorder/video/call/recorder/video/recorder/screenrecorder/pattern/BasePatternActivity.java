package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLSettingActivity;

/**
 * What the four pattern screens share: the pattern view, its message line (asking for the saved
 * pattern unless a screen says otherwise), the check against the saved pattern and the two draws
 * that set a new one. Back returns to the settings screen.
 */
public abstract class BasePatternActivity extends AppCompatActivity implements PatternView.OnPatternListener {
    public AppSharedPrefrence1 appSharedPrefrence;
    public TextView message;
    public String firstPattern;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern);
        appSharedPrefrence = new AppSharedPrefrence1(this);
        message = findViewById(R.id.pattern_message);
        message.setText(R.string.pattern_draw_current);
        PatternView patternView = findViewById(R.id.pattern_view);
        patternView.setOnPatternListener(this);
    }

    public boolean isCurrentPattern(String pattern) {
        return pattern.equals(appSharedPrefrence.getPattern());
    }

    /**
     * The first draw is kept; the second saves it and turns the lock on when both are the same,
     * else both are asked again.
     */
    public void setNewPattern(String pattern) {
        if (firstPattern == null) {
            firstPattern = pattern;
            message.setText(R.string.pattern_confirm);
        } else if (firstPattern.equals(pattern)) {
            appSharedPrefrence.setPattern(pattern);
            appSharedPrefrence.setPosition(1);
            appSharedPrefrence.setComman("PAttern");
            Toast.makeText(this, R.string.pattern_saved, Toast.LENGTH_SHORT).show();
            open(SEIPLSettingActivity.class);
        } else {
            firstPattern = null;
            message.setText(R.string.pattern_mismatch);
        }
    }

    public void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    public void onBackPressed() {
        open(SEIPLSettingActivity.class);
    }
}
