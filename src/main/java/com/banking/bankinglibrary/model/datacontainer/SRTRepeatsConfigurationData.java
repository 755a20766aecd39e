/*
 * A Parcelable pair of strings for the "On" and "And" parts of a schedule's repeat setting, nested
 * inside SRTConfigurationData. Both strings start empty, not null. The Parcel holds the "On" value
 * and then the "And" value. equals and hashCode work on both strings and handle null.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

public class SRTRepeatsConfigurationData implements Parcelable {

    public SRTRepeatsConfigurationData() {

    }

    public static final Creator<SRTRepeatsConfigurationData> CREATOR = new Creator<SRTRepeatsConfigurationData>() {
        @Override
        public SRTRepeatsConfigurationData createFromParcel(final Parcel in) {
            return new SRTRepeatsConfigurationData(in);
        }

        @Override
        public SRTRepeatsConfigurationData[] newArray(final int size) {
            return new SRTRepeatsConfigurationData[size];
        }
    };

    /**
     * The empty defaults make two newly built instances equal, and toString prints empty text for
     * them, not "null"; a null set later is still kept and sent through the Parcel as null.
     */
    private String mRepeatsOnValue = "";
    private String mRepeatsAndValue = "";

    /**
     * Reads the "On" value and then the "And" value, the same order writeToParcel uses; a null
     * that was written comes back as null, not as the empty default.
     */
    private SRTRepeatsConfigurationData(final Parcel in) {

        mRepeatsOnValue = in.readString();
        mRepeatsAndValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(mRepeatsOnValue);
        dest.writeString(mRepeatsAndValue);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SRTRepeatsConfigurationData)) {
            return false;
        }

        SRTRepeatsConfigurationData compCofing = (SRTRepeatsConfigurationData) obj;
        boolean areEqual = true;
        // Compares null-safely, so a null "On" value matches only another null and not the empty
        // default.
        areEqual &= mRepeatsOnValue == null ? compCofing.mRepeatsOnValue == null : mRepeatsOnValue
                .equals(compCofing.mRepeatsOnValue);
        areEqual &= mRepeatsAndValue == null ? compCofing.mRepeatsAndValue == null :
                mRepeatsAndValue.equals(compCofing.mRepeatsAndValue);
        return areEqual;
    }

    @Override
    public int hashCode() {

        // With both values empty the result is 0, the same as with both null, because
        // "".hashCode() is 0.
        int result = mRepeatsOnValue != null ? mRepeatsOnValue.hashCode() : 0;
        result = 31 * result + (mRepeatsAndValue != null ? mRepeatsAndValue.hashCode() : 0);
        return result;
    }

    public String getRepeatsAndValue() {
        return mRepeatsAndValue;
    }

    public String getRepeatsOnValue() {
        return mRepeatsOnValue;
    }

    /**
     * The parameter is called a key, but it is stored as the "And" value that the getter returns.
     */
    public void setRepeatsAndValue(String repeatsAndKey) {
        mRepeatsAndValue = repeatsAndKey;
    }

    public void setRepeatsOnValue(String repeatsOnKey) {
        mRepeatsOnValue = repeatsOnKey;
    }
}
