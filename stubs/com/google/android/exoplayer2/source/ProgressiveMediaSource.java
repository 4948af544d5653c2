package com.google.android.exoplayer2.source;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/** Stand-in for ExoPlayer's ProgressiveMediaSource (ExoPlayer is not served): one media file to hand to MediaPlayer. */
public class ProgressiveMediaSource {
    public final Context context;
    public final Uri uri;

    ProgressiveMediaSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static class Factory {
        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            // Only the factory's context is used, while ExoPlayer loads the media through the
            // factory.
            return new ProgressiveMediaSource(dataSourceFactory.context, uri);
        }
    }
}
