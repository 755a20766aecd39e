/*
 * P2P request for type 1034 that adds a customer ID to the inherited FIID, priority, bundle and
 * provider session fields, with the Please_wait loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class P2PAccountsInfoObj extends P2PBaseInfoObj {
	private String mStrFICustomerId;

	public P2PAccountsInfoObj() {
		super();
		setRequestType(1034);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	public String getFICustomerId() {
		return mStrFICustomerId;
	}

	public void setFICustomerId(String mStrFICustomerId) {
		this.mStrFICustomerId = mStrFICustomerId;
	}

	
}
