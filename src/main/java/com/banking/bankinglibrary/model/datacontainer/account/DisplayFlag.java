package com.banking.bankinglibrary.model.datacontainer.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Account display flags.
 * <p/>
 * Flags to verify if an account has transfers or full history available.
 */
@Root(name = "displayFlag", strict = false)
public class DisplayFlag implements Parcelable {

    /**
     * Recreates flags through the Parcel constructor, which reads four ints in a fixed order.
     */
    public static final Creator<DisplayFlag> CREATOR = new Creator<DisplayFlag>() {

        @Override
        public DisplayFlag createFromParcel(final Parcel in) {
            // Using a Parcel constructor
            return new DisplayFlag(in);
        }

        @Override
        public DisplayFlag[] newArray(final int size) {
            return new DisplayFlag[size];
        }
    };

    /**
     * A missing element leaves the primitive default, so an absent flag reads as false.
     */
    @Element(name = "summary", required = false)
    private boolean mIsSummary; // Indicates if summary info is available.

    @Element(name = "transferTo", required = false)
    private boolean mIsTransferTo; // Indicates if an account can be selected to transfer to.

    @Element(name = "transferFrom", required = false)
    private boolean mIsTransferFrom; // Indicates if an account can be selected to transfer from.

    @Element(name = "isHistoryEnabled", required = false)
    private boolean mIsHistoryEnabled; // Indicates if account history is available.

    /**
     * Instantiates a new Display flag.
     */
    public DisplayFlag() {
    }

    /**
     * Parcelable Constructor.
     *
     * @param in  Parcel.
     */
    public DisplayFlag(final Parcel in) {
        // Each flag travels as an int; only 1 maps to true, and any other value reads as false.
        // Order: summary, transfer to, transfer from, history.
        mIsSummary = in.readInt() == 1;
        mIsTransferTo = in.readInt() == 1;
        mIsTransferFrom = in.readInt() == 1;
        mIsHistoryEnabled = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Is history enabled.
     *
     * @return true if history is enabled.
     */
    public final boolean isHistoryEnabled() {
        return mIsHistoryEnabled;
    }

    /**
     * Is summary.
     *
     * @return true if it has summary.
     */
    public final boolean isSummary() {
        return mIsSummary;
    }

    /**
     * Is transfer from.
     *
     * @return true for transfer from.
     */
    public final boolean isTransferFrom() {
        return mIsTransferFrom;
    }

    /**
     * Is transfer to.
     *
     * @return true for transfer to.
     */
    public final boolean isTransferTo() {
        return mIsTransferTo;
    }

    /**
     * Sets is history enabled.
     *
     * @param isHistoryEnabled Indicates if account history is available.
     */
    public void setIsHistoryEnabled(final boolean isHistoryEnabled) {
        this.mIsHistoryEnabled = isHistoryEnabled;
    }

    /**
     * Sets is summary.
     *
     * @param isSummary Indicates if summary info is available.
     */
    public void setIsSummary(final boolean isSummary) {
        this.mIsSummary = isSummary;
    }

    /**
     * Sets transfer from.
     *
     * @param transferFrom Indicates if an account can be selected to transfer from
     */
    public void setIsTransferFrom(final boolean transferFrom) {
        this.mIsTransferFrom = transferFrom;
    }

    /**
     * Sets transfer to.
     *
     * @param transferTo Indicates if an account can be selected to transfer to
     */
    public void setIsTransferTo(final boolean transferTo) {
        this.mIsTransferTo = transferTo;
    }

    @Override
    public String toString() {
        return "DisplayFlag{" +
            "mIsSummary=" + mIsSummary +
            ", mIsTransferTo=" + mIsTransferTo +
            ", mIsTransferFrom=" + mIsTransferFrom +
            ", mIsHistoryEnabled=" + mIsHistoryEnabled +
            '}';
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // Write order must match the Parcel constructor, because the four ints carry no names.
        parcel.writeInt(mIsSummary ? 1 : 0);
        parcel.writeInt(mIsTransferTo ? 1 : 0);
        parcel.writeInt(mIsTransferFrom ? 1 : 0);
        parcel.writeInt(mIsHistoryEnabled ? 1 : 0);
    }
}
