/* Stand-in for Lassi, which no registry serves: a picker that lists the device's videos from MediaStore. */
package com.lassi.data.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MiMedia implements Parcelable {
    private final String path;

    public MiMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path crosses the parcel; Lassi's MiMedia also carries a name and duration.
        dest.writeString(path);
    }

    public static final Creator<MiMedia> CREATOR = new Creator<MiMedia>() {
        @Override
        public MiMedia createFromParcel(Parcel in) {
            return new MiMedia(in.readString());
        }

        @Override
        public MiMedia[] newArray(int size) {
            return new MiMedia[size];
        }
    };
}
