package com.irservice.control;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IR command as sent to the QuickSet control service: the key {@code code} in the code set
 * {@code category}, with an extra {@code value}.
 */
public class ControlCommand implements Parcelable {
    public final int category;
    public final int code;
    public final int value;

    public ControlCommand(int category, int code, int value) {
        this.category = category;
        this.code = code;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. createFromParcel must read the fields back in the
        // same order.
        dest.writeInt(category);
        dest.writeInt(code);
        dest.writeInt(value);
    }

    public static final Creator<ControlCommand> CREATOR = new Creator<ControlCommand>() {
        @Override
        public ControlCommand createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill category, code and
            // value in the order they were written.
            return new ControlCommand(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public ControlCommand[] newArray(int size) {
            return new ControlCommand[size];
        }
    };
}
