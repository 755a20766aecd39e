package com.banking.bankinglibrary.model.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is the base class of the bill pay request info object classes,
 * and is responsible for holding the priority of the request.
 */

public class BillPayBaseInfoObj extends BaseInfoObj {

    private int mPriority;

    /**
     * Constructor
     */
    public BillPayBaseInfoObj() {

        super();

    }

    public BillPayBaseInfoObj(final Parcel source){

        super(source);
        // Priority is read after the base fields, which matches writeToParcel. Subclass fields
        // that are not parcelled here are lost when the object crosses a Parcel.
        mPriority = source.readInt();

    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the priority value.
     *
     * @param priority The priority value.
     */
    public void setPriority(final int priority) {

        // No range is enforced. The priority defaults to 0.
        mPriority = priority;

    }

    /**
     * Returns the priority value.
     *
     * @return The priority value.
     */
    public int getPriority() {

        return mPriority;

    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        super.writeToParcel(dest, flags);
        dest.writeInt(mPriority);

    }

    public static final Creator<BillPayBaseInfoObj> CREATOR = new Parcelable.Creator<BillPayBaseInfoObj>() {

        @Override
        public BillPayBaseInfoObj createFromParcel(final Parcel source) {
            return new BillPayBaseInfoObj(source);
        }

        @Override
        public BillPayBaseInfoObj[] newArray(final int size) {
            return new BillPayBaseInfoObj[size];
        }
    };

}
