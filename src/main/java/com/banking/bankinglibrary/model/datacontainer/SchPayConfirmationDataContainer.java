/*
 * A plain holder for a scheduled payment confirmation made of ten string fields, filled through
 * setters and read through getters. It has no XML annotations and does no parsing, checking or
 * conversion, so the amount and the payment date stay exactly the strings a caller passes in.
 * Every accessor is final, so subclasses cannot change how a field is read or written.
 */
package com.banking.bankinglibrary.model.datacontainer;

public class SchPayConfirmationDataContainer extends BaseDataContainer {

    /**
     * Every field is null until its setter is called, and the getters return null for any field
     * never set.
     */
    private String mStrPaymentIdentifier;
    private String mPaymentStatus;
    private String mStrPayeeIdentifier;
    private String mStrFundingAcctIdentifier;
    private String mStrConfirmationNum;
    private String mStrCurrencyCode;
    /**
     * Holds the amount as text with no numeric type, so it is up to callers to pair it with the
     * currency code and format it.
     */
    private String mStraAmount;
    private String mStrPaymentDate;
    private String mStrDeliveryMethod;
    private String mStrFundingMethod;

    /**
     * Returns the string passed to setAmount unchanged, or null if that setter was never called.
     */
    public final String getAmount() {
        return mStraAmount;
    }

    public final String getConfirmationNum() {
        return mStrConfirmationNum;
    }

    public final String getCurrencyCode() {
        return mStrCurrencyCode;
    }

    public final String getDeliveryMethod() {
        return mStrDeliveryMethod;
    }

    public final String getFundingAcctIdentifier() {
        return mStrFundingAcctIdentifier;
    }

    public final String getFundingMethod() {
        return mStrFundingMethod;
    }

    public final String getPayeeIdentifier() {
        return mStrPayeeIdentifier;
    }

    public final String getPaymentDate() {
        return mStrPaymentDate;
    }

    /**
     * The payment identifier and the confirmation number are kept in separate fields, and nothing
     * here links or checks one against the other.
     */
    public final String getPaymentIdentifier() {
        return mStrPaymentIdentifier;
    }

    public final String getPaymentStatus() {
        return mPaymentStatus;
    }

    // Setters
    public final void setAmount(final String strAmount) {
        // Stores the string as given, with no parsing or range check, so a blank or non-numeric
        // amount is kept as it is.
        mStraAmount = strAmount;
    }

    public final void setConfirmationNum(final String strConfirmationNumber) {
        mStrConfirmationNum = strConfirmationNumber;
    }

    public final void setCurrencyCode(final String strCurrencyCode) {
        mStrCurrencyCode = strCurrencyCode;
    }

    public final void setDeliveryMethod(final String strDeliveryMethod) {
        mStrDeliveryMethod = strDeliveryMethod;
    }

    public final void setFundingAcctIdentifier(final String strFundingAcctIdentifier) {
        mStrFundingAcctIdentifier = strFundingAcctIdentifier;
    }

    public final void setFundingMethod(final String strFundingMethod) {
        mStrFundingMethod = strFundingMethod;
    }

    public final void setPayeeIdentifier(final String strPayeeIdentifier) {
        mStrPayeeIdentifier = strPayeeIdentifier;
    }

    /**
     * The date is stored as a string in whatever format the caller uses; nothing here parses or
     * checks it.
     */
    public final void setPaymentDate(final String strPaymentDate) {
        mStrPaymentDate = strPaymentDate;
    }

    public final void setPaymentIdentifier(final String strPaymentIdentifier) {
        mStrPaymentIdentifier = strPaymentIdentifier;
    }

    /**
     * The status is stored as free text, with no check against a fixed set of values.
     */
    public final void setPaymentStatus(final String paymentStatus) {
        mPaymentStatus = paymentStatus;
    }
}
