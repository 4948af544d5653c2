package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer's DefaultTrackSelector (ExoPlayer is not served): MediaPlayer picks the tracks. */
public class DefaultTrackSelector {
}
