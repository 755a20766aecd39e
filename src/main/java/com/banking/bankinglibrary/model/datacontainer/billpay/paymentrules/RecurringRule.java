/*
 * Models the recurring-payment part of a payment rule, read from XML by Simple XML and passed
 * between Android components as a Parcelable. End date and number of payments are alternatives,
 * and each setter clears the other when given a usable value. After parsing, postProcess drops any
 * Money whose amount text is empty, so callers can treat a null amount as no amount.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Represents a recurring rule element
 */
@Root(strict = false)
public class RecurringRule implements Parcelable {

    @Element(name = "paymentAmount", required = false)
        private Money mPaymentAmount;

    /**
     * This XML name starts with a capital F, unlike the other elements, so the response must use
     * exactly that case.
     */
    @Element(name = "FinalPaymentAmount", required = false)
        private Money mFinalPaymentAmount;

    @Element(name = "frequency", required = false)
        private String mFrequency;

    @Element(name = "startDate", required = false)
        private String mStartDate;

    @Element(name = "endDate", required = false)
        private String mEndDate;

    @Element(name = "modelExpirationAlert", required = false)
        private Boolean mIsModelExpirationAlert;

    @Element(name = "numberOfPayments", required = false)
        private Integer mNumberOfPayments = null;

    @Element(data = true, name = "memo", required = false)
        private String mMemo;

    public RecurringRule() {
    }

    /**
     * Reads in writeToParcel's order, where the expiration alert sits between start date and end
     * date rather than in declaration order, so both methods must change together.
     */
    private RecurringRule(Parcel in) {
        mPaymentAmount = in.readParcelable(Money.class.getClassLoader());
        mFinalPaymentAmount = in.readParcelable(Money.class.getClassLoader());
        mFrequency = in.readString();
        mStartDate = in.readString();
        mIsModelExpirationAlert = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mEndDate = in.readString();
        mNumberOfPayments = (Integer) in.readValue(Integer.class.getClassLoader());
        mMemo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mPaymentAmount, flags);
        out.writeParcelable(mFinalPaymentAmount, flags);
        out.writeString(mFrequency);
        out.writeString(mStartDate);
        // writeValue keeps null for the boxed alert and count, so an unset value does not become
        // false or 0 on the receiving side.
        out.writeValue(mIsModelExpirationAlert);
        out.writeString(mEndDate);
        out.writeValue(mNumberOfPayments);
        out.writeString(mMemo);
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Money getFinalPaymentAmount() {
        return mFinalPaymentAmount;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public String getMemo() {
        return mMemo;
    }

    /**
     * An absent count reads as 0, the same value setNumberOfPayments treats as no count.
     */
    public int getNumberOfPayments() {
        return mNumberOfPayments != null ? mNumberOfPayments : 0;
    }

    public Money getPaymentAmount() {
        return mPaymentAmount;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public boolean isModelExpirationAlert() {
        return mIsModelExpirationAlert != null ? mIsModelExpirationAlert : false;
    }

    /**
     * Runs after Simple XML fills the fields and replaces a Money with null when its getAmount
     * returns null or an empty string.
     */
    @Commit
    public void postProcess(){
        if(mPaymentAmount != null && TextUtils.isEmpty(mPaymentAmount.getAmount())){
            mPaymentAmount = null;
        }

        if(mFinalPaymentAmount!= null && TextUtils.isEmpty(mFinalPaymentAmount.getAmount())){
            mFinalPaymentAmount = null;
        }
    }

    /**
     * Empty text counts as no end date: "" or null stores null and keeps any payment count, and
     * only a real date clears the count.
     */
    public void setEndDate(String endDate) {

        if (TextUtils.isEmpty(endDate)) {
            endDate = null;
        }

        mEndDate = endDate;
        if (endDate != null) {
            mNumberOfPayments = null;
        }
    }

    public void setFinalPaymentAmount(Money finalPaymentAmount) {
        this.mFinalPaymentAmount = finalPaymentAmount;
    }

    public void setFrequency(String frequency) {
        mFrequency = frequency;
    }

    public void setIsModelExpirationAlert(boolean isModelExpirationAlert) {
        mIsModelExpirationAlert = isModelExpirationAlert;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    /**
     * Zero or negative means no count: 12 stores 12 and clears the end date, while 0 stores null
     * and keeps any end date.
     */
    public void setNumberOfPayments(int numOfPayments) {
        if (numOfPayments > 0) {
            mNumberOfPayments = numOfPayments;
        } else {
            mNumberOfPayments = null;
        }
        if (mNumberOfPayments != null) {
            mEndDate = null;
        }
    }

    public void setPaymentAmount(Money paymentAmount) {
        mPaymentAmount = paymentAmount;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public static final Creator<RecurringRule> CREATOR = new Creator<RecurringRule>() {
        public RecurringRule createFromParcel(Parcel in) {
            return new RecurringRule(in);
        }

        public RecurringRule[] newArray(int size) {
            return new RecurringRule[size];
        }
    };

}
