/*
 * Cancels a bill payment by sending DELETE to a URL built from the info object's payment value.
 * The reply is read only for its status.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BillPaySuccessHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class CancelPaymentRequest extends BillPayBaseRequest {

    public CancelPaymentRequest() {
        super();
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        // A cancel answers with its status only; failures take the bill pay error path.
        return new BillPaySuccessHandler();
    }

    @Override
    public String getURL() {
        // The cast requires a cancel info object; any other type set on the request throws
        // ClassCastException here.
        CancelPaymentInfoObj infoObj = (CancelPaymentInfoObj) mBaseInfoObj;
        String strUrl = Utils.getFormattedString(R.string.cancel_payment_url, infoObj.getPayment());
        return mStrBaseUrl + strUrl;
    }
}
