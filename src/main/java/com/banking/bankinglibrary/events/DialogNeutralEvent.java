/*
 * A Parcelable event for a dialog's middle button, carrying one int code. It matches the
 * confirmation and rejection events field for field.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** A middle button was pressed in a dialog */
public class DialogNeutralEvent implements Parcelable {

    /** The code from the dialog */
    public final int code;

    public DialogNeutralEvent() {
        this.code = 0;
    }

    public DialogNeutralEvent(final int code) {
        this.code = code;
    }

    public DialogNeutralEvent(final Parcel src) {
        // Must read back exactly what writeToParcel wrote, which here is one int.
        code = src.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.code);
    }

    /**
     * CREATOR rebuilds events through the Parcel constructor; Android's Parcelable contract
     * requires a public static field with this name.
     */
    public static final Creator<DialogNeutralEvent> CREATOR = new Creator<DialogNeutralEvent>() {
        @Override
        public DialogNeutralEvent createFromParcel(final Parcel in) {
            return new DialogNeutralEvent(in);
        }

        @Override
        public DialogNeutralEvent[] newArray(int size) {
            return new DialogNeutralEvent[size];
        }
    };

}
