/*
 * Bill-pay request bean tagged with type 1081. Its payee id is not taken by the constructor but
 * filled in afterwards through setPayeeId.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class BillPayStopEBillInfoObj extends BillPayBaseInfoObj {

	//==============================================================================================
	// Private Members
	//==============================================================================================

	private String mPayeeId;

	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public BillPayStopEBillInfoObj() {
		super();

		setRequestType(1081);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	/**
	 * Returns null until setPayeeId has been called, so the id must be set before the request is
	 * used.
	 */
	public String getPayeeId() {
		return mPayeeId;
	}

	public void setPayeeId(final String payeeId) {
		mPayeeId = payeeId;
	}
}
