package com.banking.bankinglibrary.model.datacontainer.account;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Simple XML mapping of an account number; strict = false lets unknown child elements through.
 * Each representation is optional and stays null when its element is absent.
 */
@Root(name = "accountNumber", strict = false)
public class AccountNumber implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so every value survives a round trip
     * through a Parcel.
     */
    public static final Creator<AccountNumber> CREATOR = new Creator<AccountNumber>() {

        @Override
        public AccountNumber createFromParcel(final Parcel in) {
            // Using a Parcel constructor
            return new AccountNumber(in);
        }

        @Override
        public AccountNumber[] newArray(final int size) {
            return new AccountNumber[size];
        }
    };

    @Element(name = "displayValue", required = false)
    private String mDisplayValue; // Masked Value to display in the UI.

    @Element(name = "hostValue", required = false)
    private String mHostValue; // The account number for core processing.

    @Element(name = "billPayValue", required = false)
    private String mBillPayValue; // Unmasked Account Number for billpay.

    @Element(name = "pfmValue", required = false)
    private String mPfmValue; // Masked Account Number for PFM.

    @Element(name = "plasticCardValue", required = false)
    private String mPlasticCardValue; // Masked Account Number to display as Plastic Card or Check.

    @Element(name = "rdcAccountValue", required = false)
    private String mRdcValue; // Unmasked representation of the account.

    @Element(name = "rawHostValue", required = false)
    private String mRawHostValue; // The account number for host raw processing.

    /**
     * Instantiates a new Account number.
     */
    public AccountNumber() {
    }

    /**
     * Parcelable Constructor.
     * <p/>
     * Fields are read in the same order in which {@link #writeToParcel(Parcel, int)} writes them.
     *
     * @param in Parcel.
     */
    public AccountNumber(final Parcel in) {
        // Reads in the order writeToParcel writes: host value first, then RDC value, then the rest.
        // Changing one side without the other swaps the strings.
        mHostValue = in.readString();
        mRdcValue = in.readString();
        mDisplayValue = in.readString();
        mBillPayValue = in.readString();
        mPfmValue = in.readString();
        mPlasticCardValue = in.readString();
        mRawHostValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets bill pay value.
     *
     * @return the bill pay value
     */
    public final String getBillPayValue() {
        return mBillPayValue;
    }

    /**
     * Gets display value.
     *
     * @return the display value
     */
    public final String getDisplayValue() {
        return mDisplayValue;
    }

    /**
     * Gets host value.
     *
     * @return the host value
     */
    public final String getHostValue() {
        return mHostValue;
    }

    /**
     * Gets pfm value.
     *
     * @return the pfm value
     */
    public final String getPfmValue() {
        return mPfmValue;
    }

    /**
     * Gets plastic card value.
     *
     * @return the plastic card value
     */
    public final String getPlasticCardValue() {
        return mPlasticCardValue;
    }

    /**
     * Gets raw host value.
     *
     * @return the raw host value
     */
    public final String getRawHostValue() {
        return mRawHostValue;
    }

    /**
     * Gets rdc value.
     *
     * @return the rdc value
     */
    public final String getRdcValue() {
        return mRdcValue;
    }

    /**
     * Sets bill pay value.
     *
     * @param billPayValue Unmasked Account Number for billpay.
     */
    public void setBillPayValue(final String billPayValue) {
        this.mBillPayValue = billPayValue;
    }

    /**
     * Sets display value.
     *
     * @param displayValue Masked Value to display in the UI.
     */
    public void setDisplayValue(final String displayValue) {
        this.mDisplayValue = displayValue;
    }

    /**
     * Sets host value.
     *
     * @param hostValue The account number for core processing.
     */
    public void setHostValue(final String hostValue) {
        this.mHostValue = hostValue;
    }

    /**
     * Sets pfm value.
     *
     * @param pfmValue Masked Account Number for PFM.
     */
    public void setPfmValue(final String pfmValue) {
        this.mPfmValue = pfmValue;
    }

    /**
     * Sets plastic card value.
     *
     * @param plasticCardValue Masked Account Number to display as Plastic Card or Check.
     */
    public void setPlasticCardValue(final String plasticCardValue) {
        this.mPlasticCardValue = plasticCardValue;
    }

    /**
     * Sets raw host value.
     *
     * @param rawHostValue The account number for host raw processing.
     */
    public void setRawHostValue(final String rawHostValue) {
        this.mRawHostValue = rawHostValue;
    }

    /**
     * Sets rdc value.
     *
     * @param rdcValue Unmasked representation of the account.
     */
    public void setRdcValue(final String rdcValue) {
        this.mRdcValue = rdcValue;
    }

    @Override
    public String toString() {
        // Prints every representation, the unmasked ones included, so the result carries the full
        // account values.
        return "AccountNumber{" +
            "mHostValue='" + mHostValue + '\'' +
            ", mDisplayValue='" + mDisplayValue + '\'' +
            ", mBillPayValue='" + mBillPayValue + '\'' +
            ", mPfmValue='" + mPfmValue + '\'' +
            ", mPlasticCardValue='" + mPlasticCardValue + '\'' +
            ", mRdcValue='" + mRdcValue + '\'' +
            ", mRawHostValue='" + mRawHostValue + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // The order here must match the Parcel constructor.
        parcel.writeString(mHostValue);
        parcel.writeString(mRdcValue);
        parcel.writeString(mDisplayValue);
        parcel.writeString(mBillPayValue);
        parcel.writeString(mPfmValue);
        parcel.writeString(mPlasticCardValue);
        parcel.writeString(mRawHostValue);
    }
}
