/*
 * RecyclerView adapter for the full recordings list, showing each item's thumbnail, name, size and
 * date. Tapping a row rebuilds a playlist from every item's file and opens SEIPLExoPlayerActivity
 * at the tapped index. Each row's overflow menu can share the recording through the system chooser
 * or delete it after a confirmation dialog. A confirmed delete removes the file, asks the media
 * scanner to rescan that path and recreates the hosting activity. The path and name fields are
 * shared scratch state that each click handler overwrites.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLExoPlayerActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.AllVideoesModal;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.LifeConstant;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.VideoModle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class SEIPLVideoAdapter extends RecyclerView.Adapter<SEIPLVideoAdapter.MyViewHolder> {
    public File Video_Hide;
    /**
     * path and name are overwritten on every row click and delete action; they hold only the
     * values from the latest loop iteration or menu choice.
     */
    public String path,name,deletePath;
    public File parentDir,dirPath;
    /**
     * Both lists are cleared and refilled on every row click, so repeated taps never add duplicate
     * entries.
     */
    public final ArrayList<AllVideoesModal> AllVideoesModalArrayList = new ArrayList<>();
    public final ArrayList<VideoModle> videoModleArrayList = new ArrayList<>();

    /**
     * Holds the current delete confirmation dialog, so deletFile can dismiss an older one before
     * showing a new one.
     */
    public ProgressDialog progressDialog;
    public  ProgressDialog progressDialog2;
    public final ArrayList<AllVideoesModal> videos;
    public int pos;
    public final Activity context;

    public SEIPLVideoAdapter(Activity activity, ArrayList<AllVideoesModal> mItems) {
        this.context = activity;
        this.videos = mItems;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.all_video_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Shares one recording through the system chooser, as an MP4 video.
     */
    private void shareVideo(Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("video/mp4");
        // createChooser shows the app picker every time instead of using a default share target.
        context.startActivity(Intent.createChooser(shareIntent, "Share it via"));
    }

    /**
     * Rescans the deleted file so the media store reflects the deletion. The callback only logs
     * the result.
     */
    private void callBroadcast(String deleted) {
        // With null MIME types the scanner infers the type from the file extension; rescanning a
        // path whose file is gone lets the media store drop that entry.
        MediaScannerConnection.scanFile(context, new String[]{deleted}, null, (path, uri) -> {
            Log.e("ExternalStorage", "Scanned " + path + ":");
            Log.e("ExternalStorage", "-> uri=" + uri);
        });
    }

    private void deletFile(String path) {
        try {
            // Only one confirmation dialog may show at a time.
            if (progressDialog!= null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The progress dialog is only a shell: its content is replaced by the delete layout,
            // and the transparent background lets that layout's own shape show.
            progressDialog = ProgressDialog.show(context, "", "", true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Back cancels the dialog, but a touch outside it does not.
            progressDialog.setCancelable(true);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.delete);
            TextView cancel = progressDialog.findViewById(R.id.cancel);
            TextView yes = progressDialog.findViewById(R.id.yes);
            cancel.setOnClickListener(view -> progressDialog.dismiss());
            // The file is deleted only after "yes"; "cancel" just closes the dialog.
            yes.setOnClickListener(view -> {
                progressDialog.dismiss();
                delete(path);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delete(String path) {
        File fileToDelete = new File(path);
        Log.d("jghjfhkjh", "delete: " + fileToDelete);
        // A missing file shows "Failed"; a successful delete shows "Deleted", rescans the path and
        // recreates the activity.
        if (fileToDelete.exists()) {
            if (fileToDelete.delete()) {
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                callBroadcast(path);
                // Recreating restarts the hosting activity instead of removing the item from this
                // adapter's list.
                context.recreate();
            }
        } else {
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The app icon stands in as a placeholder until the video frame loads.
        Glide.with(context)
                .load(videos.get(position).getUri())
                .thumbnail(Glide.with(context).load(R.drawable.appicon))
                .into(holder.thumbnail);

        holder.nameText.setText(videos.get(position).getName());
        // The size is appended to "mb"; for example a size of 2.5 renders as "2.5mb".
        holder.sizeText.setText(String.format("%smb", videos.get(position).getSize()));
        holder.dateText.setText(videos.get(position).getDate());

        holder.itemView.setOnClickListener(view -> {
            // Rebuilds the player's list from every item at click time so the clicked position
            // indexes into the full list.
            AllVideoesModalArrayList.clear();
            videoModleArrayList.clear();
            // Each stored URI is treated as a file path; its size is read in bytes and divided
            // twice by 1024, so 3,145,728 bytes gives 3.0.
            for (int i =0;i<videos.size();i++)
            {
                String uri= videos.get(i).getUri();
                File myfile = new File(uri);
                path = myfile.getAbsolutePath();
                name=myfile.getName();
                double sizeInMB = (double) myfile.length()/1024/1024;
                Date lastModDate = new Date(myfile.lastModified());
                // The Locale.US format gives a fixed dd-MM-yyyy date, such as 05-03-2024, whatever
                // the device language.
                String fileModifiedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(lastModDate);
                AllVideoesModal allVideoesModal = new AllVideoesModal(path,name,sizeInMB,fileModifiedDate);
                AllVideoesModalArrayList.add(allVideoesModal);
                VideoModle videoModle = new VideoModle(path,name);
                videoModleArrayList.add(videoModle);
            }
            Log.d("lgkhljgjhfg", "onBindViewHolder: "+videos);
            Intent intent = new Intent(context, SEIPLExoPlayerActivity.class);
            // The player receives the tapped index, its file path, a title that is the same stored
            // URI, and the whole playlist.
            intent.putExtra("video_countre", position);
            // The playlist is built in the same order as videos, so this index matches the tapped
            // row.
            intent.putExtra(LifeConstant.video_URL, videoModleArrayList.get(position).getUri());
            intent.putExtra("video_title", videos.get(position).getUri());
            intent.putExtra("arraylist_video", videoModleArrayList);
            context.startActivity(intent);

        });


        holder.menuButton.setOnClickListener(view -> {

            // The menu is anchored to the row's menu button.
            PopupMenu popupMenu = new PopupMenu(view.getContext(), holder.menuButton);
            popupMenu.getMenuInflater().inflate(R.menu.item_popup_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.item_share:
                        shareVideo(Uri.parse(videos.get(position).getUri()));
                        return true;

                    case R.id.item_delete:
                        String uri= videos.get(position).getUri();
                        File fileDelete = new File(uri);
                        // The absolute path goes to deletFile, which deletes nothing until the
                        // dialog's "yes" is tapped.
                        path = fileDelete.getAbsolutePath();
                        Log.d("pathth", "onBindViewHolder: "+path);
                        deletFile(path);
                        return true;


                    // Any other menu item just closes the menu and counts as handled.
                    default:
                        popupMenu.dismiss();
                        return true;
                }
            });
            popupMenu.show();
        });


    }

    /**
     * Caches the row's thumbnail, menu button and three text views so each bind avoids repeated
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail, menuButton;
        public final TextView nameText, sizeText, dateText;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.allVideoTV);
            menuButton = view.findViewById(R.id.itemMenu);
            nameText = view.findViewById(R.id.AllnameTV);
            sizeText = view.findViewById(R.id.tvSize);
            dateText = view.findViewById(R.id.tvDate);

        }
    }

}
