/*
 * Plays a local video with ExoPlayer and drives a custom bottom bar of play, pause, seek and time
 * controls. onCreate picks one of three modes from the intent. "directplay" and "trim" play the
 * single "path" extra and offer share and delete. The default mode plays an entry of a parcelled
 * video list and shows that list so the user can pick the next one. A Runnable on mHandler ticks
 * once a second: it creates the player if needed and refreshes the seek bar and the remaining
 * time. Deleting goes through a confirmation dialog, then the media store or the file system, then
 * a media rescan.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters.SEIPLMyRecyclerViewNextVideoAdapter;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.VideoModle;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.database.AppSharedPrefrence;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class SEIPLExoPlayerActivity extends AppCompatActivity implements SEIPLMyRecyclerViewNextVideoAdapter.ItemClickListener, Player.EventListener {
    /**
     * Created once by initializePlayer and reused for every video picked here; released and set to
     * null in onDestroy.
     */
    public SimpleExoPlayer player;
    public String videoUri, videoTitle;
    /**
     * Static, so these two icons, arrayList and the adapter hold the views and data of the most
     * recently created instance. playVideo is visible while playing and tapping it pauses;
     * pauseVideo is visible while paused and tapping it plays.
     */
    public static ImageView playVideo;
    public static ImageView pauseVideo;
    /**
     * Index into arrayList of the entry playing in list mode; 0 when the intent has no
     * "video_countre" extra.
     */
    public int videoPosition;
    /**
     * Its progress is used as a percentage of the duration, 0 to 100, which onProgressChanged maps
     * back to milliseconds.
     */
    public SeekBar mSeekBar;
    public TextView mPlayTimeTextView;
    public PlayerView videoFullScreenPlayer;
    public Handler mHandler;
    public Runnable mRunnable;
    /**
     * Holds the delete confirmation dialog, so opening a second one first dismisses the first.
     */
    public ProgressDialog progressDialog;
    public static ArrayList<VideoModle> arrayList;
    public static SEIPLMyRecyclerViewNextVideoAdapter recyclerViewMediaAdapter;
    public boolean mAdjustViewBounds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seipl_activity_exo_player);
        Log.d("lgfhklj", "onCreate: inexoplayer");
        playVideo = findViewById(R.id.bottom_play);
        pauseVideo = findViewById(R.id.bottom_pause);
        mSeekBar = findViewById(R.id.bottom_seekbr);
        ImageView backSeekbr = findViewById(R.id.back_seek_bar);
        ImageView nextSeekbr = findViewById(R.id.next_seek_bar);
        mPlayTimeTextView = findViewById(R.id.bottom_time);
        videoFullScreenPlayer = findViewById(R.id.videoFullScreenPlayer);
        LinearLayout bottom_controls = findViewById(R.id.video_control);
        AppSharedPrefrence appSharedPrefrence = new AppSharedPrefrence(SEIPLExoPlayerActivity.this);
        appSharedPrefrence.setVideoFocus("Focus");
        ImageView shareit = findViewById(R.id.share);
        ImageView deleteit = findViewById(R.id.delete);
        ImageView home = findViewById(R.id.home);
        // Only one mode applies: "directplay" is checked before "trim", and the list mode is used
        // only when neither extra is present.
        String file = getIntent().getStringExtra("directplay");
        String trim = getIntent().getStringExtra("trim");

        if (file != null) {
            getSupportActionBar().hide();
            videoUri = getIntent().getStringExtra("path");
            // The title is set to the path as well; the single-file modes carry no separate name.
            videoTitle = getIntent().getStringExtra("path");
            Log.d("dsjhfghsayushi", "onCreate: " + videoUri);
            shareit.setVisibility(View.VISIBLE);
            deleteit.setVisibility(View.VISIBLE);
            home.setVisibility(View.VISIBLE);
            // Shares the path parsed as a Uri as an mp4 stream through a system chooser.
            shareit.setOnClickListener(view -> {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoUri));
                i.setType("video/mp4");
                startActivity(Intent.createChooser(i, "Share it via"));
            });
            deleteit.setOnClickListener(view -> deletFile(videoUri));
            home.setOnClickListener(view -> {
                startapp();
            });
        } else if (trim != null) {
            Objects.requireNonNull(getSupportActionBar()).hide();
            videoUri = getIntent().getStringExtra("path");
            videoTitle = getIntent().getStringExtra("path");
            shareit.setVisibility(View.VISIBLE);
            deleteit.setVisibility(View.VISIBLE);
            shareit.setOnClickListener(view -> {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoUri));
                i.setType("video/mp4");
                startActivity(Intent.createChooser(i, "Share it via"));
            });
            deleteit.setOnClickListener(view -> deletFile(videoUri));
        } else {
            shareit.setVisibility(View.GONE);
            deleteit.setVisibility(View.GONE);
            home.setVisibility(View.GONE);
            Objects.requireNonNull(getSupportActionBar()).hide();
            videoPosition = getIntent().getIntExtra("video_countre", 0);
            Log.d("jhgsfjkg", "onCreate: " + videoPosition);
            arrayList = getIntent().getParcelableArrayListExtra("arraylist_video");
            Log.d("jhgsfjkg1", "onCreate: " + arrayList);

            // List mode needs "arraylist_video" to hold an entry at videoPosition; that entry's
            // Uri is what plays.
            videoUri = arrayList.get(videoPosition).getUri();
            videoTitle = getIntent().getStringExtra("video_title");
            RecyclerView nextVideos = findViewById(R.id.next_videos);
            nextVideos.setVisibility(View.VISIBLE);
            nextVideos.setLayoutManager(new LinearLayoutManager(this));
            // The adapter reports row taps through onItemClick, which replays on the same player.
            recyclerViewMediaAdapter = new SEIPLMyRecyclerViewNextVideoAdapter(this, arrayList);
            recyclerViewMediaAdapter.setClickListener(this);
            nextVideos.setAdapter(recyclerViewMediaAdapter);
        }
        // Pauses playback and swaps to the pause icon.
        playVideo.setOnClickListener(view -> {
            pausePlayer();
            pauseVideo.setVisibility(View.VISIBLE);
            playVideo.setVisibility(View.GONE);
        });
        // The reverse swap: resumes playback and shows the play icon again.
        pauseVideo.setOnClickListener(view -> {
            resumePlayer();
            pauseVideo.setVisibility(View.GONE);
            playVideo.setVisibility(View.VISIBLE);
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the Runnable's once-a-second setProgress calls from
                // seeking. A drag also resumes playback. Example: duration 200000 ms and progress
                // 25 give (200000 * 25) / 100 = 50000 ms.
                if (getPlayer(SEIPLExoPlayerActivity.this) != null && fromUser) {
                    resumePlayer();
                    getPlayVideo().setVisibility(View.VISIBLE);
                    getPauseVideo().setVisibility(View.GONE);
                    long playerDuration = getPlayer(SEIPLExoPlayerActivity.this).getDuration();
                    float newPlayerPosition = (playerDuration * progress) / 100L;
                    getPlayer(SEIPLExoPlayerActivity.this).seekTo((int) newPlayerPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both buttons move 10000 ms back or forward from the current position.
        backSeekbr.setOnClickListener(view -> {
            long currentPosition = player.getCurrentPosition();
            player.seekTo(currentPosition - 10000);
        });

        nextSeekbr.setOnClickListener(view -> {
            long currentPosition = player.getCurrentPosition();
            player.seekTo(currentPosition + 10000);
        });
        mHandler = new Handler();
        // This runs immediately, because onCreate is already on the UI thread. On the first run
        // the player is still null, so the else branch creates it. That is what makes the
        // player.addListener(this) call below safe. Each run then reposts itself on mHandler every
        // 1000 ms, until onPause removes it; onResume starts it again.
        runOnUiThread(mRunnable = new Runnable() {
            @Override
            public void run() {
                if (getPlayer(SEIPLExoPlayerActivity.this) != null) {
                    long currentPosition = getPlayer(SEIPLExoPlayerActivity.this).getCurrentPosition() / 1000;
                    // This sets the position in seconds, but updateTimeDisplay then sets the
                    // percentage, which is the value that stays.
                    getSeekBar(SEIPLExoPlayerActivity.this).setProgress((int) currentPosition);
                    updateTimeDisplay(SEIPLExoPlayerActivity.this);
                } else {
                    Log.d("ldklld", "run: outer");
                    ensurePlayerInitialized(SEIPLExoPlayerActivity.this);
                    long currentPosition = getPlayer(SEIPLExoPlayerActivity.this).getCurrentPosition() / 1000;
                    getSeekBar(SEIPLExoPlayerActivity.this).setProgress((int) currentPosition);
                    updateTimeDisplay(SEIPLExoPlayerActivity.this);
                }
                // Refresh the progress display every second
                getHandler(SEIPLExoPlayerActivity.this).postDelayed(this, 1000);
            }
        });

        player.addListener(this);
        // The player already exists at this point, so setUp only prepares the media source; with a
        // null videoUri nothing is prepared.
        setUp();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Shared by onCreate and onItemClick: makes sure the player exists, then prepares and starts
     * videoUri. A null videoUri leaves the player idle.
     */
    private void setUp() {
        Log.d("dsjhfghsetup", "onCreate: " + videoUri);
        initializePlayer();
        if (videoUri == null) {
            return;
        }
        buildMediaSource(Uri.parse(videoUri));


    }

    /**
     * Changes only playWhenReady, so the loaded media and position are kept. Both methods do
     * nothing once the player has been released.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * A bare file path parses to a Uri without a scheme, which the default data source reads from
     * the file system; a content Uri is read through the content resolver. prepare replaces any
     * source already loaded, and playback starts as soon as it is ready, so the icons switch to
     * the playing state.
     */
    private void buildMediaSource(Uri mUri) {
        Log.d("dsjhfghs123", "buildMediaSource: " + mUri);
        // Create a default DataSourceFactory.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mUri);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        pauseVideo.setVisibility(View.GONE);
        playVideo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single tick loop, because onCreate has already started one and
        // onResume runs right after it.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
        // Stops the ticks until onResume posts them again.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // Frees the player; after this, getPlayer returns null.
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * These static getters take the activity explicitly and return its fields; the Runnable and
     * the seek bar listener reach the activity's state through them.
     */
    public static SimpleExoPlayer getPlayer(SEIPLExoPlayerActivity seiplExoPlayerActivity) {
        return seiplExoPlayerActivity.player;
    }

    public static ImageView getPlayVideo() {
        return playVideo;
    }

    /**
     * Turns milliseconds into [h:]mm:ss, with hours unpadded and left out when zero. Example:
     * 3725000 ms gives 3725 s, 62 min and 1 h, with remainders of 2 min and 5 s, so "1:02:05";
     * 65000 ms gives "01:05".
     */
    private String formatTime(long position) {
        long seconds = position / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long remainderMinutes = minutes - (hours * 60);
        long remainderSeconds = seconds - (minutes * 60);

        StringBuilder timeStringBuilder = new StringBuilder();

        // Append hours
        if (hours == 0) {
            timeStringBuilder.append("");
        } else {
            timeStringBuilder.append(hours).append(":");
        }

        timeStringBuilder.append(String.format(Locale.US, "%02d", remainderMinutes)).append(":");
        timeStringBuilder.append(String.format(Locale.US, "%02d", remainderSeconds));

        return timeStringBuilder.toString();
    }

    public static ImageView getPauseVideo() {
        return pauseVideo;
    }

    public static SeekBar getSeekBar(SEIPLExoPlayerActivity seiplExoPlayerActivity) {
        return seiplExoPlayerActivity.mSeekBar;
    }

    public static void updateTimeDisplay(SEIPLExoPlayerActivity seiplExoPlayerActivity) {
        seiplExoPlayerActivity.displayCurrentTime();
    }

    private void displayCurrentTime() {
        if (player == null) return;
        // Shows the time left, not the time played: duration minus current position.
        String formattedTime = formatTime((player.getDuration() - player.getCurrentPosition()));
        Log.d("jshdjshdjs", "displayCurrentTime: " + formattedTime);
        mPlayTimeTextView.setText(formattedTime);
        // Uses float division before the cast. Example: 30000 ms of 120000 ms gives 25.
        float mVideoProgress = ((float) player.getCurrentPosition() / player.getDuration()) * 100;
        mSeekBar.setProgress((int) mVideoProgress);
    }

    private void initializePlayer() {
        // Only the first call creates the player and attaches it to the PlayerView; later calls,
        // from setUp or the Runnable, do nothing.
        if (player == null) {
            Log.d("dsjhfghsplayer", "onCreate: " + videoUri);
            player = ExoPlayerFactory.newSimpleInstance(SEIPLExoPlayerActivity.this, new DefaultRenderersFactory(SEIPLExoPlayerActivity.this), new DefaultTrackSelector(), new DefaultLoadControl());
            videoFullScreenPlayer.setPlayer(player);
        }
    }

    public static Handler getHandler(SEIPLExoPlayerActivity seiplExoPlayerActivity) {
        return seiplExoPlayerActivity.mHandler;
    }

    public static void ensurePlayerInitialized(SEIPLExoPlayerActivity seiplExoPlayerActivity) {
        seiplExoPlayerActivity.initializePlayer();
    }


    @Override
    public void onItemClick(int position) {
        Log.d("kjgfkg", "onItemClick: mncxnkdjf");
        videoPosition = position;
        // Re-reads the list from the intent rather than from the static field, then plays the
        // chosen entry on the same player, with its name as the title.
        arrayList = getIntent().getParcelableArrayListExtra("arraylist_video");
        videoUri = arrayList.get(videoPosition).getUri();
        videoTitle = arrayList.get(videoPosition).getName();
        setUp();

    }

    /**
     * Builds a confirmation dialog from a ProgressDialog with the delete layout; only "yes"
     * deletes. Back can cancel it, but a tap outside cannot. An exception while building it is
     * printed.
     */
    private void deletFile(final String path) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(SEIPLExoPlayerActivity.this, "", "", true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.delete);

            TextView cancel = progressDialog.findViewById(R.id.cancel);
            TextView yes = progressDialog.findViewById(R.id.yes);
            cancel.setOnClickListener(view -> progressDialog.dismiss());
            yes.setOnClickListener(view -> {
                progressDialog.dismiss();
                delete(path);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument is the "path" extra: a filesystem path, or the media store row's content Uri
     * of a recording made on Q and later, which the content resolver deletes with its file. If
     * the file exists but delete() returns false, no message is shown.
     */
    private void delete(String path) {
        File fileToDelete = new File(path);
        Log.d("jghjfhkjh", "delete: " + fileToDelete);
        // Only a string starting with "content:" is treated as a media store row; anything else is
        // handled as a file path.
        Uri row = path.startsWith(ContentResolver.SCHEME_CONTENT + ":") ? Uri.parse(path) : null;
        if (row != null ? getContentResolver().delete(row, null, null) > 0 : fileToDelete.exists()) {
            // For a row, the resolver has already removed the file, so only a plain path still
            // needs File.delete.
            if (row != null || fileToDelete.delete()) {
                Toast.makeText(SEIPLExoPlayerActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
                callBroadcast(path);
                recreate();
                finish();
            }
        } else {
            Toast.makeText(SEIPLExoPlayerActivity.this, "Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rescans the deleted file so the media index drops it.
     */
    private void callBroadcast(String deleted) {
        MediaScannerConnection.scanFile(SEIPLExoPlayerActivity.this, new String[]{deleted}, null, (path, uri) -> {
            Log.e("ExternalStorage", "Scanned " + path + ":");
            Log.e("ExternalStorage", "-> uri=" + uri);
        });
    }

    /**
     * Finishes this screen and opens the app's own launch activity with CLEAR_TOP.
     */
    private void startapp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * These listener overrides only call the interface defaults; onPlayerStateChanged is the one
     * with its own behavior.
     */
    @Override
    @Deprecated
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // At the end of the video this shows the paused icons, stops playback and rewinds to 0, so
        // tapping the pause icon replays the video from the start.
        if (playbackState == Player.STATE_ENDED) {
            playVideo.setVisibility(View.GONE);
            pauseVideo.setVisibility(View.VISIBLE);
            pausePlayer();
            player.seekTo(0L);
        }
    }

    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);

    }

}
