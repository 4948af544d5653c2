/*
 * Foreground service for a running recording. A start command with "extra" = "recording" posts an
 * ongoing notification and adds a floating stop square over other apps. Tapping the square asks
 * the main activity's recorder to stop. onDestroy removes the overlay, and a start command with
 * any other extra does nothing.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLMainActivity;

/**
 * Runs in the foreground while a recording is on (started with extra "extra" = "recording") and
 * shows a small stop control over other apps. The main screen stops this service when the
 * recording ends.
 */
public class ControllerService extends Service {
    /**
     * Notification channel id. It is registered again on every recording start; registering an
     * existing id does not create a second channel.
     */
    public static final String CHANNEL_ID = "recording";
    public static final int NOTIFICATION_ID = 1;
    public WindowManager windowManager;
    public TextView stopControl;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or another extra leaves the service out of the foreground.
        if (intent != null && "recording".equals(intent.getStringExtra("extra"))) {
            startInForeground();
            showStopControl();
        }
        // If the system kills the service, it does not restart it with a null intent.
        return START_NOT_STICKY;
    }

    private void startInForeground() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setSmallIcon(R.drawable.appicon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.recording_on))
                .setOngoing(true)
                .build();
        // From Q on, the foreground type must name media projection for screen capture to be
        // allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    private void showStopControl() {
        // Repeated start commands reuse the one control instead of stacking views.
        if (stopControl != null) return;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        stopControl = new TextView(this);
        stopControl.setText(R.string.stop);
        stopControl.setTextColor(getResources().getColor(R.color.white));
        stopControl.setBackgroundResource(R.color.colorAccent);
        stopControl.setGravity(Gravity.CENTER);
        stopControl.setOnClickListener(v -> {
            // Works only while the main activity has set its static reference; otherwise the tap
            // does nothing.
            if (SEIPLMainActivity.activity != null) SEIPLMainActivity.activity.hbRecorder.stopScreenRecording();
        });
        // TYPE_APPLICATION_OVERLAY is the overlay type apps may use from O on; older versions use
        // TYPE_PHONE. Both need the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Converts 64 dp to pixels; at density 2.75 that is 176.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(stopControl, params);
    }

    @Override
    public void onDestroy() {
        // Removes the view only if it was added; windowManager is always set whenever stopControl
        // is.
        if (stopControl != null) windowManager.removeView(stopControl);
        stopControl = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
