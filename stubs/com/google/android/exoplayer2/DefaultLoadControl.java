package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's DefaultLoadControl (ExoPlayer is not served): MediaPlayer buffers on its own. */
public class DefaultLoadControl {
}
