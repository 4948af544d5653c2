package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer's TrackSelectionArray (ExoPlayer is not served). */
public class TrackSelectionArray {
}
