/*
 * Reads the payment rules for one payee with GET. The payee id from the info object is used twice:
 * it is formatted into the URL and it is passed to the response handler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.PaymentRulesHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPaymentRulesRequest extends BillPayBaseRequest {

    public BillPayPaymentRulesRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        BillPayPaymentRulesInfoObj infoObj = (BillPayPaymentRulesInfoObj) mBaseInfoObj;
        // The handler is given the payee id so the parsed rules can be tied to that payee.
        return new PaymentRulesHandler(infoObj.getPayeeId());
    }

    @Override
    public String getURL() {
        BillPayPaymentRulesInfoObj infoObj = (BillPayPaymentRulesInfoObj) mBaseInfoObj;
        // The rule submit request uses this same URL resource, so one path serves reading and
        // writing rules, told apart by the HTTP method.
        return mStrBaseUrl + Utils.getFormattedString(R.string.payments_rules_url, infoObj.getPayeeId());
    }
}
