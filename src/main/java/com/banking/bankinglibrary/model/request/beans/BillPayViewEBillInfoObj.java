/*
 * Bill-pay request bean with type 1080. Its bill id is supplied after construction through
 * setBillId rather than in the constructor.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class BillPayViewEBillInfoObj extends BillPayBaseInfoObj {

	//==============================================================================================
	// Private Members
	//==============================================================================================

	private String mBillId;

	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public BillPayViewEBillInfoObj() {
		super();

		setRequestType(1080);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	/**
	 * Null until setBillId is called; the bean does not check that the id was set.
	 */
	public String getBillId() {
		return mBillId;
	}

	public void setBillId(final String billId) {
		mBillId = billId;
	}
}
