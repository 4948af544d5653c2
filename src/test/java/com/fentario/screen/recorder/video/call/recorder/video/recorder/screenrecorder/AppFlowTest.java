/*
 * Robolectric tests that drive the launcher splash and its permission and overlay-popup branches,
 * the exit screen, the main screen's share and rate links, and a few static helpers. Each check
 * reads the next intent the shadowed activity started. Timed steps rely on the paused main looper:
 * idleFor moves the fake clock and runs only the delayed posts that fall due by then. Device state
 * such as the manufacturer string and the overlay setting is changed mid-test, so the later steps
 * in a test see the values set by the earlier ones.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.widget.ImageView;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLSettingActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLSplashActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.Seipl_BackPressActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters.SEIPLtrimmedvideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 13 and 14: the splash, the exit screen and the main screen's links. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * Consumes one entry from the shadow's started-activity queue, so calls must follow the order
     * of the starts. If nothing was started, next is null and getComponent throws, failing the
     * test here.
     */
    private static void assertOpened(Class<?> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherShowsTheSplashThenTheMainScreenAfterSevenSeconds() throws Exception {
        // Taking the intent from the package manager checks that the manifest marks the splash as
        // the launch activity, and the splash is then built with that same intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SEIPLSplashActivity.class.getName(), launcher.getComponent().getClassName());
        SEIPLSplashActivity splash = Robolectric.buildActivity(SEIPLSplashActivity.class, launcher).setup().get();

        List<String> adRequests = new ArrayList<>();
        // Keeps the tag of every captured log line that mentions "no fill". Exactly the two ad SDK
        // tags, in this order, means each ad request was made once and returned nothing, which is
        // why the interstitial below stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("no fill")) adRequests.add(item.tag);
        }
        assertEquals(List.of("AudienceNetworkAds", "MobileAds"), adRequests);
        assertNull(splash.mInterstitialAd);

        // The main-screen start is delayed. At 6900 ms it has not run, and 100 ms more reaches
        // 7000 and fires it. So the delay is over 6900 ms and at most 7000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(SEIPLMainActivity.class, splash);
        assertTrue(splash.isFinishing());

        // A splash left within the seven seconds opens nothing later.
        SEIPLSplashActivity left = Robolectric.buildActivity(SEIPLSplashActivity.class, launcher).setup().pause().stop().destroy().get();
        // The destroyed splash gets the full 7000 ms and must still start nothing, so its teardown
        // has to drop or skip the pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void splashPermissionAndPopupPathsLeadToTheMainScreen() {
        SEIPLSplashActivity splash = Robolectric.buildActivity(SEIPLSplashActivity.class).setup().get();
        // One result for one permission. 0 is PackageManager.PERMISSION_GRANTED, so this is the
        // all-granted path, which goes straight to the main screen under the default overlay
        // state.
        int[] granted = {0};
        splash.onRequestPermissionsResult(SEIPLSplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[]{"p"}, granted);
        assertOpened(SEIPLMainActivity.class, splash);

        splash.onActivityResult(SEIPLSplashActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        assertOpened(SEIPLMainActivity.class, splash);

        // With this manufacturer string and overlay drawing refused, the same granted result takes
        // the popup branch instead of opening the main screen.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSettings.setCanDrawOverlays(false);
        splash.onRequestPermissionsResult(SEIPLSplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[]{"p"}, granted);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // getCreatedFromResId proves the ImageView was loaded from the tutorial drawable resource,
        // not merely given some image.
        assertEquals(R.drawable.tutorial, shadowOf(((ImageView) dialog.findViewById(R.id.gif)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.giveperm).performClick();
        assertFalse(dialog.isShowing());
        // The editor is started for a result, and the extra must carry this app's package so the
        // editor opens on its entry.
        Intent editor = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        assertEquals(splash.getPackageName(), editor.getStringExtra("extra_pkgname"));

        // The manufacturer and overlay settings are still in force, so the popup shows again. This
        // time the later button skips the editor and opens the main screen.
        splash.onRequestPermissionsResult(SEIPLSplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[]{"p"}, granted);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.later).performClick();
        assertOpened(SEIPLMainActivity.class, splash);

        // Empty arrays count as not all granted: a toast appears and the splash finishes instead
        // of going on.
        splash.onRequestPermissionsResult(SEIPLSplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, new String[0], new int[0]);
        assertEquals("Please Allow All Permission To Continue..", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitScreenContinuesExitsAndNeedsBackTwiceWithinFourSeconds() {
        Seipl_BackPressActivity exit = Robolectric.buildActivity(Seipl_BackPressActivity.class).setup().get();
        exit.findViewById(R.id.continuee).performClick();
        assertOpened(SEIPLMainActivity.class, exit);
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(Seipl_BackPressActivity.class).setup().get();
        exit.findViewById(R.id.star).performClick();
        // The star button opens a store page whose URI ends with this app's package id.
        assertTrue(shadowOf(exit).getNextStartedActivity().getData().toString().endsWith("details?id=" + exit.getPackageName()));
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(Seipl_BackPressActivity.class).setup().get();
        exit.onBackPressed();
        assertEquals("Press Back key again to exit.", ShadowToast.getTextOfLatestToast());
        // After 4000 ms of fake time the first press no longer counts. The next press acts as a
        // first press again and does not finish, and only the third press, inside the window,
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void mainScreenSharesAndRatesTheApp() {
        SEIPLMainActivity main = Robolectric.buildActivity(SEIPLMainActivity.class).setup().get();
        main.findViewById(R.id.share).performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser, so the inner intent is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        main.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(), rate.getDataString());

        // Back on the main screen does not leave the app. It opens the exit screen.
        main.onBackPressed();
        assertOpened(Seipl_BackPressActivity.class, main);
    }

    @Test
    public void publicHelpersAnswerFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // isCallable is false both for a null intent and for an action nothing resolves, and true
        // for the app's own launch intent.
        assertFalse(SEIPLSettingActivity.isCallable(app, null));
        assertFalse(SEIPLSettingActivity.isCallable(app, new Intent("no.such.ACTION")));
        assertTrue(SEIPLSettingActivity.isCallable(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // Allows this app's uid and package for the given app-op mode. The reflective overlay
        // check must then report true.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(24, Binder.getCallingUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(SEIPLSplashActivity.canDrawOverlaysUsingReflection(app));
        // src/test/bin/mount prints a phone's table of 1201 bytes: a second, shorter read follows the first.
        assertEquals(java.util.List.of("/mnt/media_rw/6F2E-0B1D", "/storage/extSdCard"), SEIPLtrimmedvideoAdapter.getExternalMounts());
    }
}
