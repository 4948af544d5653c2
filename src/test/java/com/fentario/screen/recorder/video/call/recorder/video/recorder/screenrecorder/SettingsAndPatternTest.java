/*
 * Exercises the settings screen, the pattern-lock screens and SettingManager under Robolectric by
 * clicking views and drawing patterns with synthetic touch events. Each screen change is followed
 * by taking the intent the current activity started and building its target with that intent, so a
 * flow crosses several real activities in order. The tests check results three ways: the
 * pattern_message text for the lock screen's step, AppSharedPrefrence1 for the stored lock, and
 * SettingManager for the recording profile. Preferences written on one screen are read on the next
 * within the same test.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLHomeActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLSettingActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.AppSharedPrefrence1;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.ChangePasswordActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.DisablePasswordActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.GetPasswordActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.pattern.PatternLockActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.setting.SettingManager;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.setting.VideoSetting;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** Jobs 4 (lock on), 11, 12 and 15: settings, the pattern lock and the recording settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPatternTest {
    /**
     * Both AppSharedPrefrence1 and the default SharedPreferences are created on this application
     * context, so the values the screens write are the ones the asserts read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the screen that the activity started, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call moves
        // the flow forward one screen; if nothing was started, the null intent fails the next
        // line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the started intent passes its extras to the new screen, and setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Drags a finger over the dots, numbered 1 to 9 row by row, and lifts it. */
    private static void draw(Activity screen, int... dots) {
        // Touches are aimed at cell centres, assuming the 3x3 grid fits the view's shorter side
        // and is centred on it. Example: in a 900x600 view, cell is 200 and the x margin is 150,
        // so dot 6 (column 2, row 1) lands at x 650, y 300. A view of zero size puts every touch
        // at 0,0.
        View grid = screen.findViewById(R.id.pattern_view);
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        for (int i = 0; i < dots.length; i++) {
            float x = (grid.getWidth() - 3 * cell) / 2 + cell * ((dots[i] - 1) % 3 + 0.5f);
            float y = (grid.getHeight() - 3 * cell) / 2 + cell * ((dots[i] - 1) / 3 + 0.5f);
            // The first dot gets DOWN, the later dots get MOVE, and an UP at the last dot ends the
            // gesture, so a one-dot pattern is just DOWN then UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
            if (i == dots.length - 1) grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    /**
     * The message line is how the tests tell which step the lock screen has reached.
     */
    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.pattern_message)).getText().toString();
    }

    /**
     * With no lock set, turning the switch on leads to the pattern setup, which needs two matching
     * draws; once the lock is set, the videos button asks for the pattern before opening home.
     */
    @Test
    public void switchOnSetsAPatternThatThenGuardsTheVideos() {
        SEIPLSettingActivity settings = Robolectric.buildActivity(SEIPLSettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.extra).getVisibility());
        ((Switch) settings.findViewById(R.id.switchh)).setChecked(true);
        PatternLockActivity lock = next(settings, PatternLockActivity.class);
        draw(lock, 1, 2, 3, 6);
        assertEquals(lock.getString(R.string.pattern_confirm), message(lock));
        // A second draw that differs gives the mismatch message, and the next two draws set the
        // pattern, so a mismatch sends the setup back to the first draw.
        draw(lock, 1, 5, 9);
        assertEquals(lock.getString(R.string.pattern_mismatch), message(lock));
        draw(lock, 1, 2, 3, 6);
        draw(lock, 1, 2, 3, 6);
        // "PAttern" in the comman field is the marker that a lock is set; the second test seeds it
        // the same way.
        assertEquals("PAttern", new AppSharedPrefrence1(app).getComman());
        settings = next(lock, SEIPLSettingActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.switchh)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.extra).getVisibility());

        SEIPLMainActivity main = Robolectric.buildActivity(SEIPLMainActivity.class).setup().get();
        main.findViewById(R.id.img_video).performClick();
        GetPasswordActivity unlock = next(main, GetPasswordActivity.class);
        draw(unlock, 3, 2, 1);
        assertEquals(unlock.getString(R.string.pattern_wrong), message(unlock));
        // A wrong pattern leaves the unlock screen where it is and starts nothing.
        assertNull(shadowOf(unlock).getNextStartedActivity());
        draw(unlock, 1, 2, 3, 6);
        next(unlock, SEIPLHomeActivity.class);
        assertTrue(unlock.isFinishing());
    }

    /**
     * Prefs are seeded as if 1236 were already set and turned on, so both screens must check that
     * pattern before doing anything else.
     */
    @Test
    public void changeAndSwitchOffAskForTheCurrentPatternFirst() {
        AppSharedPrefrence1 prefs = new AppSharedPrefrence1(app);
        prefs.setPattern("1236");
        prefs.setPosition(1);
        prefs.setComman("PAttern");
        SEIPLSettingActivity settings = Robolectric.buildActivity(SEIPLSettingActivity.class).setup().get();
        settings.findViewById(R.id.extra).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        draw(change, 7, 8, 9);
        assertEquals(change.getString(R.string.pattern_wrong), message(change));
        draw(change, 1, 2, 3, 6);
        assertEquals(change.getString(R.string.pattern_draw_new), message(change));
        // The new pattern is drawn twice, and only after the second draw does the stored pattern
        // change from 1236 to 753.
        draw(change, 7, 5, 3);
        draw(change, 7, 5, 3);
        assertEquals("753", prefs.getPattern());

        settings = next(change, SEIPLSettingActivity.class);
        ((Switch) settings.findViewById(R.id.switchh)).setChecked(false);
        DisablePasswordActivity disable = next(settings, DisablePasswordActivity.class);
        // The old pattern no longer unlocks after the change, so this draw leaves the lock on and
        // the marker in place.
        draw(disable, 1, 2, 3, 6);
        assertEquals("PAttern", prefs.getComman());
        draw(disable, 7, 5, 3);
        // Only the current pattern turns the lock off; position drops from 1 to 0, and on the
        // settings screen the extra row is hidden again.
        assertEquals(0, prefs.getPosition());
        settings = next(disable, SEIPLSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.extra).getVisibility());
    }

    /**
     * On Robolectric's default device both device-specific rows start hidden, while the rate and
     * share rows act on any device.
     */
    @Test
    public void autostartAndPopupRowsShowOnlyWhereTheyApply() {
        SEIPLSettingActivity settings = Robolectric.buildActivity(SEIPLSettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.relative).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.relative1).getVisibility());
        settings.findViewById(R.id.linear3).performClick();
        // The rate row opens a URI that ends in this package's details id.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString().endsWith("details?id=" + app.getPackageName()));
        settings.findViewById(R.id.linear1).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());

        // The third intent in the list is made resolvable by giving the shadow package manager a
        // matching activity.
        Intent autostart = Constant.POWERMANAGER_INTENTS.get(2);
        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = new ActivityInfo();
        resolved.activityInfo.packageName = autostart.getComponent().getPackageName();
        resolved.activityInfo.name = autostart.getComponent().getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(autostart, resolved);
        ShadowBuild.setManufacturer("Xiaomi");
        // The manufacturer and the resolvable intent are both set before a new screen is built,
        // because the first screen chose its rows when it was created.
        settings = Robolectric.buildActivity(SEIPLSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relative).getVisibility());
        settings.findViewById(R.id.relative).performClick();
        assertEquals(autostart.getComponent(), shadowOf(settings).getNextStartedActivity().getComponent());
        // The null after the first intent shows the autostart row started one activity only.
        assertNull(shadowOf(settings).getNextStartedActivity());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.relative1).getVisibility());
        settings.findViewById(R.id.relative1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.giveperm).performClick();
        // The dialog's grant button starts the permission editor for a result rather than as a
        // plain start.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Nothing is set at first, so this checks the defaults; each later edit keeps the keys before
     * it, so the SD and -1 cases still run in landscape.
     */
    @Test
    public void videoProfileFollowsResolutionBitrateAndOrientation() {
        assertEquals("Portrait", SettingManager.getOrientation(app));
        assertEquals(3, SettingManager.getCountdown(app));
        assertEquals("On", SettingManager.getPassword(app));
        VideoSetting fit = SettingManager.getVideoProfile(app);
        // Masking with ~1 rounds an odd pixel count down to even, for example 1081 to 1080, and
        // the default profile is expected to do the same.
        int width = app.getResources().getDisplayMetrics().widthPixels & ~1;
        int height = app.getResources().getDisplayMetrics().heightPixels & ~1;
        // Under the default portrait setting the shorter side is the width and the longer side the
        // height.
        assertEquals(Math.min(width, height), fit.width);
        assertEquals(Math.max(width, height), fit.height);

        // commit() writes synchronously, so SettingManager sees the new value on the very next
        // call.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.setting_video_resolution), "FHD").commit();
        VideoSetting fhd = SettingManager.getVideoProfile(app);
        assertEquals(1080, fhd.width);
        assertEquals(1920, fhd.height);
        assertEquals(8000000, fhd.bitrate);

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.setting_video_resolution), "HD")
                .putString(app.getString(R.string.setting_video_bitrate), "2500000")
                .putString(app.getString(R.string.setting_common_orientation), "Landscape").commit();
        VideoSetting hd = SettingManager.getVideoProfile(app);
        assertEquals(1280, hd.width);
        // Landscape swaps the sides, giving 1280x720 rather than 720x1280, and a set bitrate
        // overrides the 8000000 that FHD gave by default.
        assertEquals(720, hd.height);
        assertEquals(2500000, hd.bitrate);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.setting_video_resolution), "SD").commit();
        assertEquals(640, SettingManager.getVideoProfile(app).width);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.setting_video_bitrate), "-1").commit();
        // Here the resolution is SD in landscape, and a bitrate of -1 gives 1500000.
        assertEquals(1500000, SettingManager.getVideoProfile(app).bitrate);
    }
}
