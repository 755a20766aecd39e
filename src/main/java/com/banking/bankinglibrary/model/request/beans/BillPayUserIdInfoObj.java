/*
 * Parameterless bill-pay request carrying only request type 1029 and the Please_wait loading
 * message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class BillPayUserIdInfoObj extends BillPayBaseInfoObj {

	public BillPayUserIdInfoObj() {
		super();

		setRequestType(1029);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

}
