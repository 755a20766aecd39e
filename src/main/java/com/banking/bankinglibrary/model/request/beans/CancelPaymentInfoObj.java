/*
 * Cancel-payment request bean tagged with type 1011 and the Canceling-payment loading message. The
 * payment id is set through setPayment after construction.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class CancelPaymentInfoObj extends BillPayBaseInfoObj {
	
	private String mStrPayment;
	
	public CancelPaymentInfoObj() {
		super();
		
		setRequestType(1011);
		setLoadingStatusMessageId(R.string.Loading_Canceling_payment);
	}
	
	public String getPayment() {
		return mStrPayment;
	}
	
	public void setPayment(String paymentId) {
		mStrPayment = paymentId;
	}
}
