package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's ExoPlaybackException (ExoPlayer is not served): a MediaPlayer error. */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
