/*
 * Fetches one electronic bill with GET; unlike the stop e-bill request, the URL is keyed by the
 * bill id rather than the payee id.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.ViewEBillParser;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayViewEBillRequest extends BillPayBaseRequest {

    public BillPayViewEBillRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String content_Type) {
        // The content type is ignored; every reply goes to the same parser.
        return new ViewEBillParser();
    }

    @Override
    public String getURL() {
        BillPayViewEBillInfoObj infoObj = (BillPayViewEBillInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.view_ebill_url, infoObj.getBillId());
    }
}
