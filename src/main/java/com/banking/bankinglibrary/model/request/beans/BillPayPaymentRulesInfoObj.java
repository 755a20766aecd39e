/*
 * Requests the payment rules for one payee. The payee id is captured in the constructor, and the
 * bean is tagged with request type 1082 and the Please_wait message. There is no setter, so the id
 * cannot change after construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class BillPayPaymentRulesInfoObj extends BillPayBaseInfoObj {

	//==============================================================================================
	// Private Members
	//==============================================================================================

	private String mPayeeId;

	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public BillPayPaymentRulesInfoObj(final String payeeId) {
		super();

		mPayeeId = payeeId;

		setRequestType(1082);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	public String getPayeeId() {
		return mPayeeId;
	}
}
