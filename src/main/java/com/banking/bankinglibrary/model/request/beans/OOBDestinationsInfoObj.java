/*
 * Request bean for type 1047 that carries only a customer ID, with the generic Please_wait loading
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class OOBDestinationsInfoObj extends BaseInfoObj {
	
	private String mFICustomerId;
	
	public OOBDestinationsInfoObj() {
		super();
		setRequestType(1047);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	public String getFICustomerId() {
		return mFICustomerId;
	}

	public void setFICustomerId(String customerId) {
		this.mFICustomerId = customerId;
	}

}
