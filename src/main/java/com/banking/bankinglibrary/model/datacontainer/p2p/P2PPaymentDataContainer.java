/*
 * Represents one P2P payment read from XML, covering the accounts, amount, fee, message, recipient
 * tokens, status enums and three dates. The dates arrive as text, and after parsing the Commit
 * hook turns each one into a Date. Getters expose the parsed values, and four setters let callers
 * update amount, status and the two flags in memory. hasValidData accepts every instance.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import app.support.DateTimeUtils;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Data Container class for P2PPayment object
 */
@Root(name = "P2PPayment", strict = false)
public class P2PPaymentDataContainer extends P2PCommonObj {
    @Element(name = "fromAccount", required = false)
    private P2PAccountDataContainer mFromAccount;

    @Element(name = "depositAccount", required = false)
    private P2PAccountDataContainer mDepositAccount;

    @Element(name = "amount", required = false)
    private P2PMoney mAmount;

    @Element(name = "messageText", required = false)
    private String mMessageText;

    @Element(name = "paymentFee", required = false)
    private P2PMoney mPaymentFee;

    @Element(name = "sendDate", required = false)
    private String mSendDateString;

    /**
     * This is not an XML element. Only build fills it, from mSendDateString, so it stays null on
     * an instance created in code.
     */
    private Date mSendDate;

    @Element(name = "deliveryDate", required = false)
    private String mDeliveryDateString;

    /**
     * Filled only by build. This class exposes it through toString but has no getter for it.
     */
    private Date mDeliveryDate;

    @Element(name = "expirationDate", required = false)
    private String mExpirationDateString;

    /**
     * Like the delivery date, it is set in build and appears only in toString.
     */
    private Date mExpirationDate;

    @Element(name = "status", required = false)
    private P2PPaymentStatusEnum mStatus;

    @Element(name = "transferSpeed", required = false)
    private P2PTransferSpeedEnum mTransferSpeed;

    @Element(name = "paymentType", required = false)
    private P2PPaymentTypeEnum mPaymentType;

    /**
     * Both flags default to false when their elements are absent.
     */
    @Element(name = "cancelable", required = false)
    private boolean mCancelable;
    @Element(name = "editable", required = false)
    private boolean mIsEditable;

    @Element(name = "senderName", required = false)
    private String mSenderName;

    @Element(name = "sentToEmailToken", required = false)
    private String mSentToEmailToken;

    @Element(name = "sentToPhoneToken", required = false)
    private String mSentToPhoneToken;

    @Element(name = "sentToAccountToken", required = false)
    private String mSentToAccountToken;

    @Element(name = "sentToContact", required = false)
    private String mSentToContact;

    @Element(name = "secondFactorToken", required = false)
    private String mSecondFactorToken;

    @Element(name = "mitigationChannel", required = false)
    private P2PMitigationChannelEnum mMitigationChannel;

    @Element(name = "requestId", required = false)
    private String mRequestId;

    @Element(name = "transactionType", required = false)
    private P2PTransactionTypeEnum mTransactionType;

    @Commit
    private void build() {
        // All three dates use the same month-day-year pattern, with dashes and four-digit years. A
        // string in another layout will not match it.
        mSendDate = DateTimeUtils.parseDate(mSendDateString, "MM-dd-yyyy");
        mDeliveryDate = DateTimeUtils.parseDate(mDeliveryDateString, "MM-dd-yyyy");
        mExpirationDate = DateTimeUtils.parseDate(mExpirationDateString, "MM-dd-yyyy");
    }

    public P2PMoney getAmount() {
        return mAmount;
    }

    public P2PAccountDataContainer getDepositAccount() {
        return mDepositAccount;
    }

    public P2PAccountDataContainer getFromAccount() {
        return mFromAccount;
    }

    public String getMessageText() {
        return mMessageText;
    }

    public P2PMitigationChannelEnum getMitigationChannel() {
        return mMitigationChannel;
    }

    public P2PMoney getPaymentFee() {
        return mPaymentFee;
    }

    public P2PPaymentTypeEnum getPaymentType() {
        return mPaymentType;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getSecondFactorToken() {
        return mSecondFactorToken;
    }

    /**
     * Returns the Date made in build, not the raw XML text.
     */
    public Date getSendDate() {
        return mSendDate;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public String getSentToAccountToken() {
        return mSentToAccountToken;
    }

    public String getSentToContact() {
        return mSentToContact;
    }

    public String getSentToEmailToken() {
        return mSentToEmailToken;
    }

    public String getSentToPhoneToken() {
        return mSentToPhoneToken;
    }

    public P2PPaymentStatusEnum getStatus() {
        return mStatus;
    }

    public P2PTransferSpeedEnum getTransferSpeed() {
        return mTransferSpeed;
    }

    /**
     * No field is checked, so even an empty payment counts as valid.
     */
    @Override
    public boolean hasValidData() {
        return true;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public boolean isEditable() {
        return mIsEditable;
    }

    /**
     * These setters change only this in-memory object.
     */
    public void setAmount(P2PMoney amount) {
        mAmount = amount;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
    }

    public void setStatus(P2PPaymentStatusEnum status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        // Dates are printed as parsed Date objects, not as the raw strings.
        return "P2PPaymentDataContainer [" + super.toString() + ", )fromAccount=" + mFromAccount + ", depositAccount=" + mDepositAccount + ", amount="
            + mAmount + ", messageText=" + mMessageText + ", paymentFee=" + mPaymentFee + ", sendDate=" + mSendDate + ", deliveryDate="
            + mDeliveryDate + ", expirationDate=" + mExpirationDate + ", status=" + mStatus + ", transferSpeed=" + mTransferSpeed + ", paymentType="
            + mPaymentType + ", cancelable=" + mCancelable + ", senderName=" + mSenderName + ", senderEmailToken=" + mSentToEmailToken
            + ", senderPhoneToken=" + mSentToPhoneToken + ", senderAccountToken=" + mSentToAccountToken + ", secondFactorToken=" + mSecondFactorToken
            + ", mitigationChannel=" + mMitigationChannel + "]";
    }
}
