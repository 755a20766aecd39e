package com.banking.bankinglibrary.model.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is the base class of all request info object classes,
 * and is responsible for holding data that is common among
 * all of the request types.
 */

public class BaseInfoObj implements Parcelable {

    /**
     * This counter is not synchronized. It resets when the process restarts, so ids are unique
     * only within one process.
     */
    private static int sCounter = 0;

    private long mRequestId;
    private int mLoadingStatusMessageId;
    private int mRequestType;

    /**
     * Constructor
     */
    public BaseInfoObj() {

        // Ids start at 1. An object read from a Parcel keeps its original id and does not advance
        // the counter.
        mRequestId = ++sCounter;

    }

    public BaseInfoObj(final Parcel source){

        // The read order must match writeToParcel: id, then type, then message id.
        mRequestId = source.readLong();
        mRequestType = source.readInt();
        mLoadingStatusMessageId = source.readInt();

    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This method returns the status message ID for the request.
     *
     * @return The message ID associated with the request status.
     */
    public int getLoadingStatusMessageId() {

        return mLoadingStatusMessageId;

    }

    /**
     * This method returns the request ID for the request.
     *
     * @return The ID associated with the request.
     */
    public long getRequestId() {

        return mRequestId;

    }

    /**
     * This method returns the specific type of request.
     *
     * @return The ID associated with the request type.
     */
    public int getRequestType() {

        return mRequestType;

    }

    /**
     * This method sets the status message ID for the request
     * based on the specified value.
     *
     * @param loadingStatusMessageId The message ID associated
     *                               with the request status.
     */
    public void setLoadingStatusMessageId(final int loadingStatusMessageId) {

        mLoadingStatusMessageId = loadingStatusMessageId;

    }

    /**
     * This method sets the specific type of request
     * based on the specified value.
     *
     * @param requestType The request type.
     */
    public void setRequestType(final int requestType) {

        mRequestType = requestType;

    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeLong(mRequestId);
        dest.writeInt(mRequestType);
        dest.writeInt(mLoadingStatusMessageId);

    }

    /**
     * This creator rebuilds only a BaseInfoObj. A subclass that does not define its own CREATOR
     * loses its subclass fields and type.
     */
    public static final Parcelable.Creator<BaseInfoObj> CREATOR = new Parcelable.Creator<BaseInfoObj>() {

        @Override
        public BaseInfoObj createFromParcel(final Parcel source) {
            return new BaseInfoObj(source);
        }

        @Override
        public BaseInfoObj[] newArray(final int size) {
            return new BaseInfoObj[size];
        }
    };

}
