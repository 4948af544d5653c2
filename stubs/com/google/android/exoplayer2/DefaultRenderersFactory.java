package com.google.android.exoplayer2;

import android.content.Context;

/** Stand-in for ExoPlayer's DefaultRenderersFactory (ExoPlayer is not served): MediaPlayer renders. */
public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {
    }
}
