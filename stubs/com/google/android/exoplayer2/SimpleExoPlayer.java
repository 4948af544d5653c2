/*
 * Plays one media source through MediaPlayer and turns its prepared, completion and error
 * callbacks into state changes for the listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not served): it hands each call on to
 * android.media.MediaPlayer and reports its state changes to the listeners as ExoPlayer does.
 */
public class SimpleExoPlayer implements Player {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_READY);
            if (playWhenReady) mp.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + " (" + extra + ")");
            return true;
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ProgressiveMediaSource mediaSource) {
        mediaPlayer.reset();
        setState(STATE_IDLE);
        try {
            mediaPlayer.setDataSource(mediaSource.context, mediaSource.uri);
        } catch (IOException | RuntimeException e) {
            fail(e.getMessage());
            return;
        }
        setState(STATE_BUFFERING);
        mediaPlayer.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerStateChanged(playWhenReady, state);
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // Gives 0 before preparation, where ExoPlayer gives C.TIME_UNSET for an unknown duration.
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    /** Positions outside the media are clamped to its start or end. */
    public void seekTo(long positionMs) {
        // A seek before preparation is dropped here, while ExoPlayer keeps it as the start
        // position.
        if (!isPrepared()) return;
        mediaPlayer.seekTo((int) Math.max(0, Math.min(positionMs, getDuration())));
        setState(STATE_READY);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void release() {
        listeners.clear();
        mediaPlayer.release();
        state = STATE_IDLE;
    }

    private boolean isPrepared() {
        return state == STATE_READY || state == STATE_ENDED;
    }

    private void fail(String message) {
        state = STATE_IDLE;
        for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerError(new ExoPlaybackException(message));
    }

    private void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        for (EventListener listener : new ArrayList<>(listeners)) listener.onPlayerStateChanged(playWhenReady, state);
    }
}
