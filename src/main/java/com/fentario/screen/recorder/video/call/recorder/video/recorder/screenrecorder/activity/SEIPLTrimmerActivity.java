/*
 * Hosts a video trimmer view for the file path passed in the "PATH" extra and acts as its listener
 * for trim and playback events. onCreate sets up a non-cancelable progress dialog and configures
 * the trimmer with a maximum duration of 180, both listeners and the video URI. onTrimStarted
 * shows the dialog, and getResult, onError and cancelAction close it. A successful trim posts a
 * toast and finish() to the UI thread and hands the result file's absolute path to
 * SEIPLExoPlayerActivity with a "trim" marker.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.videotrimmer.K4LVideoTrimmer;
import com.fentario.videotrimmer.interfaces.OnK4LVideoListener;
import com.fentario.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.File;

public class SEIPLTrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    public K4LVideoTrimmer mVideoTrimmer;
    public ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmer);

        Intent extraIntent = getIntent();
        String path = "";

        if (extraIntent != null) {
            path = extraIntent.getStringExtra("PATH");
        }

        mProgressDialog = new ProgressDialog(this);
        // Back cannot dismiss the dialog while trimming runs; only the listener callbacks and
        // onDestroy close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));


        mVideoTrimmer = findViewById(R.id.timeLine);
        // If the layout has no timeLine view, the trimmer stays unconfigured and no trim callbacks
        // are registered.
        if (mVideoTrimmer != null) {
            mVideoTrimmer.setMaxDuration(180);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(path));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the dialog only if it is still showing when the activity goes away, so its
        // window does not outlive the activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void cancelAction() {
        mProgressDialog.cancel();
        // Releases the trimmer's resources before the activity finishes.
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public void getResult(final Uri uri) {
        mProgressDialog.cancel();

        // runOnUiThread keeps the toast and finish() on the UI thread whichever thread delivers
        // this callback; it runs at once if already on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.d("save123", "run: saving");
                Toast.makeText(SEIPLTrimmerActivity.this, getString(R.string.video_saved_at, uri.getPath()), Toast.LENGTH_SHORT).show();
                finish();
            }
        });



        try {
            String path1=uri.getPath();
            File  file= new File(path1);
            Log.d("dflf123456", "getResult: "+file);
            Log.e("tg"," path1 = "+path1+" uri1 = "+Uri.fromFile(file));

            // Uses the application context with FLAG_ACTIVITY_NEW_TASK, so the launch does not
            // depend on this activity, which the posted finish() is ending.
            Intent intent = new Intent(getApplicationContext(), SEIPLExoPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("path", file.getAbsolutePath());
            intent.putExtra("trim", "trim");
            getApplicationContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onError(final String message) {
        mProgressDialog.cancel();

        // The dialog is cancelled first so the error toast is not hidden behind it; the activity
        // stays open for another attempt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SEIPLTrimmerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog.show();
    }

    @Override
    public void onVideoPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SEIPLTrimmerActivity.this, "onVideoPrepared", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
