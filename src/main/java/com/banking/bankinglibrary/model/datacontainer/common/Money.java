/*
 * Maps an amount element holding a nested amount string and a currency code, and makes it
 * Parcelable. The amount stays text and defaults to an empty string, while the currency code
 * defaults to null. The parcel order is amount then currency code.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "amount", strict = false)
public class Money implements Parcelable {

    public static final Creator<Money> CREATOR = new Creator<Money>() {

        @Override
        public Money createFromParcel(Parcel source) {
            return new Money(source);
        }

        @Override
        public Money[] newArray(int size) {
            return new Money[size];
        }

    };

    /**
     * The inner element shares the name amount with the root element; it holds the value as text,
     * not as a number.
     */
    @Element(name = "amount", required = false)
    private String mAmount = "";

    @Element(name = "currencyCode", required = false)
    private String mCurrenyCode;

    public Money() {

    }

    /**
     * Must read in the same order writeToParcel writes: amount first, then currency code.
     */
    public Money(Parcel source) {
        mAmount = source.readString();
        mCurrenyCode = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getAmount() {
        return mAmount;
    }

    public final String getCurrenyCode() {
        return mCurrenyCode;
    }

    public final void setAmount(String mAmount) {
        this.mAmount = mAmount;
    }

    public final void setCurrenyCode(String mCurrenyCode) {
        this.mCurrenyCode = mCurrenyCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAmount);
        dest.writeString(mCurrenyCode);
    }

}
