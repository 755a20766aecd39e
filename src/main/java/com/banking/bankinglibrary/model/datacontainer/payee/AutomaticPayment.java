package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Holds the data about automatic payment.
 */
@Root(name = "automaticPayment", strict = false)
public class AutomaticPayment implements Parcelable {
    /**
     * Parcelable creator; reads fields in the same order writeToParcel writes them.
     */
    public static final Creator<AutomaticPayment> CREATOR = new Creator<AutomaticPayment>() {
        @Override
        public AutomaticPayment createFromParcel(Parcel in) {
            return new AutomaticPayment(in);
        }

        @Override
        public AutomaticPayment[] newArray(int size) {
            return new AutomaticPayment[size];
        }
    };
    /**
     * The account id.
     */
    @Element(name = "accountId", required = false)
    private String mAccountId;

    /**
     * The account name.
     */
    @Element(name = "accountName", required = false)
    private String mAccountName;

    /**
     * The account nickname.
     */
    @Element(name = "accountNickname", required = false)
    private String mAccountNickname;

    /**
     * The payment action.
     */
    @Element(name = "paymentAction", required = false)
    private PaymentAction mPaymentAction = new PaymentAction();

    /**
     * Whether to pay when the bill arrives.
     */
    @Element(name = "payWhenBillArrives", required = false)
    private Boolean mPayWhenBillArrives;

    /**
     * The time frame before due date.
     */
    @Element(name = "daysBeforeDueDate", required = false)
    private Integer mDaysBeforeDueDate;

    /**
     * The memo.
     */
    @Element(data = true, name = "memo", required = false)
    private String mMemo;

    /**
     * Needed by the XML parser and for building a payment locally.
     */
    public AutomaticPayment() {
    }

    /**
     * Read order must match writeToParcel exactly; readValue keeps null for the boxed fields and
     * the payment action.
     */
    private AutomaticPayment(Parcel in) {
        mAccountId = in.readString();
        mAccountName = in.readString();
        mAccountNickname = in.readString();
        // readValue relies on PaymentAction being a type Parcel can write, as writeValue is used
        // on the other side.
        mPaymentAction = (PaymentAction) in.readValue(PaymentAction.class.getClassLoader());
        mPayWhenBillArrives = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mDaysBeforeDueDate = (Integer) in.readValue(Integer.class.getClassLoader());
        mMemo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the account id.
     *
     * @return the account id
     */
    public String getAccountId() {
        return mAccountId;
    }

    /**
     * Gets the account name.
     *
     * @return the account name
     */
    public String getAccountName() {
        return mAccountName;
    }

    /**
     * Gets the account nickname.
     *
     * @return the account nickname
     */
    public String getAccountNickname() {
        return mAccountNickname;
    }

    /**
     * Gets the days before due date.
     *
     * @return the days before due date
     */
    public int getDaysBeforeDueDate() {
        // Returns 0 when unset, which also happens after choosing pay-when-bill-arrives, so 0 does
        // not prove a zero-day lead was chosen.
        return mDaysBeforeDueDate != null ? mDaysBeforeDueDate : 0;
    }

    /**
     * Gets the memo.
     *
     * @return the memo
     */
    public String getMemo() {
        return mMemo;
    }

    /**
     * Gets the "payment" action.
     *
     * @return the "payment" action
     */
    public PaymentAction getPaymentAction() {
        return mPaymentAction;
    }

    /**
     * Checks if is pay when bill arrives.
     *
     * @return true, if is pay when bill arrives
     */
    public boolean isPayWhenBillArrives() {
        // Null, meaning not set, is reported as false.
        return mPayWhenBillArrives != null ? mPayWhenBillArrives : false;
    }

    /**
     * Sets the account id.
     *
     * @param accountId
     *         the new account id
     */
    public void setAccountId(final String accountId) {
        mAccountId = accountId;
    }

    /**
     * Sets the account name.
     *
     * @param accountName
     *         the new account name
     */
    public void setAccountName(final String accountName) {
        mAccountName = accountName;
    }

    /**
     * Sets the account nickname.
     *
     * @param accountNickname
     *         the new account nickname
     */
    public void setAccountNickname(final String accountNickname) {
        mAccountNickname = accountNickname;
    }

    /**
     * Sets the days before due date.
     *
     * @param daysBeforeDueDate
     *         the new days before due date
     */
    public void setDaysBeforeDueDate(final int daysBeforeDueDate) {
        // The two timing options exclude each other: a value of 0 or more selects days before the
        // due date and clears pay-when-bill-arrives; any negative value, e.g. -1, selects
        // pay-when-bill-arrives and clears the days.
        if (daysBeforeDueDate >= 0) {
            mDaysBeforeDueDate = daysBeforeDueDate;
            mPayWhenBillArrives = false;
        } else {
            mDaysBeforeDueDate = null;
            mPayWhenBillArrives = true;
        }
    }

    /**
     * Sets the memo.
     *
     * @param memo
     *         the new memo
     */
    public void setMemo(final String memo) {
        mMemo = memo;
    }

    /**
     * Sets the pay when bill arrives.
     *
     * @param value
     *         the new pay when bill arrives
     */
    public void setPayWhenBillArrives(final boolean value) {
        mPayWhenBillArrives = value;
        // Setting false leaves the days untouched, so both can end up unset.
        if (value) {
            mDaysBeforeDueDate = null;
        }
    }

    /**
     * Sets the payment action.
     *
     * @param paymentAction
     *         the new payment action
     */
    public void setPaymentAction(final PaymentAction paymentAction) {
        mPaymentAction = paymentAction;
    }

    /**
     * Field order here defines the parcel format; keep it in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountId);
        dest.writeString(mAccountName);
        dest.writeString(mAccountNickname);
        dest.writeValue(mPaymentAction);
        dest.writeValue(mPayWhenBillArrives);
        dest.writeValue(mDaysBeforeDueDate);
        dest.writeString(mMemo);
    }
}
