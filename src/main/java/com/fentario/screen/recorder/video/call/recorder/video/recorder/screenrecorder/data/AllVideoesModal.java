/*
 * Holds one video's location string, file name, size in megabytes and formatted date in final
 * fields, and is Parcelable so it can travel in intents and bundles. writeToParcel stores the
 * fields in the order uri, name, size, date, and CREATOR reads them back in that same order
 * because Java evaluates constructor arguments left to right, so changing one order alone would
 * swap values.
 */
package com.fentario.screen.recorder.video.call.recorder.video.recorder.screenrecorder.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AllVideoesModal implements Parcelable {

    public final String uri;
    public final String name;
    public final double size;
    public final String date;

    public AllVideoesModal(String uri, String name, double size, String date) {
        this.uri = uri;
        this.name = name;
        this.size = size;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public double getSize() {
        return size;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uri);
        parcel.writeString(name);
        parcel.writeDouble(size);
        parcel.writeString(date);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<AllVideoesModal> CREATOR = new Creator<AllVideoesModal>() {
        @Override
        public AllVideoesModal createFromParcel(Parcel in) {
            return new AllVideoesModal(in.readString(), in.readString(), in.readDouble(), in.readString());
        }

        @Override
        public AllVideoesModal[] newArray(int size) {
            return new AllVideoesModal[size];
        }
    };

}
