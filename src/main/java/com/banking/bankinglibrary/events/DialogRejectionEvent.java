/*
 * A Parcelable event for a rejected dialog, carrying the dialog's int code; the reject subclasses
 * add nothing to it.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** A confirmation was rejected in a dialog */
public class DialogRejectionEvent implements Parcelable {
    /** The code from the dialog */
    public final int code;

    public DialogRejectionEvent() {
        // Sets code to 0 when the dialog supplies none.
        this.code = 0;
    }

    public DialogRejectionEvent(final int code) {
        this.code = code;
    }

    public DialogRejectionEvent(final Parcel src) {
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
     * This creator returns a plain DialogRejectionEvent built from the single int it reads back.
     */
    public static final Creator<DialogRejectionEvent> CREATOR = new Creator<DialogRejectionEvent>() {
        @Override
        public DialogRejectionEvent createFromParcel(final Parcel in) {
            return new DialogRejectionEvent(in);
        }

        @Override
        public DialogRejectionEvent[] newArray(final int size) {
            return new DialogRejectionEvent[size];
        }
    };
}
