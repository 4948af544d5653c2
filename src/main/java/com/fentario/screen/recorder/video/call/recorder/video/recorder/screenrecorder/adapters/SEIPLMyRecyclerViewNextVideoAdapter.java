/*
 * RecyclerView adapter that shows each VideoModle in the list as a row with its name and a
 * thumbnail loaded by Glide from the model's URI. Row clicks are forwarded to an optional
 * ItemClickListener as the adapter position, so the caller decides what to play. It also has
 * private helpers that check whether a package is installed and whether a connected network
 * exists.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.R;
import com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data.VideoModle;

import java.util.ArrayList;
import java.util.Objects;

public class SEIPLMyRecyclerViewNextVideoAdapter extends RecyclerView.Adapter<SEIPLMyRecyclerViewNextVideoAdapter.ViewHolder> {
    /**
     * getItemCount returns 0 when this list is null.
     */
    public final ArrayList<VideoModle> moviesList;
    /**
     * Optional; row clicks are ignored until setClickListener supplies one.
     */
    public ItemClickListener mClickListener;
    public final Activity activity;

    public SEIPLMyRecyclerViewNextVideoAdapter(Activity activity, ArrayList<VideoModle> moviesList) {
        this.moviesList = moviesList;
        this.activity = activity;
        Log.d("fklfkg", "onInitializationSuccess: " + this.moviesList.size());


    }

    /**
     * Returns true when the package manager finds the package; NameNotFoundException is the only
     * case that yields false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;


    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = Objects.requireNonNull(connectivity).getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView nameText;
        public final ImageView thumbnail;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.song_name);
            thumbnail = itemView.findViewById(R.id.album_art_image_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and that value is passed to the listener unchanged.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition());
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return moviesList != null ? moviesList.size() : 0;
    }


    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        VideoModle model = moviesList.get(position);
        holder.nameText.setText(model.getName());

        RequestOptions requestOptions = new RequestOptions();

        // The thumbnail request loads the same URI as the main request, so Glide can show the
        // first result that completes.
        Glide.with(activity)
                .load(model.getUri())
                .apply(requestOptions)
                .thumbnail(Glide.with(activity).load(moviesList.get(position).getUri()))
                .into(holder.thumbnail);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout parameters are resolved.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_song, viewGroup, false);
        return new ViewHolder(itemView);
    }

    // receives item click events
    public interface ItemClickListener {
        /**
         * Receives the adapter position of the clicked row.
         */
        void onItemClick(int position);
    }
}
