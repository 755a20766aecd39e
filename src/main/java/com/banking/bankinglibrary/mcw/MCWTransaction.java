/*
 * Holds the parameters of one MCW transaction request. The request fields are fixed in the
 * constructor, while an OAuth2 token and a TID are set later through setters on the same instance.
 * Because the class is Serializable, the Locale and all the Strings go with it when it is
 * serialized.
 */
package com.banking.bankinglibrary.mcw;

import java.io.Serializable;
import java.util.Locale;

/**
 * Captures intent for MCW transaction
 */

public class MCWTransaction implements Serializable {
    private final String mInteractionId;
    private final String mAtmId;
    private final String mAccountID;
    private final int mAmount;
    private final String mCurrency;
    private final boolean mPrintedReceipt;
    private final Locale mLocale;

    /**
     * These two are the only mutable fields, and both are null until their setters run.
     */
    private String mOAuth2Token;
    private String mTid;


    public MCWTransaction(String interactionId,
                          String atmId,
                          String accountID,
                          float amount,
                          String currency,
                          boolean printedReceipt,
                          Locale locale) {
        mInteractionId = interactionId;
        mAtmId = atmId;
        mAccountID = accountID;
        // The cast truncates toward zero, so 25.99 becomes 25 and -1.5 becomes -1; values beyond
        // the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
        mAmount = (int) amount;
        mCurrency = currency;
        mPrintedReceipt = printedReceipt;
        mLocale = locale;

        // This makes explicit that no token exists until setOAuth2Token is called; mTid gets no
        // assignment here and stays null by default.
        mOAuth2Token = null;
    }

    public boolean isPrintedReceipt() {
        return mPrintedReceipt;
    }

    public String getAccountID() {
        return mAccountID;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getAtmId() {
        return mAtmId;
    }

    public String getCurrency() {
        return mCurrency;
    }


    public String getInteractionId() {
        return mInteractionId;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public String getOAuth2Token() {
        return mOAuth2Token;
    }

    public String getTid() {
        return mTid;
    }

    public void setOAuth2Token(String oAuth2Token) {
        this.mOAuth2Token = oAuth2Token;
    }

    public void setTid(String tid) {
        this.mTid = tid;
    }
}
