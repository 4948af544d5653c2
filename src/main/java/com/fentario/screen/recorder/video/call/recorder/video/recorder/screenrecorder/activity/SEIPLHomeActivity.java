/*
 * Lists the recordings in the app's folder under the shared Movies directory, newest first. A
 * LongOperation AsyncTask scans the folder off the main thread through allfiles and stores the
 * result in allVideoesModalArrayList. Its onPostExecute, on the main thread, then shows either the
 * list in a single-column RecyclerView or an empty-state text. The scan runs from both onCreate
 * and onResume, so the first launch scans twice. The screen also hosts a Facebook banner ad and
 * sends Back to SEIPLMainActivity.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters.SEIPLVideoAdapter;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.AllVideoesModal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class SEIPLHomeActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Written on the background thread and read on the main thread; volatile makes the newly
     * stored list visible to the reader.
     */
    public volatile ArrayList<AllVideoesModal> allVideoesModalArrayList;
    public static Intent finaldata;
    public com.facebook.ads.AdView adView;


    /**
     * The list is rebuilt only when the folder exists. Otherwise it keeps its previous value,
     * which is null on the first scan. An empty or unreadable folder yields an empty list. A new
     * list is filled first and only then stored, so the main thread never reads one being filled.
     */
    private void allfiles() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/"
                + getString(R.string.app_name));
        if (folder.exists()) {
            File[] listAllFiles = folder.listFiles();
            ArrayList<AllVideoesModal> scanned = new ArrayList<>();

            if (listAllFiles != null && listAllFiles.length > 0) {

                // Orders by modification time, newest first: a file stamped 2000 sorts before one
                // stamped 1000. Arrays.sort is stable, so files with equal times keep the order
                // listFiles returned.
                Arrays.sort(listAllFiles, (f1, f2) -> {
                    if (f1.lastModified() > f2.lastModified()) {
                        // f1 is newer than f2
                        return -1;
                    } else if (f1.lastModified() < f2.lastModified()) {
                        // f1 is older than f2
                        return 1;
                    } else {
                        // equals
                        return 0;
                    }
                });
                for (int i = 0; i < listAllFiles.length; i++) {
                    File file = listAllFiles[i];
                    String media_path = file.getAbsolutePath();
                    String media_name = file.getName();
                    // Size in megabytes as a double: 5242880 bytes / 1024 / 1024 = 5.0.
                    double length = file.length();
                    length = length / 1024;
                    length = length / 1024;
                    Date date = new Date(file.lastModified());
                    // Formats the modification date as day-month-year with two-digit day and
                    // month.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    String newDate = sdf.format(date);

                    AllVideoesModal allVideoesModal = new AllVideoesModal(media_path, media_name, length, newDate);
                    scanned.add(allVideoesModal);
                }
            }
            allVideoesModalArrayList = scanned;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seipl_activity_home);

        recyclerView = findViewById(R.id.recycle);
        new LongOperation().execute();

        // The banner uses the placement id held in SEIPLSplashActivity and is freed in onDestroy.
        adView = new com.facebook.ads.AdView(SEIPLHomeActivity.this, SEIPLSplashActivity.Facebook_Banner_ID, AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }

    @Override
    public void onBackPressed() {
        // Back always opens SEIPLMainActivity and closes this screen, instead of returning to
        // whatever was underneath.
        Intent intent = new Intent(SEIPLHomeActivity.this,SEIPLMainActivity.class);
        startActivity(intent);
        finish();
    }

    public class LongOperation extends AsyncTask<String, Void, String> {

        private LongOperation() {
        }

        @Override
        public String doInBackground(String... params) {
            loadVideoFiles(SEIPLHomeActivity.this);
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            TextView textView = findViewById(R.id.text);
            // Three outcomes. A null list (the folder has never existed) shows the text and leaves
            // the adapter alone. An empty list shows the text and clears the adapter. Otherwise a
            // fresh adapter replaces the old one.
            if (getVideoList(SEIPLHomeActivity.this) != null) {

                if (getVideoList(SEIPLHomeActivity.this).size() == 0) {
                    textView.setVisibility(View.VISIBLE);
                    getRecyclerView(SEIPLHomeActivity.this).setAdapter(null);
                } else {
                    textView.setVisibility(View.GONE);
                    SEIPLVideoAdapter videoAdapter = new SEIPLVideoAdapter(SEIPLHomeActivity.this, getVideoList(SEIPLHomeActivity.this));
                    // With one column, the grid lays out as a plain vertical list.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(SEIPLHomeActivity.this, 1);
                    getRecyclerView(SEIPLHomeActivity.this).setLayoutManager(gridLayoutManager);
                    getRecyclerView(SEIPLHomeActivity.this).setItemAnimator(new DefaultItemAnimator());
                    getRecyclerView(SEIPLHomeActivity.this).setAdapter(videoAdapter);
                }
            } else {
                textView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Returns the raw field, which may be null; the AsyncTask reads the list through this.
     */
    public static ArrayList getVideoList(SEIPLHomeActivity seiplHomeActivity) {
        return seiplHomeActivity.allVideoesModalArrayList;
    }

    public static RecyclerView getRecyclerView(SEIPLHomeActivity seiplHomeActivity) {
        return seiplHomeActivity.recyclerView;
    }

    public static void loadVideoFiles(SEIPLHomeActivity seiplHomeActivity) {
        seiplHomeActivity.allfiles();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans each time the screen comes back, so recordings saved or deleted elsewhere show
        // up.
        new LongOperation().execute();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
