/*
 * Copies a bundled MP4 into shared storage, then covers the video tools screen, the trimmer and
 * the trimmed-video list in order. The save runs off the main thread, so Screens.waitUntil keeps
 * idling the main looper until its result appears. mp4parser reads the saved file to measure its
 * length, and the trimmed folder field is where the tests expect every cut to be saved.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLExoPlayerActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLTrimmedVideos;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLTrimmerActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLVideoActivity;
import com.fentario.videotrimmer.K4LVideoTrimmer;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Jobs 8, 9 and 10: the video tools, the trimmer and the trimmed videos. */
@RunWith(RobolectricTestRunner.class)
public class TrimTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the folder the trimmed list reads from: external storage, then the app name, then
     * MyTrimVideo.
     */
    private final File trimmed = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/MyTrimVideo");

    private File clip() throws Exception {
        // The name holds a space and a '#', both of which must be escaped in a URI, so the picker
        // round trip also checks that the path survives Uri.fromFile.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "clip #3.mp4");
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/clip.mp4")) {
            // REPLACE_EXISTING lets a test call clip() more than once on the same file.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    private SEIPLTrimmerActivity trimmer(String path) {
        return Robolectric.buildActivity(SEIPLTrimmerActivity.class,
                new Intent(app, SEIPLTrimmerActivity.class).putExtra("PATH", path)).setup().get();
    }

    /**
     * The listener is called directly with fromUser true, so the bar's own progress stays as it
     * was and only the trimmer's response to the drag is tested.
     */
    private static void drag(SeekBar bar, int progress) {
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    @Test
    public void toolsScreenPicksAVideoForTheTrimmerOrOpensTheTrimmedVideos() throws Exception {
        SEIPLMainActivity main = Robolectric.buildActivity(SEIPLMainActivity.class).setup().get();
        main.findViewById(R.id.screenshots).performClick();
        Intent tools = shadowOf(main).getNextStartedActivity();
        assertEquals(SEIPLVideoActivity.class.getName(), tools.getComponent().getClassName());

        SEIPLVideoActivity video = Robolectric.buildActivity(SEIPLVideoActivity.class, tools).setup().get();
        video.findViewById(R.id.trim_video).performClick();
        Intent picker = shadowOf(video).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File clip = clip();
        // receiveResult hands the picked file's URI to the video screen's onActivityResult, as the
        // picker would.
        shadowOf(video).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent trim = shadowOf(video).getNextStartedActivity();
        assertEquals(SEIPLTrimmerActivity.class.getName(), trim.getComponent().getClassName());
        // The extra carries the plain absolute path, with the space and '#' unchanged.
        assertEquals(clip.getAbsolutePath(), trim.getStringExtra("PATH"));

        video.findViewById(R.id.trimmed_videos).performClick();
        assertEquals(SEIPLTrimmedVideos.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        video.onBackPressed();
        assertEquals(SEIPLMainActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savesTheChosenCutAsANewVideoThatTheTrimmedListShows() throws Exception {
        File clip = clip();
        SEIPLTrimmerActivity activity = trimmer(clip.getAbsolutePath());
        K4LVideoTrimmer trimmer = activity.mVideoTrimmer;
        // A max near 4000 shows the bars count milliseconds over a clip of about 4 s; the delta
        // allows 200 ms either way.
        assertEquals(4000, trimmer.endBar.getMax(), 200);
        assertTrue(trimmer.information.getText().toString().startsWith("clip #3.mp4  00:04"));
        // Start at 1000 and end at 3000 ask for a 2 s cut.
        drag(trimmer.startBar, 1000);
        drag(trimmer.endBar, 3000);
        trimmer.saveButton.performClick();
        assertTrue(activity.mProgressDialog.isShowing());

        // The player is started on the application, not the activity, so its shadow is polled;
        // peek leaves the intent queued for the next line.
        Screens.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(SEIPLExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("trim", player.getStringExtra("trim"));
        File cut = new File(player.getStringExtra("path"));
        assertEquals(trimmed, cut.getParentFile());
        double seconds = 0;
        for (Track track : MovieCreator.build(cut.getPath()).getTracks()) {
            // The file's length is taken as the longest track, as duration over timescale; for
            // example 180000 ticks at 90000 per second is 2.0 s.
            seconds = Math.max(seconds, (double) track.getDuration() / track.getTrackMetaData().getTimescale());
        }
        assertEquals(2.0, seconds, 0.1);
        Screens.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.video_saved_at, cut.getPath()), ShadowToast.getTextOfLatestToast());

        File older = new File(trimmed, "older.mp4");
        Files.copy(cut.toPath(), older.toPath());
        // A second file dated 60 s earlier gives the list two entries, and row 0 still showing the
        // cut shows the newest file comes first.
        older.setLastModified(cut.lastModified() - 60000);
        ActivityController<SEIPLTrimmedVideos> shown = Robolectric.buildActivity(SEIPLTrimmedVideos.class).setup();
        SEIPLTrimmedVideos list = shown.get();
        Screens.waitUntil(() -> list.recyclerView.getAdapter() != null);
        View row = Screens.row(list.recyclerView, 0);
        assertEquals(cut.getName(), ((TextView) row.findViewById(R.id.AllnameTV)).getText().toString());
        row.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(SEIPLExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the tapped row's position and file path.
        assertEquals(0, play.getIntExtra("video_countre", -1));
        assertEquals(cut.getAbsolutePath(), play.getStringExtra("video_URL"));
        row.performClick();
        // The second click shows the player also receives the whole list, both videos here.
        assertEquals(2, shadowOf(list).getNextStartedActivity().getParcelableArrayListExtra("arraylist_video").size());
        row.findViewById(R.id.itemMenu).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_share));
        // Share opens a chooser, and the intent it wraps carries the video/mp4 type.
        assertEquals("video/mp4", ((Intent) shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Every trimmed video deleted while away: the rescan on resume empties the list too.
        for (File file : trimmed.listFiles()) file.delete();
        // Pausing and resuming makes the screen rescan the folder; once it finds nothing it shows
        // the empty text and drops the adapter.
        shown.pause().resume();
        Screens.waitUntil(() -> list.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertNull(list.recyclerView.getAdapter());
    }

    @Test
    public void cutNeverExceedsTheMaximumAndFailuresShowTheirMessage() throws Exception {
        SEIPLTrimmerActivity activity = trimmer(clip().getAbsolutePath());
        K4LVideoTrimmer trimmer = activity.mVideoTrimmer;
        // The limit is in seconds, so the gap between the bars may not exceed 2000 ms.
        trimmer.setMaxDuration(2);
        drag(trimmer.endBar, 4000);
        // Pulling the end to 4000 drags the start up to 4000 - 2000 = 2000.
        assertEquals(2000, trimmer.startBar.getProgress());
        drag(trimmer.startBar, 500);
        // Moving the start back to 500 pulls the end down to 500 + 2000 = 2500.
        assertEquals(2500, trimmer.endBar.getProgress());

        File text = new File(Environment.getExternalStorageDirectory(), "notes.mp4");
        // A text file with an .mp4 name makes the background save fail.
        Files.writeString(text.toPath(), "not a video");
        activity = trimmer(text.getAbsolutePath());
        activity.mVideoTrimmer.saveButton.performClick();
        // The lambdas below need an effectively final variable, and activity is reassigned, so it
        // gets this copy.
        SEIPLTrimmerActivity failing = activity;
        Screens.waitUntil(() -> !failing.mProgressDialog.isShowing());
        // The toast can arrive after the dialog closes, so it gets a wait of its own.
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().equals("Not an MP4 video: notes.mp4"));
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.mVideoTrimmer.cancelButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
