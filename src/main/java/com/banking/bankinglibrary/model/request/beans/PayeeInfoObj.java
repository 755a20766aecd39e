/*
 * Bill pay request of type 1008 with no fields of its own.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class PayeeInfoObj extends BillPayBaseInfoObj {

	public PayeeInfoObj() {
        this.setRequestType(1008);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }
}
