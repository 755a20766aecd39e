/*
 * Posts the serialized info object to a fixed business-date path and parses the reply with the
 * business-date parser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BusinessDateParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BusinessDateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BusinessDateRequest extends BillPayBaseRequest {

	/**
	 * Loaded once when the class initializes and shared by every instance.
	 */
	private static final String sBusinessDateUrl = Utils.getStringOrNull(R.string.billpay_business_date);

    public BusinessDateRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The whole info object is the body, not one field of it as in the payee update and
        // payment edit requests.
        return serialize((BusinessDateInfoObj) mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BusinessDateParser();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + sBusinessDateUrl;
    }
}
