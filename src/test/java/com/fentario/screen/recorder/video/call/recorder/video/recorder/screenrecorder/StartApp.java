/*
 * Starts the app from its manifest launcher entry, waits out the splash delay on the main looper,
 * then builds whatever screen the splash started and prints its visible views as an indented tree.
 * It asserts only that a launcher activity exists, so the printed output is the main result.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's launcher activity, lets the splash's 7000 ms
 * pass and prints the screen that it then shows: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry from the manifest; with no
        // such entry it returns null, and the assert reports that.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launcher);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(launcher.getComponent(), 0);
        // info.name holds the fully qualified class name, so Class.forName can load the activity
        // without knowing its class in advance.
        Activity splash = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Launched " + info.name);
        // idleFor moves the looper clock ahead 7000 ms and runs every task due by then, which
        // includes the splash's delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing, next is null and this line throws.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("After 7000 ms: " + screen.getClass().getName() + (splash.isFinishing() ? " (splash finished)" : ""));
        print(screen.getWindow().getDecorView(), "  ");
    }

    /**
     * Views that are GONE or INVISIBLE are skipped together with their children, views with no id
     * get no #name, and each level is indented two more spaces.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // TextView subclasses such as buttons print their text; other views print their content
        // description if they have one.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
