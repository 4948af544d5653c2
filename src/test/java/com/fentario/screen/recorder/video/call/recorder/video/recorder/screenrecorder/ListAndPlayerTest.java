/*
 * Tests the recordings list, its rows' tap and menu actions, and the video player, using real
 * files under the public Movies folder named after the app. video() makes each file with a chosen
 * size and modification time and registers its media info with ShadowMediaPlayer so the player can
 * prepare it. The list fills in after setup, so tests wait for the adapter or the empty text
 * before reading rows. Player checks advance the paused main looper to move playback time and then
 * compare positions, the remaining-time text and the seek bar.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLExoPlayerActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLHomeActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLSplashActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.AllVideoesModal;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.VideoModle;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Jobs 4 (lock off), 5, 6 and 7: the recordings list, its rows and the player. */
@RunWith(RobolectricTestRunner.class)
public class ListAndPlayerTest {
    /**
     * Movies/<app_name>, the same relative path the recording test expects on the media store row.
     * The list screen scans this folder.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
            RuntimeEnvironment.getApplication().getString(R.string.app_name));

    private File video(String name, long bytes, long modified) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // setLength gives the file exactly this many bytes without writing content. 524288 bytes
        // is 524288 / 1048576 = 0.5 MB, which the row shows as "0.5mb".
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        // The modification time drives both the newest-first order and the date text on the row.
        file.setLastModified(modified);
        // The key is built from Uri.parse of the file path, so it must match the data source the
        // player sets. MediaInfo(30000, 0) gives a 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        return file;
    }

    private static RecyclerView listed(SEIPLHomeActivity home) throws InterruptedException {
        // The adapter is attached only after the folder scan finishes, so the test waits rather
        // than reading right after setup.
        Screens.waitUntil(() -> home.recyclerView.getAdapter() != null);
        return home.recyclerView;
    }

    private static void confirmDelete(int button) {
        // The latest dialog is the delete confirmation, and button picks its cancel or yes
        // control.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void videosButtonOpensTheListNewestFirstOrItsEmptyText() throws Exception {
        // Two empty cases both end with the empty text visible: the folder not created at all, and
        // a folder that exists but holds nothing.
        SEIPLHomeActivity empty = Robolectric.buildActivity(SEIPLHomeActivity.class).setup().get();
        Screens.waitUntil(() -> empty.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        folder.mkdirs();
        SEIPLHomeActivity emptyFolder = Robolectric.buildActivity(SEIPLHomeActivity.class).setup().get();
        // Waiting for the list object first makes sure the empty-folder scan has actually run
        // before the text is checked.
        Screens.waitUntil(() -> emptyFolder.allVideoesModalArrayList != null);
        Screens.waitUntil(() -> emptyFolder.findViewById(R.id.text).getVisibility() == View.VISIBLE);

        // The older file is the larger one, so the order cannot come from size. new.mp4 must come
        // first because of its later date.
        video("old.mp4", 1048576, 1600000000000L);
        video("new.mp4", 524288, 1700000000000L);
        SEIPLMainActivity main = Robolectric.buildActivity(SEIPLMainActivity.class).setup().get();
        main.findViewById(R.id.img_video).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SEIPLHomeActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<SEIPLHomeActivity> shown = Robolectric.buildActivity(SEIPLHomeActivity.class, opened).setup();
        SEIPLHomeActivity home = shown.get();
        View first = Screens.row(listed(home), 0);
        assertEquals("new.mp4", ((TextView) first.findViewById(R.id.AllnameTV)).getText().toString());
        assertEquals("0.5mb", ((TextView) first.findViewById(R.id.tvSize)).getText().toString());
        // The expected date uses dd-MM-yyyy in the test's default time zone, the same way the row
        // formats it.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(1700000000000L)),
                ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("1.0mb", ((TextView) Screens.row(home.recyclerView, 1).findViewById(R.id.tvSize)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.text).getVisibility());
        // Every recording deleted while away: the rescan on resume empties the list too.
        for (File file : folder.listFiles()) file.delete();
        // Pausing and resuming triggers a rescan. With every file gone, the adapter is removed
        // (null) and the empty text shows again.
        shown.pause().resume();
        Screens.waitUntil(() -> home.findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertNull(home.recyclerView.getAdapter());

        Parcel parcel = Parcel.obtain();
        // A round trip through a Parcel checks that writing and reading the model keep the fields
        // in step. The date comes back intact.
        parcel.writeParcelable(new AllVideoesModal("/v.mp4", "v.mp4", 0.5, "01-02-2024"), 0);
        parcel.setDataPosition(0);
        AllVideoesModal back = parcel.readParcelable(AllVideoesModal.class.getClassLoader());
        assertEquals("01-02-2024", back.getDate());

        // Back on the list returns to the main screen.
        home.onBackPressed();
        assertEquals(SEIPLMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowTapPlaysItWithTheListAndItsMenuSharesAndDeletes() throws Exception {
        File old = video("old.mp4", 1000, 1600000000000L);
        File recent = video("new.mp4", 1000, 1700000000000L);
        SEIPLHomeActivity home = Robolectric.buildActivity(SEIPLHomeActivity.class).setup().get();
        View second = Screens.row(listed(home), 1);

        // The second row is old.mp4, so the intent carries index 1 and the full list newest first.
        // Row 0 is recent's path.
        second.performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(1, play.getIntExtra("video_countre", -1));
        ArrayList<VideoModle> list = play.getParcelableArrayListExtra("arraylist_video");
        assertEquals(recent.getAbsolutePath(), list.get(0).getUri());
        assertEquals("old.mp4", list.get(1).getName());
        // A second tap still sends two entries, so the list handed to the player is not appended
        // to on each tap.
        second.performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getParcelableArrayListExtra("arraylist_video").size());
        // Tapping the first row also sends that row's path under video_URL.
        Screens.row(home.recyclerView, 0).performClick();
        assertEquals(recent.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("video_URL"));

        second.findViewById(R.id.itemMenu).performClick();
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The popup's listener is invoked directly with the share item. The share carries the
        // row's file as Uri.parse of its absolute path, typed video/mp4.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(old.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());

        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_delete));
        // Cancel leaves the file in place. Only yes deletes it and shows "Deleted".
        confirmDelete(R.id.cancel);
        assertTrue(old.exists());
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_delete));
        confirmDelete(R.id.yes);
        assertFalse(old.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        // Deleting the same row again, after its file is gone, shows "Failed" instead of
        // "Deleted".
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.item_delete));
        confirmDelete(R.id.yes);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysPausesSeeksRewindsAtTheEndAndPlaysTheNextVideo() throws Exception {
        ArrayList<VideoModle> list = new ArrayList<>();
        list.add(new VideoModle(video("a.mp4", 1000, 1700000000000L).getAbsolutePath(), "a.mp4"));
        list.add(new VideoModle(video("b.mp4", 1000, 1600000000000L).getAbsolutePath(), "b.mp4"));
        // b.mp4 gets a 20000 ms duration, different from the default 30000, so switching to it can
        // be proved from the duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(list.get(1).getUri())),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        // Index 0 makes the player start with a.mp4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SEIPLExoPlayerActivity.class)
                .putExtra("video_countre", 0).putExtra("arraylist_video", list);
        SEIPLExoPlayerActivity player = Robolectric.buildActivity(SEIPLExoPlayerActivity.class, intent).setup().get();
        long started = player.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // Playback starts by itself and moves with the fake clock: 5000 ms later the position is
        // 5000 ms further on, within 50 ms.
        assertEquals(5000, player.player.getCurrentPosition() - started, 50);

        // Tapping bottom_play pauses: the position stays fixed through 3000 ms and bottom_pause
        // becomes visible.
        player.findViewById(R.id.bottom_play).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_pause).getVisibility());
        long paused = player.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(paused, player.player.getCurrentPosition());
        // The time text shows the remaining whole seconds. Paused at 5000 gives (30000 - 5000) /
        // 1000 = 25, shown as "00:25", and the seek bar shows 5000 * 100 / 30000 = 16 percent.
        assertEquals(String.format(Locale.US, "00:%02d", (30000 - paused) / 1000),
                ((TextView) player.findViewById(R.id.bottom_time)).getText().toString());
        assertEquals((int) (paused * 100 / 30000), player.mSeekBar.getProgress());
        player.findViewById(R.id.bottom_pause).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_play).getVisibility());

        player.findViewById(R.id.bottom_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        paused = player.player.getCurrentPosition();
        // idle() runs pending work without moving the clock, so the only change in position is the
        // 10000 ms forward step.
        player.findViewById(R.id.next_seek_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused + 10000, player.player.getCurrentPosition());
        // Two rewinds from about 15000 ms land exactly on 0, so rewinding stops at the start
        // rather than going negative.
        player.findViewById(R.id.back_seek_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.back_seek_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.player.getCurrentPosition());
        SeekBar seekBar = player.findViewById(R.id.bottom_seekbr);
        // A user change to 50 percent seeks to 50 * 30000 / 100 = 15000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, player.player.getCurrentPosition());

        // Resumed at 15000 ms, 16000 ms of play passes the 30000 ms end. The player then sits at 0
        // with its controls as after a pause tap.
        player.findViewById(R.id.bottom_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16000));
        assertEquals(0, player.player.getCurrentPosition());
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_pause).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.bottom_play).getVisibility());

        RecyclerView next = player.findViewById(R.id.next_videos);
        View second = Screens.row(next, 1);
        assertEquals("b.mp4", ((TextView) second.findViewById(R.id.song_name)).getText().toString());
        // Tapping a row in the next-videos list switches videoUri to b.mp4. After the looper runs,
        // the player is ready with b's 20000 ms duration.
        second.performClick();
        assertEquals(list.get(1).getUri(), player.videoUri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        assertEquals(20000, player.player.getDuration());
    }

    @Test
    public void directPlayAndTrimModesShareDeleteAndGoHome() throws Exception {
        File file = video("c.mp4", 1000, 1700000000000L);
        Intent direct = new Intent(RuntimeEnvironment.getApplication(), SEIPLExoPlayerActivity.class)
                .putExtra("path", file.getAbsolutePath()).putExtra("directplay", "directplay");
        ActivityController<SEIPLExoPlayerActivity> shown = Robolectric.buildActivity(SEIPLExoPlayerActivity.class, direct).setup();
        SEIPLExoPlayerActivity player = shown.get();
        // In direct-play mode the action bar is hidden.
        assertFalse(player.getSupportActionBar().isShowing());
        player.findViewById(R.id.share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(file.getAbsolutePath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/mp4", share.getType());
        // The time display goes on after a pause, and ends with the screen.
        shown.pause().resume();
        player.findViewById(R.id.bottom_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        player.findViewById(R.id.bottom_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(String.format(Locale.US, "00:%02d", (30000 - player.player.getCurrentPosition()) / 1000),
                ((TextView) player.findViewById(R.id.bottom_time)).getText().toString());
        // Home opens the splash and finishes the player.
        player.findViewById(R.id.home).performClick();
        assertEquals(SEIPLSplashActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        shown.pause().stop().destroy();
        // After destroy and 2000 ms, the player field is null, so teardown released and cleared
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(player.player);

        File row = new File(RuntimeEnvironment.getApplication().getCacheDir(), "row1.mp4");
        assertTrue(row.createNewFile());
        Robolectric.setupContentProvider(RecordingTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        player = Robolectric.buildActivity(SEIPLExoPlayerActivity.class, new Intent(direct).putExtra("path", "content://media/external/video/media/1")).setup().get();
        player.findViewById(R.id.delete).performClick();
        confirmDelete(R.id.yes);
        assertFalse(row.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());

        Intent trim = new Intent(RuntimeEnvironment.getApplication(), SEIPLExoPlayerActivity.class)
                .putExtra("path", file.getAbsolutePath()).putExtra("trim", "trim");
        player = Robolectric.buildActivity(SEIPLExoPlayerActivity.class, trim).setup().get();
        // Trim mode shows delete and hides home. Its delete removes the file on disk, toasts
        // "Deleted" and finishes the screen.
        assertEquals(View.VISIBLE, player.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.home).getVisibility());
        player.findViewById(R.id.share).performClick();
        assertEquals("video/mp4", ((Intent) shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        player.findViewById(R.id.delete).performClick();
        confirmDelete(R.id.yes);
        assertFalse(file.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
