package com.seipltechnolabs.hbrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the HBRecorder library (not served): a small screen recorder on the platform's
 * MediaProjection, VirtualDisplay and MediaRecorder. It records the screen at its own size as
 * H.264 in MPEG-4 with microphone audio, to the Uri of setOutputUri, else to a file in
 * setOutputPath's folder. There is one screen to record: while a recording runs, every HBRecorder
 * is busy and any of them stops it, and the recorder that started it tells its own listener.
 */
public class HBRecorder {
    /** A MediaRecorder that refuses its settings; the caller shows a settings message for it. */
    public static final int SETTINGS_ERROR = 38;
    /** Any other failure: no capture grant, no output, no virtual display. */
    public static final int GENERAL_ERROR = 100;

    private final Context context;
    private final HBRecorderListener listener;
    private String outputPath;
    private String fileName;
    private String filePath;
    private Uri outputUri;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder recorder;
    private ParcelFileDescriptor outputDescriptor;
    private static HBRecorder recording;

    public HBRecorder(Context context, HBRecorderListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public int getDefaultWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDefaultHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    /** The file written by the last recording, or null when it went to an output Uri. */
    public String getFilePath() {
        return filePath;
    }

    public boolean isBusyRecording() {
        return recording != null;
    }

    public void startScreenRecording(Intent data, int resultCode, Activity activity) {
        int errorCode = GENERAL_ERROR;
        try {
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(resultCode, data);
            if (projection == null) throw new SecurityException("Screen capture was not granted");
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            if (outputUri != null) {
                filePath = null;
                outputDescriptor = context.getContentResolver().openFileDescriptor(outputUri, "rw");
                recorder.setOutputFile(outputDescriptor.getFileDescriptor());
            } else {
                String name = fileName != null ? fileName : "Recording_" + System.currentTimeMillis();
                filePath = new File(outputPath, name + ".mp4").getAbsolutePath();
                recorder.setOutputFile(filePath);
            }
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(5 * metrics.widthPixels * metrics.heightPixels);
            errorCode = SETTINGS_ERROR;
            recorder.prepare();
            errorCode = GENERAL_ERROR;
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopScreenRecording();
                }
            }, new Handler(Looper.getMainLooper()));
            virtualDisplay = projection.createVirtualDisplay("HBRecorder", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            errorCode = SETTINGS_ERROR;
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            listener.HBRecorderOnError(errorCode, String.valueOf(e.getMessage()));
            return;
        }
        recording = this;
        listener.HBRecorderOnStart();
    }

    public void stopScreenRecording() {
        HBRecorder running = recording;
        if (running == null) return;
        recording = null;
        try {
            running.recorder.stop();
        } catch (RuntimeException e) {
            running.release();
            running.listener.HBRecorderOnError(GENERAL_ERROR, "Nothing was recorded: " + e.getMessage());
            return;
        }
        running.release();
        running.listener.HBRecorderOnComplete();
    }

    private void release() {
        if (virtualDisplay != null) virtualDisplay.release();
        if (recorder != null) recorder.release();
        if (projection != null) projection.stop();
        try {
            if (outputDescriptor != null) outputDescriptor.close();
        } catch (IOException ignored) {
        }
        virtualDisplay = null;
        recorder = null;
        projection = null;
        outputDescriptor = null;
    }
}
