/*
 * A Parcelable pair of strings, an end key and an end value, nested inside SRTConfigurationData.
 * The Parcel holds the key and then the value. equals and hashCode work on both strings, and each
 * treats null as a value of its own.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

public class SRTEndConfigurationData implements Parcelable {

    /**
     * Leaves key and value null; SRTConfigurationData.toString then prints "null" for both.
     */
    public SRTEndConfigurationData() {

    }

    public static final Creator<SRTEndConfigurationData> CREATOR = new Creator<SRTEndConfigurationData>() {
        @Override
        public SRTEndConfigurationData createFromParcel(final Parcel in) {
            return new SRTEndConfigurationData(in);
        }

        @Override
        public SRTEndConfigurationData[] newArray(final int size) {
            return new SRTEndConfigurationData[size];
        }
    };

    private String mEndConfigKey;
    private String mEndConfigValue;

    /**
     * Reads the key and then the value, the same order writeToParcel uses.
     */
    private SRTEndConfigurationData(final Parcel in) {

        mEndConfigKey = in.readString();
        mEndConfigValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(mEndConfigKey);
        dest.writeString(mEndConfigValue);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SRTEndConfigurationData)) {
            return false;
        }
        SRTEndConfigurationData compCofing = (SRTEndConfigurationData) obj;
        boolean areEqual = true;
        // A null key equals only a null key, and the same goes for the value.
        areEqual &= mEndConfigKey == null ? compCofing.mEndConfigKey == null : mEndConfigKey.equals(compCofing.mEndConfigKey);
        areEqual &= mEndConfigValue == null ? compCofing.mEndConfigValue == null : mEndConfigValue.equals(compCofing.mEndConfigValue);
        return areEqual;
    }

    @Override
    public int hashCode() {

        // With a null key and a value "x", the result is 31 * 0 + "x".hashCode(), which is just
        // the hash of "x".
        int result = mEndConfigKey != null ? mEndConfigKey.hashCode() : 0;
        result = 31 * result + (mEndConfigValue != null ? mEndConfigValue.hashCode() : 0);
        return result;
    }

    /**
     * Sets both strings directly; either one may be null.
     */
    public SRTEndConfigurationData(String configKey, String configValue) {
        mEndConfigKey = configKey;
        mEndConfigValue = configValue;
    }

    /**
     * SRTConfigurationData.toString prints this value as the "Key" part of its "Ends" line.
     */
    public String getEndsConfigKey() {
        return mEndConfigKey;
    }

    public String getEndsConfigValue() {
        return mEndConfigValue;
    }

    public void setEndsConfigKey(String endsConfigKey) {
        mEndConfigKey = endsConfigKey;
    }

    public void setEndsConfigValue(String endsConfigValue) {
        mEndConfigValue = endsConfigValue;
    }
}
