/*
 * Requests the payment history of one bill pay payee. The constructor fixes POST, and the whole
 * info object is serialized as the body. The reply goes to a handler that is given the payee id,
 * so parsed results are tied to that payee.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.PayeeHistoryHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeePaymentHistoryRequest extends BillPayBaseRequest {

	/**
	 * Resolved once when the class loads, so every instance posts to the same path.
	 */
	private static final String PAYMENT_URL = Utils.getStringOrNull(R.string.get_scheduled_bill_url);

    public BillPayPayeePaymentHistoryRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((BillPayPayeePaymentHistoryInfoObj) mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        BillPayPayeePaymentHistoryInfoObj infoObj = (BillPayPayeePaymentHistoryInfoObj) mBaseInfoObj;
        // The payee id comes from the same info object that was serialized into the body.
        return new PayeeHistoryHandler(infoObj.getPayeeId());
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYMENT_URL;
    }
}
