/*
 * Lists the entries of the MyTrimVideo folder, under an app-named directory on external storage,
 * newest first in a single-column RecyclerView. LongOperation scans on a background thread through
 * loadVideoFiles, which stores a new list in the volatile allVideoesModalArrayList. onPostExecute
 * then reads that list on the main thread to build the adapter or show the empty text. A scan
 * starts in onCreate and again on each onResume.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters.SEIPLtrimmedvideoAdapter;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.AllVideoesModal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class SEIPLTrimmedVideos extends AppCompatActivity {
    /**
     * Null until the folder is first found. A missing folder later leaves the previous value, so a
     * list once loaded is kept.
     */
    public volatile ArrayList<AllVideoesModal> allVideoesModalArrayList;
    public RecyclerView recyclerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trimmed_videos);
        recyclerView=findViewById(R.id.recycle);
        new LongOperation().execute();
    }
    public class LongOperation extends AsyncTask<String, Void, String> {
        private LongOperation() {
        }
        @Override
        public void onPreExecute() {
        }
        /**
         * Returns a fixed string that onPostExecute does not use; the scan result travels through
         * the field instead.
         */
        @Override
        public String doInBackground(String... params) {
            loadVideoFiles(SEIPLTrimmedVideos.this);
            return "Executed";
        }
        @Override
        public void onPostExecute(String result) {
            TextView emptyview=findViewById(R.id.text);
            // A null list shows the empty text and leaves the adapter as it is. An empty list also
            // detaches any old adapter, so earlier rows disappear.
            if (getVideoList(SEIPLTrimmedVideos.this) != null) {
                if(getVideoList(SEIPLTrimmedVideos.this).size()==0)
                {
                    emptyview.setVisibility(View.VISIBLE);
                    getRecyclerView(SEIPLTrimmedVideos.this).setAdapter(null);
                }
                else{
                    emptyview.setVisibility(View.GONE);
                    Log.d("kdjjhkjhkgj", "onPostExecute: " + getVideoList(SEIPLTrimmedVideos.this).size());

                    SEIPLtrimmedvideoAdapter adapter = new SEIPLtrimmedvideoAdapter(SEIPLTrimmedVideos.this, getVideoList(SEIPLTrimmedVideos.this));
                    // A span count of 1 makes the grid a single column.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(SEIPLTrimmedVideos.this, 1);
                    getRecyclerView(SEIPLTrimmedVideos.this).setLayoutManager(mLayoutManager);
                    getRecyclerView(SEIPLTrimmedVideos.this).setItemAnimator(new DefaultItemAnimator());
                    getRecyclerView(SEIPLTrimmedVideos.this).setAdapter(adapter);
                }
            }
            else
            {
                emptyview.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Static accessors that the inner task uses to reach the list field and the view.
     */
    public static ArrayList getVideoList(SEIPLTrimmedVideos videos) {
        return videos.allVideoesModalArrayList;
    }
    public static RecyclerView getRecyclerView(SEIPLTrimmedVideos videos) {
        return videos.recyclerView;
    }
    private void allfiles() {
        File folder;
        File fileDirectory = Environment.getExternalStorageDirectory();
        // Resolves to the external storage root, then the app_name string resource, then
        // MyTrimVideo.
        folder = new File(fileDirectory, "" + getResources().getString(R.string.app_name) + "/MyTrimVideo");

        // A missing folder stores nothing, so onPostExecute sees null on the first scan or the
        // previous list after that.
        if (!folder.exists())
        {
        } else {
            File[] allFiles = folder.listFiles();
            // A new list is filled first and only then stored, so the main thread never reads one
            // being filled. An unreadable folder stores it empty and shows the empty view.
            ArrayList<AllVideoesModal> scanned = new ArrayList<>();
            // listFiles() returns null when the folder cannot be read
            if (allFiles == null) {
                allVideoesModalArrayList = scanned;
                return;
            }

            // Sorts by last-modified time, descending: a file at 200 ms comes before one at 100
            // ms. Arrays.sort on objects is stable, so equal times keep the order listFiles()
            // gave.
            Arrays.sort(allFiles, (f1, f2) -> {
                if (f1.lastModified() > f2.lastModified()) {
                    return -1;
                } else if (f1.lastModified() < f2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            });
            // Every entry is taken, subfolders and non-video files included, with no filter on
            // type.
            for (int i = 0; i < allFiles.length; i++) {
                File f = allFiles[i];
                String path = f.getAbsolutePath();
                String name = f.getName();
                // Converts bytes to megabytes: 5,242,880 bytes gives 5.0.
                double size = f.length() / 1024.0 / 1024.0;
                Date lastModDate = new Date(f.lastModified());
                // Day-month-year with two-digit day and month and a four-digit year; Locale.US
                // keeps the digits ASCII.
                SimpleDateFormat formater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String date = formater.format(lastModDate);
                AllVideoesModal allVideoesModal = new AllVideoesModal(path, name, size, date);
                scanned.add(allVideoesModal);
            }
            allVideoesModalArrayList = scanned;
        }
    }
    public static void loadVideoFiles(SEIPLTrimmedVideos videos) {
        videos.allfiles();
    }
    @Override
    public void onResume() {
        super.onResume();
        new LongOperation().execute();
    }
}
