/*
 * Immutable pair of a video's path string and display name. It is Parcelable so that it can travel
 * in Intents and Bundles; CREATOR rebuilds it through the Parcel constructor.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the player's list: its path and its name.
 */
public class VideoModle implements Parcelable {

    public final String uri;
    public final String name;

    public VideoModle(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    /**
     * Reads the fields in the order that writeToParcel writes them, uri then name. Changing one
     * order without the other swaps the two fields.
     */
    public VideoModle(Parcel in) {
        uri = in.readString();
        name = in.readString();
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uri);
        parcel.writeString(name);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<VideoModle> CREATOR = new Creator<VideoModle>() {
        @Override
        public VideoModle createFromParcel(Parcel in) {
            return new VideoModle(in);
        }

        @Override
        public VideoModle[] newArray(int size) {
            return new VideoModle[size];
        }
    };
}
