/*
 * Posts a bill query to the e-bills path and picks the response parser from the request type
 * stored in the info object, so one request class serves both unpaid and general e-bill lookups.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.EBillsHandler;
import app.auth.parsers.ResponseHandler;
import app.auth.parsers.BillPayUnpaidBillsHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayEBillRequest extends BillPayBaseRequest {

    public BillPayEBillRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        BillPayEBillInfoObj infoObj = (BillPayEBillInfoObj)mBaseInfoObj;
        return serialize(infoObj.getBillQuery());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        BillPayEBillInfoObj infoObj = (BillPayEBillInfoObj)mBaseInfoObj;
        // For example, type REQUEST_BILL_PAY_UNPAID_EBILLS (1085) gets BillPayUnpaidBillsHandler,
        // while REQUEST_BILL_PAY_EBILLS (1079) or any other type falls through to EBillsHandler.
        if(infoObj.getRequestType() == REQUEST_BILL_PAY_UNPAID_EBILLS) {
            return new BillPayUnpaidBillsHandler();
        }
        return new EBillsHandler();
    }

    @Override
    public String getURL() {
        String strEbillsUrl = Utils.getStringOrNull(R.string.get_ebills_url);
        return mStrBaseUrl + strEbillsUrl;
    }
}
