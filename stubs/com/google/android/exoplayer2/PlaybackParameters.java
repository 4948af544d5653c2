package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's PlaybackParameters (ExoPlayer is not served). */
public class PlaybackParameters {
}
