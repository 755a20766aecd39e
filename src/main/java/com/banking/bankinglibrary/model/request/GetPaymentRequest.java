/*
 * Fetches one scheduled payment by id with a GET, and the reply is read by
 * SchedulePaymentConfirmationHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.SchedulePaymentConfirmationHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class GetPaymentRequest extends BillPayBaseRequest {
    public GetPaymentRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new SchedulePaymentConfirmationHandler();
	}

	@Override
	public String getURL() {

		// Requires a GetPaymentInfoObj, and its payment id is the only value placed into the path.
		GetPaymentInfoObj info = (GetPaymentInfoObj) mBaseInfoObj;	
		String url = Utils.getFormattedString(R.string.get_payment_url, info.getPaymentId());

		return this.mStrBaseUrl + url;
	}
}
