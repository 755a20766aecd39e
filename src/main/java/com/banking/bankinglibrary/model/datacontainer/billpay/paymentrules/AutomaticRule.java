/*
 * Models the automatic-payment part of a payment rule, read from XML by Simple XML with unknown
 * elements ignored and passed between Android components as a Parcelable. The setters keep
 * pay-when-bill-arrives and days-before-due-date apart, and the getters turn absent values into
 * false and 0.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents an automatic rule element
 */
@Root(strict = false)
public class AutomaticRule implements Parcelable {

    @Element(name = "payWhenBillArrives", required = false)
        private Boolean mPayWhenBillArrives;

    @Element(name = "daysBeforeDueDate", required = false)
        private Integer mDaysBeforeDueDate;

    @Element(data = true, name = "memo", required = false)
        private String mMemo;

    @Element(name = "paymentAction", required = false)
        private PaymentAction mPaymentAction;

    public AutomaticRule() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (action, flag, days, memo), so
     * changing one order without the other misassigns values.
     */
    private AutomaticRule(Parcel in) {
        mPaymentAction = (PaymentAction) in.readParcelable(PaymentAction.class.getClassLoader());
        mPayWhenBillArrives = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mDaysBeforeDueDate = (Integer) in.readValue(Integer.class.getClassLoader());
        mMemo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mPaymentAction, flags);
        // writeValue is used for the boxed Boolean and Integer so that a null value survives the
        // round trip.
        out.writeValue(mPayWhenBillArrives);
        out.writeValue(mDaysBeforeDueDate);
        out.writeString(mMemo);
    }

    public int getDaysBeforeDueDate() {
        return mDaysBeforeDueDate != null ? mDaysBeforeDueDate : 0;
    }

    public String getMemo() {
        return mMemo;
    }

    public PaymentAction getPaymentAction() {
        return mPaymentAction;
    }

    public boolean isPayWhenBillArrives() {
        return mPayWhenBillArrives != null ? mPayWhenBillArrives : false;
    }

    /**
     * A negative value means pay when the bill arrives: -1 clears the days and sets the flag true,
     * while 0 or 3 stores the days and clears the flag.
     */
    public void setDaysBeforeDueDate(int daysBeforeDueDate) {
        if (daysBeforeDueDate >= 0) {
            mDaysBeforeDueDate = daysBeforeDueDate;
            mPayWhenBillArrives = false;
        } else {
            mDaysBeforeDueDate = null;
            mPayWhenBillArrives = true;
        }
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    /**
     * Setting true clears the days, but setting false leaves any stored days untouched.
     */
    public void setPayWhenBillArrives(boolean payImmediately) {
        mPayWhenBillArrives = payImmediately;
        if (payImmediately) {
            mDaysBeforeDueDate = null;
        }
    }

    public void setPaymentAction(PaymentAction paymentAction) {
        mPaymentAction = paymentAction;
    }

    public static final Parcelable.Creator<AutomaticRule> CREATOR = new Parcelable.Creator<AutomaticRule>() {
        public AutomaticRule createFromParcel(Parcel in) {
            return new AutomaticRule(in);
        }

        public AutomaticRule[] newArray(int size) {
            return new AutomaticRule[size];
        }
    };

}
