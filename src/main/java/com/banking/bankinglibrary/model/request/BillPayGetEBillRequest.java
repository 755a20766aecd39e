/*
 * Retrieves one e-bill with a GET, putting the info object's bill id into the get_ebill_url
 * pattern and parsing the reply with BillPayEBillHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BillPayEBillHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayGetEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayGetEBillRequest extends BillPayBaseRequest {
    public BillPayGetEBillRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        // setBaseInfoObj must run first with a BillPayGetEBillInfoObj; any other type fails at
        // this cast, and a null one fails on getBillId.
        BillPayGetEBillInfoObj infoObj = (BillPayGetEBillInfoObj)mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.get_ebill_url, infoObj.getBillId());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new BillPayEBillHandler();
    }
}
