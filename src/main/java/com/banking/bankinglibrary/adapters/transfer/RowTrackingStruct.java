package com.banking.bankinglibrary.adapters.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Remembers one row of the transfer account list by its type, id and shown text, so the row can
 * be found again after the list is rebuilt or the screen is recreated.
 */
public class RowTrackingStruct implements Parcelable {

    public final int rowType;
    public final String rowId;
    public final String rowText;

    public RowTrackingStruct(int rowType, String rowId, String rowText) {
        this.rowType = rowType;
        this.rowId = rowId;
        this.rowText = rowText;
    }

    public int getRowType() {
        return rowType;
    }

    public String getRowId() {
        return rowId;
    }

    public String getRowText() {
        return rowText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowType);
        dest.writeString(rowId);
        dest.writeString(rowText);
    }

    public static final Creator<RowTrackingStruct> CREATOR = new Creator<RowTrackingStruct>() {
        @Override
        public RowTrackingStruct createFromParcel(Parcel in) {
            return new RowTrackingStruct(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public RowTrackingStruct[] newArray(int size) {
            return new RowTrackingStruct[size];
        }
    };
}
