package com.fentario.videotrimmer.interfaces;

import android.net.Uri;

/**
 * What the trimmer tells its screen about a cut. getResult and onError may come from the thread
 * that makes the cut.
 */
public interface OnTrimVideoListener {
    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
