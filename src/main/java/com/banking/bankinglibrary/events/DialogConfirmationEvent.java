/*
 * A Parcelable event that carries one int code from an accepted dialog, so it can travel in a
 * Bundle. The confirmation subclasses shown reuse it unchanged.
 */
package com.banking.bankinglibrary.events;

import android.os.Parcel;
import android.os.Parcelable;

/** A confirmation was accepted in a dialog */
public class DialogConfirmationEvent implements Parcelable {

    /** The code from the dialog */
    public final int code;

    public DialogConfirmationEvent() {
        // The no-argument form leaves code at 0.
        this.code = 0;
    }

    public DialogConfirmationEvent(final int code) {
        this.code = code;
    }

    public DialogConfirmationEvent(final Parcel src) {
        // Reads the single int in the same order writeToParcel writes it; adding a field means
        // changing both methods.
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

    public static final Creator<DialogConfirmationEvent> CREATOR = new Creator<DialogConfirmationEvent>() {
        @Override
        public DialogConfirmationEvent createFromParcel(final Parcel in) {
            return new DialogConfirmationEvent(in);
        }

        @Override
        public DialogConfirmationEvent[] newArray(final int size) {
            return new DialogConfirmationEvent[size];
        }
    };
}
