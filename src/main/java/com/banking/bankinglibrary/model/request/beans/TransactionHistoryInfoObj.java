/*
 * Gathers the account, FI customer, user, date range and a retail-TIN flag for request type 1003,
 * with the transaction-loading message. Every value is a plain field that is set and read back
 * through accessors. Nothing here checks that the dates are present, in order or in any particular
 * format.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class TransactionHistoryInfoObj extends BaseInfoObj {
    private String mStrAccountId;
    private String mStrEndDate;
    private String mStrFiCustomerId;
    /**
     * This flag defaults to false, and the string fields stay null until they are set.
     */
    private boolean mIsRetailTinSelected;
    private String mStrStartDate;
    private String mStrUserId;

    public TransactionHistoryInfoObj() {
        setRequestType(1003);
        setLoadingStatusMessageId(R.string.Loading_Transaction_Message);
    }

    public String getAccountId() {
        return mStrAccountId;
    }

    public String getEndDate() {
        return mStrEndDate;
    }

    public String getFiCustomerId() {
        return mStrFiCustomerId;
    }

    public String getStartDate() {
        return mStrStartDate;
    }

    public String getUserId() {
        return mStrUserId;
    }

    public boolean isRetailTinSelected() {
        return mIsRetailTinSelected;
    }

    public void setAccountId(String mStrAccountId) {
        this.mStrAccountId = mStrAccountId;
    }

    public void setEndDate(String mStrEndDate) {
        this.mStrEndDate = mStrEndDate;
    }

    public void setFiCustomerId(String strCustomerId) {
        mStrFiCustomerId = strCustomerId;
    }

    public void setIsRetailTinSelected(boolean mIsRetailTinSelected) {
        this.mIsRetailTinSelected = mIsRetailTinSelected;
    }

    public void setStartDate(String mStrStartDate) {
        this.mStrStartDate = mStrStartDate;
    }

    public void setUserId(String mStrUserId) {
        this.mStrUserId = mStrUserId;
    }
}
