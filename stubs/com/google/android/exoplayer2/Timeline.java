package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Timeline (ExoPlayer is not served). */
public class Timeline {
}
