/*
 * Shows a list of videos in a RecyclerView, binding each row's thumbnail, name, size and date from
 * the AllVideoesModal at its position. A row tap rebuilds path and name lists for every item from
 * the files on disk and starts SEIPLExoPlayerActivity at the tapped index. The row menu either
 * asks for confirmation and then deletes the file, or hands the file to a share chooser. The name
 * and path fields are scratch state overwritten by these handlers, and progressDialog holds the
 * one confirmation dialog. The static mount helpers parse the output of the mount command into
 * removable volume paths.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.activity.SEIPLExoPlayerActivity;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.AllVideoesModal;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.LifeConstant;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.VideoModle;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Lists the items in videos. Tapping a row opens the player, and the row menu offers delete and
 * share.
 */
public class SEIPLtrimmedvideoAdapter extends RecyclerView.Adapter<SEIPLtrimmedvideoAdapter.MyViewHolder> {

    public final Activity context;
    /**
     * Supplied by the caller and not changed here; every position handed to the handlers indexes
     * into this list, and getItemCount reports its size.
     */
    public final ArrayList<AllVideoesModal> videos;
    /**
     * Hold the last values written by the row click loop or the delete handler; each handler sets
     * path before it reads it.
     */
    public String name;
    public String path;
    public String deletePath;
    public File Video_Hide;
    public File dirPath;
    public int pos;
    /**
     * progressDialog refers to the delete confirmation currently open, if any, so deletFile can
     * dismiss it before opening another.
     */
    public ProgressDialog progressDialog, progressDialog2;
    /**
     * Both lists are filled only by the row click handler, with one entry per item in videos.
     */
    public final ArrayList<com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.AllVideoesModal> AllVideoesModalArrayList = new ArrayList<>();
    public final ArrayList<VideoModle> videoModleArrayList = new ArrayList<>();

    public SEIPLtrimmedvideoAdapter(Activity context, ArrayList<AllVideoesModal> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_video_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The app icon is loaded as a thumbnail request that fills the view until the frame from
        // the item's uri is ready.
        Glide.with(context)
                .load(videos.get(position).getUri())
                .thumbnail(Glide.with(context).load(R.drawable.appicon))
                .into(holder.thumbnail);

        holder.nameText.setText(videos.get(position).getName());
        // The double is concatenated as is, so a size of 2.5 shows as 2.5mb and 3.0 shows as
        // 3.0mb.
        holder.sizeText.setText(videos.get(position).getSize() + "mb");
        holder.dateText.setText(videos.get(position).getDate());

        // Both handlers capture the position given at bind time and act on whatever item sat at
        // that index when the row was last bound.
        holder.itemView.setOnClickListener(v -> {
            // Clearing first keeps each list at exactly one entry per video in the same order, so
            // the tapped position picks the matching entry.
            AllVideoesModalArrayList.clear();
            videoModleArrayList.clear();
            for (int i = 0; i < videos.size(); i++) {
                String video_URI = videos.get(i).getUri();
                File file = new File(video_URI);
                path = file.getAbsolutePath();
                name = file.getName();
                // Bytes become megabytes, e.g. 3,145,728 / 1024 / 1024 = 3.0.
                double sizeInMB = file.length() / 1024.0 / 1024.0;
                Date lastModified = new Date(file.lastModified());
                // The US locale keeps the day-month-year digits ASCII whatever the device
                // language.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String fileModifiedDate = formatter.format(lastModified);
                AllVideoesModal allVideoesModal = new AllVideoesModal(path, name, sizeInMB, fileModifiedDate);
                AllVideoesModalArrayList.add(allVideoesModal);
                VideoModle videoModle = new VideoModle(path, name);
                videoModleArrayList.add(videoModle);
            }
            Log.d("lgkhljgjhfg", "onBindViewHolder: " + videos);
            Intent intent = new Intent(context, SEIPLExoPlayerActivity.class);
            // The player gets the tapped index plus the whole path list so it can start at that
            // entry; video_title carries the item's uri string.
            intent.putExtra("video_countre", position);
            intent.putExtra(LifeConstant.video_URL, videoModleArrayList.get(position).getUri());
            intent.putExtra("video_title", videos.get(position).getUri());
            intent.putExtra("arraylist_video", videoModleArrayList);
            context.startActivity(intent);
        });

        holder.menuButton.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(view.getContext(), holder.menuButton);
            popup.getMenuInflater().inflate(R.menu.item_popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.item_delete:
                        // Delete only opens the confirmation dialog; the file is removed later,
                        // when yes is pressed.
                        String video_URI = videos.get(position).getUri();
                        path = new File(video_URI).getAbsolutePath();
                        Log.d("pathth", "onBindViewHolder: " + path);
                        deletFile(path);
                        return true;
                    case R.id.item_share:
                        shareVideo(Uri.parse(videos.get(position).getUri()));
                        return true;
                    default:
                        // Any other menu id just closes the popup and still reports the click as
                        // handled.
                        popup.dismiss();
                        return true;
                }
            });
            popup.show();
        });
    }

    private void shareVideo(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/mp4");
        // The chooser asks the user to pick the receiving app each time instead of using a saved
        // default.
        context.startActivity(Intent.createChooser(intent, "Share it via"));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final ImageView menuButton;
        public final TextView nameText;
        public final TextView sizeText;
        public final TextView dateText;

        public MyViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.allVideoTV);
            menuButton = view.findViewById(R.id.itemMenu);
            nameText = view.findViewById(R.id.AllnameTV);
            sizeText = view.findViewById(R.id.tvSize);
            dateText = view.findViewById(R.id.tvDate);

            // Runs the mount command each time a view holder is created. The first mount's last
            // path segment is placed under /storage, e.g. /mnt/media_rw/ABCD splits to "", mnt,
            // media_rw, ABCD, so i is 3, giving /storage/ABCD.
            List list = SEIPLtrimmedvideoAdapter.listExternalMounts();
            if (list.size() > 0) {
                String string = list.get(0).toString();
                String[] path = string.split("/");
                int i = 0;
                if (path != null && path.length > 0) {
                    i = path.length - 1;
                }
                new File("/storage/" + path[i]);
            }

        }
    }

    /**
     * Raw-typed view of getExternalMounts, returning the same list of path strings.
     */
    public static List listExternalMounts() {
        return getExternalMounts();
    }

    // Reads the output of `mount` and collects writable removable volume paths
    public static List<String> getExternalMounts() {
        List<String> out = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Error output is merged into stdout, and waitFor blocks until mount exits before any
            // output is read.
            Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            // Collects the output in chunks of up to 1024 bytes until end of stream.
            while ((read = is.read(buffer)) != -1) {
                String str = new String(buffer, 0, read);
                stringBuilder.append(str);
            }
            is.close();
        } catch (Exception e) {
            // On any failure the builder stays empty, its single empty line matches nothing, and
            // an empty list is returned.
            e.printStackTrace();
        }

        String[] lines = stringBuilder.toString().split("\n");

        for (String line : lines) {

            // Lines mentioning asec are skipped whatever their case.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                // Keeps lines that name vold, one of the listed file systems and rw in that order,
                // ignoring case; e.g. /dev/block/vold/public:179,65 /mnt/media_rw/ABCD vfat rw
                // matches.
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] parts = line.split(" ");
                    // Only absolute tokens without vold are kept, so in the line above the device
                    // token is dropped and /mnt/media_rw/ABCD is added; duplicates across lines
                    // are kept.
                    for (String part : parts) {
                        if (part.startsWith("/"))
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                out.add(part);
                    }
                }
            }

        }
        return out;
    }

    /**
     * Asks the media scanner to rescan the deleted file. The callback only logs each result.
     */
    private void callBroadcast(String deleted) {
        // A null mime type array lets the scanner infer the type from the file.
        MediaScannerConnection.scanFile(context, new String[]{deleted},
                null, (path, uri) -> {
                    Log.e("ExternalStorage", "Scanned " + path + ":");
                    Log.e("ExternalStorage", "-> uri=" + uri);
                });
    }

    private void deletFile(final String path) {
        try {
            // Dismissing any dialog still open keeps a single confirmation on screen and keeps the
            // field pointing at it.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // An indeterminate dialog is shown and its content is then replaced by the delete
            // layout; the transparent window background lets that layout draw its own frame.
            progressDialog = ProgressDialog.show(context, "", "", true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Back cancels the dialog, but taps outside it do not.
            progressDialog.setCancelable(true);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.delete);

            TextView cancel = progressDialog.findViewById(R.id.cancel);
            TextView yes = progressDialog.findViewById(R.id.yes);

            // cancel only closes the dialog; yes closes it and then deletes the path captured when
            // the menu item was chosen.
            cancel.setOnClickListener(view -> progressDialog.dismiss());
            yes.setOnClickListener(view -> {
                progressDialog.dismiss();
                delete(path);
            });

        } catch (Exception e) {
            // Exceptions, such as a null window or missing views, are only printed and no dialog
            // action follows.
            e.printStackTrace();
        }
    }

    private void delete(String path) {
        File fileToDelete = new File(path);
        Log.d("jghjfhkjh", "delete: " + fileToDelete);
        // A missing file shows Failed; an existing file that File.delete cannot remove shows no
        // message.
        if (fileToDelete.exists()) {
            if (fileToDelete.delete()) {
                Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
                callBroadcast(path);
                // After a successful delete the activity is recreated so its screen is built again
                // from scratch.
                context.recreate();
            }
        } else {
            Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
        }
    }
}
