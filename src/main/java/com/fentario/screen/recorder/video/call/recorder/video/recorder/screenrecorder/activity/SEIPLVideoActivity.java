/*
 * Video tools screen with two buttons. The first opens the system video picker; onActivityResult
 * turns the chosen item into a file path and opens the trimmer screen with that path. The second
 * opens the list of trimmed videos. Back goes to the main screen and closes this one.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;

/**
 * Video tools: pick a video and trim it, or list the trimmed videos.
 */
public class SEIPLVideoActivity extends AppCompatActivity {
    /**
     * Tags the picker request so that onActivityResult acts only on the picker's answer.
     */
    public static final int PICK_VIDEO_REQUEST_CODE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        findViewById(R.id.trim_video).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            startActivityForResult(intent, PICK_VIDEO_REQUEST_CODE);
        });
        findViewById(R.id.trimmed_videos).setOnClickListener(view ->
                startActivity(new Intent(SEIPLVideoActivity.this, SEIPLTrimmedVideos.class)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri is ignored without any
        // message.
        if (requestCode == PICK_VIDEO_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = getPath(data.getData());
            // The Uri could not be turned into a path, because the media store had no row or
            // stored no path for it.
            if (path == null) {
                Toast.makeText(this, R.string.video_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, SEIPLTrimmerActivity.class);
            // The trimmer screen is handed the path under the extra key "PATH".
            intent.putExtra("PATH", path);
            startActivity(intent);
        }
    }

    /**
     * A file Uri gives its path; a media Uri the path that the media store keeps for it.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Asks the media store for its stored file-path column. Try-with-resources closes the
        // cursor and skips a null one.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            // Null when the query returns no cursor or no row. The column itself may also hold
            // null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main screen instead of returning to the screen below, and finish removes this
        // one from the back stack.
        startActivity(new Intent(this, SEIPLMainActivity.class));
        finish();
    }
}
