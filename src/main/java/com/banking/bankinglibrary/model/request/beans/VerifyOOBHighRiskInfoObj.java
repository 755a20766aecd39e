/*
 * The verify step of an out-of-band high-risk check, which reuses the init request's fields, adds
 * a state handle and sets request type 1049. It implements Parcelable: writeToParcel writes seven
 * strings, starting with the state handle, and then the loading message id. The Parcel constructor
 * reads them back in the same order. The request type is not parcelled, because both constructors
 * set it directly.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyOOBHighRiskInfoObj extends InitOOBHighRiskInfoObj {

    public VerifyOOBHighRiskInfoObj() {
        setRequestType(1049);
    }

    // Parcelling part

    public VerifyOOBHighRiskInfoObj(Parcel in) {
        // Reads must follow the order in writeToParcel exactly. Moving one line shifts every later
        // value into the wrong field.
        setRequestType(1049);
        setStateHandle(in.readString());
        setTrnxId(in.readString());
        setPaymentId(in.readString());
        setFICustomerId(in.readString());
        setIdType(in.readString());
        setContactInfo(in.readString());
        setChannelType(in.readString());
        setLoadingStatusMessageId(in.readInt());
    }

    private String stateHandle;

    public String getStateHandle() {
        return stateHandle;
    }

    public void setStateHandle(String stateHandle) {
        this.stateHandle = stateHandle;
    }

    @Override
    public int describeContents() {
        // Returning zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, and add any new field to both at
        // the same position.
        dest.writeString(getStateHandle());
        dest.writeString(getTrnxId());
        dest.writeString(getPaymentId());
        dest.writeString(getFICustomerId());
        dest.writeString(getIdType());
        dest.writeString(getContactInfo());
        dest.writeString(getChannelType());
        dest.writeInt(getLoadingStatusMessageId());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<VerifyOOBHighRiskInfoObj> CREATOR = new Parcelable.Creator<VerifyOOBHighRiskInfoObj>() {
        @Override
        public VerifyOOBHighRiskInfoObj createFromParcel(Parcel source) {
            return new VerifyOOBHighRiskInfoObj(source);
        }

        @Override
        public VerifyOOBHighRiskInfoObj[] newArray(int size) {
            return new VerifyOOBHighRiskInfoObj[size];
        }
    };
}
