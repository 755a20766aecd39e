/*
 * Fetches or changes a single bill pay payee whose id is formatted into the URL; the HTTP method
 * is not fixed here but is taken from the info object.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BillPayPayeeHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeeRequest extends BillPayBaseRequest {

    public BillPayPayeeRequest() {
        super();
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillPayPayeeHandler();
    }

    @Override
    public String getURL() {
        BillPayPayeeInfoObj infoObj = (BillPayPayeeInfoObj) mBaseInfoObj;
        // The method type is set only here, while the URL is built, so the info object's choice
        // takes effect only once getURL has run.
        setMethodType(infoObj.getRequestMethodType());
        return mStrBaseUrl + Utils.getFormattedString(R.string.bill_pay_payee_url, infoObj.getPayeeId());
    }
}
