/*
 * Carries a single bill id for a bill-pay request tagged with type 1076 and the Please_wait
 * message; the id is set once in the constructor and only read afterwards.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class BillPayGetEBillInfoObj extends BillPayBaseInfoObj {

	//==============================================================================================
	// Private Members
	//==============================================================================================

	private final String mBillId;

	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public BillPayGetEBillInfoObj(final String billId) {
		super();

		// There is no validation here: a null or empty id is stored as given.
		mBillId = billId;
		setRequestType(1076);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	public String getBillId() {
		return mBillId;
	}
}
