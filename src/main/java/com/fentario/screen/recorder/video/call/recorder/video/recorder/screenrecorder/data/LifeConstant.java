/*
 * Holds shared string keys, including the intent extra carrying the video path.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data;

public class LifeConstant {

    public static final String video = "Video";
    public static final String video_URL = "video_URL";

}
