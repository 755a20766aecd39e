/*
 * A Parcelable value for a repeating schedule that holds a repeat frequency, a start date string,
 * a repeats configuration and an end configuration. writeToParcel and the private Parcel
 * constructor must process the four fields in the same order. equals and hashCode cover all four
 * fields and pass the two nested configurations on to their own equals and hashCode, so two
 * instances built separately with matching values compare equal. toString guards against null
 * nested objects.
 */
package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;

public class SRTConfigurationData implements Parcelable {

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel; it calls the
     * private Parcel constructor.
     */
    public static final Creator<SRTConfigurationData> CREATOR = new Creator<SRTConfigurationData>() {
        @Override
        public SRTConfigurationData createFromParcel(final Parcel in) {
            return new SRTConfigurationData(in);
        }

        @Override
        public SRTConfigurationData[] newArray(final int size) {
            return new SRTConfigurationData[size];
        }
    };

    private RepeatFrequency mRepeatFrequency;
    private String mStartDate;
    private SRTEndConfigurationData mEndConfig;
    private SRTRepeatsConfigurationData mRepeatsConfig;

    /**
     * Leaves all four fields null; toString and equals handle that case.
     */
    public SRTConfigurationData() {}

    /**
     * The parameter order (frequency, date, repeats, end) is not the order used in the Parcel, so
     * callers must not rely on the two matching.
     */
    public SRTConfigurationData(final RepeatFrequency repeatFrequency, String startDate,
                                 SRTRepeatsConfigurationData repeatsConfig,
                                 SRTEndConfigurationData endConfig) {
        this.mStartDate = startDate;
        this.mEndConfig = endConfig;
        this.mRepeatsConfig = repeatsConfig;
        this.mRepeatFrequency = repeatFrequency;
    }

    /**
     * Reads start date, frequency, repeats config and end config in exactly the order
     * writeToParcel writes them; changing one method without the other would assign values to the
     * wrong fields.
     */
    private SRTConfigurationData(final Parcel in) {

        mStartDate = in.readString();
        // The frequency goes through Java serialization in both directions, so the value read back
        // is cast from the Serializable that writeToParcel stored.
        mRepeatFrequency = (RepeatFrequency) in.readSerializable();
        // Each nested Parcelable is read with its own class's loader so the Parcel can find its
        // CREATOR; a null written by writeParcelable comes back as null.
        mRepeatsConfig = in.readParcelable(SRTRepeatsConfigurationData.class.getClassLoader());
        mEndConfig = in.readParcelable(SRTEndConfigurationData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(mStartDate);
        dest.writeSerializable(mRepeatFrequency);
        dest.writeParcelable(mRepeatsConfig, flags);
        dest.writeParcelable(mEndConfig, flags);
    }

    @Override
    public String toString() {

        StringBuilder sb  = new StringBuilder();
        // Shows "null" when the frequency, repeats config or end config is null, as it is after
        // the no-argument constructor.
        sb.append("Frequency : ").append(mRepeatFrequency).append("\n");
        sb.append("Starts").append(" : ").append(mStartDate).append("\n");
        // With a repeats config whose values are "a" and "b", this line adds "Repeats(On : a | And
        // : b)" and a newline.
        sb.append("Repeats").append("(On : ").append(mRepeatsConfig == null ? null : mRepeatsConfig.getRepeatsOnValue()).append(" | And : ").append(mRepeatsConfig == null ? null : mRepeatsConfig.getRepeatsAndValue()).append(")\n");
        sb.append("Ends").append("(Key : ").append(mEndConfig == null ? null : mEndConfig.getEndsConfigKey()).append(" | Value : ").append(mEndConfig == null ? null : mEndConfig.getEndsConfigValue()).append(")");

        return sb.toString();
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SRTConfigurationData)) {
            return false;
        }
        SRTConfigurationData compCofing = (SRTConfigurationData) obj;
        boolean areEqual = true;
        // Each check is folded in with &=, so every field is compared even after a mismatch; null
        // matches only null.
        areEqual &= mStartDate == null ? compCofing.mStartDate == null :
                mStartDate.equals(compCofing.mStartDate);
        // The frequency is compared by reference, not with equals.
        areEqual &= mRepeatFrequency == compCofing.mRepeatFrequency;
        areEqual &= mEndConfig == null ? compCofing.mEndConfig == null :
                mEndConfig.equals(compCofing.mEndConfig);
        areEqual &= mRepeatsConfig == null ? compCofing.mRepeatsConfig == null :
                mRepeatsConfig.equals(compCofing.mRepeatsConfig);
        return areEqual;
    }

    @Override
    public int hashCode() {

        // Hashes the same four fields that equals compares, with the usual factor of 31, so equal
        // objects get equal hashes; with all four fields null the result is 0.
        int result = mStartDate != null ? mStartDate.hashCode() : 0;
        result = 31 * result + (mRepeatFrequency != null ? mRepeatFrequency.hashCode() : 0);
        result = 31 * result + (mEndConfig != null ? mEndConfig.hashCode() : 0);
        result = 31 * result + (mRepeatsConfig != null ? mRepeatsConfig.hashCode() : 0);
        return result;
    }

    public SRTEndConfigurationData getEndConfig() {
        return mEndConfig;
    }

    public RepeatFrequency getRepeatFrequency() {
        return mRepeatFrequency;
    }

    public SRTRepeatsConfigurationData getRepeatsConfig() {
        return mRepeatsConfig;
    }
    public String getStartDate() {
        return mStartDate;
    }

    public void setEndConfig(SRTEndConfigurationData endConfig) {
        mEndConfig = endConfig;
    }

    public void setRepeatFrequency(final RepeatFrequency repeatFrequency) {
        mRepeatFrequency = repeatFrequency;
    }

    public void setRepeatsConfig(SRTRepeatsConfigurationData repeatsConfig) {
        mRepeatsConfig = repeatsConfig;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }
}
