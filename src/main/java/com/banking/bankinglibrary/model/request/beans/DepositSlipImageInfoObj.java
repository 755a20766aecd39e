/*
 * Mutable request bean for fetching a deposit-slip image under request type 1102. It mirrors the
 * check-image bean but is keyed by a deposit image identifier and has no check number. Account id
 * and type, transaction date and user id are set through setters after construction and stay null
 * if never set.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class DepositSlipImageInfoObj extends BaseInfoObj {
	
	private String mDepositImageIdentifier;
	private String mStrAccountId;
	private String mStrAccountIdType;
	private String mStrTransactionDate;
	private String mStrUserId;
	
	public DepositSlipImageInfoObj() {
		super();
		
		setRequestType(1102);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
	
	public String getAccountId() {
		return mStrAccountId;
	}
	
	public String getAccountIdType() {
		return mStrAccountIdType;
	}
	
	public String getDepositImageIdentifier() {
		return mDepositImageIdentifier;
	}
	
	public String getTransactionDate() {
		return mStrTransactionDate;
	}
	
	public String getUserId() {
		return mStrUserId;
	}
	
	public void setAccountId(String mStrAccountId) {
		this.mStrAccountId = mStrAccountId;
	}
	
	/**
	 * The parameter is spelled differently from the field, but its value is assigned to
	 * mStrAccountIdType.
	 */
	public void setAccountIdType(String mStrAccoutIdType) {
		this.mStrAccountIdType = mStrAccoutIdType;
	}
	
	public void setDepositImageIdentifier(String mDepositImageIdentifier) {
		this.mDepositImageIdentifier = mDepositImageIdentifier;
	}
		
	public void setTransactionDate(String mStrTransactionDate) {
		this.mStrTransactionDate = mStrTransactionDate;
	}
	
	public void setUserId(String mStrUserId) {
		this.mStrUserId = mStrUserId;
	}
}
