/*
 * Mutable request bean for fetching a check image under request type 1024. The caller fills in the
 * account id and id type, image identifier, check number, transaction date and user id through
 * setters after construction. Every field starts null, and nothing here checks that any was set,
 * so unset values stay null.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class CheckImageInfoObj extends BaseInfoObj {
	
	private String mStrAccountId;
	private String mStrAccoutIdType;
	private String mStrCheckImageIdentifier;
	private String mStrCheckNumber;
	/**
	 * Kept as a plain string; no date format is enforced here.
	 */
	private String mStrTransactionDate;
	private String mStrUserId;
	
	public CheckImageInfoObj() {
		super();
		
		setRequestType(1024);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
	
	public String getAccountId() {
		return mStrAccountId;
	}
	
	public String getAccoutIdType() {
		return mStrAccoutIdType;
	}
	
	public String getCheckImageIdentifier() {
		return mStrCheckImageIdentifier;
	}
	
	public String getCheckNumber() {
		return mStrCheckNumber;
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
	
	public void setAccoutIdType(String mStrAccoutIdType) {
		this.mStrAccoutIdType = mStrAccoutIdType;
	}
	
	public void setCheckImageIdentifier(String mStrCheckImageIdentifier) {
		this.mStrCheckImageIdentifier = mStrCheckImageIdentifier;
	}
	
	public void setCheckNumber(String mStrCheckNumber) {
		this.mStrCheckNumber = mStrCheckNumber;
	}
	
	public void setTransactionDate(String mStrTransactionDate) {
		this.mStrTransactionDate = mStrTransactionDate;
	}
	
	public void setUserId(String mStrUserId) {
		this.mStrUserId = mStrUserId;
	}
}
