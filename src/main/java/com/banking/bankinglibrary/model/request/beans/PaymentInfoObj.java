/*
 * Bill pay request of type 1093 that carries the Payment given at construction, exposed read-only
 * through getPayment.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

public class PaymentInfoObj extends BillPayBaseInfoObj {
	private Payment mPayment;

	public PaymentInfoObj(final Payment inPayment) {
		mPayment = inPayment;
		this.setRequestType(1093);
        this.setLoadingStatusMessageId(R.string.Please_wait);
	}

	public Payment getPayment() {
		return mPayment;
	}
}
