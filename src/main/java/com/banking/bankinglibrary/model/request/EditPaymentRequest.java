/*
 * Edits a scheduled bill payment with PUT to a fixed path. Only the payment inside the info object
 * is serialized, and the reply is parsed as a schedule confirmation.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.SchedulePaymentConfirmationHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class EditPaymentRequest extends BillPayBaseRequest {

	/**
	 * Resolved once when the class loads, so every edit goes to the same path and only the body
	 * differs between requests.
	 */
	private static final String PAYMENT_URL = Utils.getStringOrNull(R.string.scheduled_bill_payment_url);

    public EditPaymentRequest() {
        super();
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The cast requires a payment info object; any other type set on the request throws
        // ClassCastException here.
        return serialize(((PaymentInfoObj) mBaseInfoObj).getPayment());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new SchedulePaymentConfirmationHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYMENT_URL;
    }
}
