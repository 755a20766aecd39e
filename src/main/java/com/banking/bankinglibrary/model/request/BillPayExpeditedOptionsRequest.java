/*
 * Fetches the expedited payment options for one payee with a GET whose URL carries the payee id,
 * and parses the reply with ExpeditedPaymentOptionsHandler; no request body is built in this
 * class.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ExpeditedPaymentOptionsHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayExpeditedOptionsRequest extends BillPayBaseRequest {

    public BillPayExpeditedOptionsRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        BillPayExpeditedOptionsInfoObj billPayExpeditedOptionsInfoObj = (BillPayExpeditedOptionsInfoObj) mBaseInfoObj;
        // The payee id fills the placeholder in the bill_pay_payee_expedited_payment_options
        // pattern; the info object must be a BillPayExpeditedOptionsInfoObj or the cast above
        // fails.
        String strExpeditedOptionsURL =  Utils.getFormattedString(R.string.bill_pay_payee_expedited_payment_options, billPayExpeditedOptionsInfoObj.getPayeeId());
        return mStrBaseUrl + strExpeditedOptionsURL;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new ExpeditedPaymentOptionsHandler();
    }


}
