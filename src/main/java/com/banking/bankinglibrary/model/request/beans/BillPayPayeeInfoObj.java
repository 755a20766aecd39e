/*
 * Generic payee request bean. Unlike its siblings, it takes both the request type and a separate
 * method type from the caller, so one class can serve several payee operations keyed by those two
 * ints. The payee id, method type and request type are all fixed at construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class BillPayPayeeInfoObj extends BillPayBaseInfoObj {

	//==============================================================================================
	// Private Members
	//==============================================================================================

	private final String mPayeeId;
	private final int mRequestMethodType;

	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public BillPayPayeeInfoObj(int requestType, final int requestMethodType, final String payeeId) {
		super();

		mPayeeId = payeeId;
		mRequestMethodType = requestMethodType;
		setRequestType(requestType);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	public String getPayeeId() {
		return mPayeeId;
	}

	public int getRequestMethodType() {
		return mRequestMethodType;
	}
}
