package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer's TrackGroupArray (ExoPlayer is not served). */
public class TrackGroupArray {
}
