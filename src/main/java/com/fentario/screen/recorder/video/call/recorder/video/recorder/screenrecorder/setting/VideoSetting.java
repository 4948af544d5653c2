package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.setting;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * A recording's video size, bitrate and orientation (0 = portrait, 1 = landscape). The presets
 * are landscape; swapResolutionMatchToOrientation turns the size to the orientation.
 */
public class VideoSetting {
    public static final VideoSetting VIDEO_PROFILE_SD = new VideoSetting(640, 360, 1500000);
    public static final VideoSetting VIDEO_PROFILE_HD = new VideoSetting(1280, 720, 4000000);
    public static final VideoSetting VIDEO_PROFILE_FHD = new VideoSetting(1920, 1080, 8000000);

    public int width;
    public int height;
    public int bitrate;
    public int orientation = 1;

    public VideoSetting(int width, int height, int bitrate) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    /**
     * The screen's own size, each side rounded down to an even number as encoders need, with
     * about 5 bits a pixel at 30 frames a second.
     */
    public static VideoSetting getFitDeviceResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels & ~1;
        int height = metrics.heightPixels & ~1;
        return new VideoSetting(width, height, 5 * width * height);
    }

    /** A copy to change, so that a preset keeps its own values. */
    public VideoSetting copy() {
        return new VideoSetting(width, height, bitrate);
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Portrait gets the longer side as its height, landscape as its width. */
    public void swapResolutionMatchToOrientation() {
        if ((orientation == 0) == (width > height)) {
            int width = this.width;
            this.width = height;
            height = width;
        }
    }

    @Override
    public String toString() {
        return "VideoSetting{width=" + width + ", height=" + height + ", bitrate=" + bitrate
                + ", orientation=" + (orientation == 0 ? "portrait" : "landscape") + "}";
    }
}
