package com.irservice.control;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device entry listed by the QuickSet control service; the same device id may appear more
 * than once.
 */
public class ControlDevice implements Parcelable {
    public final int id;

    public ControlDevice(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id goes into the parcel. createFromParcel reads exactly this one int back.
        dest.writeInt(id);
    }

    public static final Creator<ControlDevice> CREATOR = new Creator<ControlDevice>() {
        @Override
        public ControlDevice createFromParcel(Parcel in) {
            return new ControlDevice(in.readInt());
        }

        @Override
        public ControlDevice[] newArray(int size) {
            return new ControlDevice[size];
        }
    };
}
