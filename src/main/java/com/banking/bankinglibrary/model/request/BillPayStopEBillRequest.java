/*
 * Stops electronic bills for a payee by sending DELETE to a URL built from the payee id in the
 * info object, then parses the reply with a dedicated handler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.StopEBillHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayStopEBillRequest extends BillPayBaseRequest {

    public BillPayStopEBillRequest() {
        super();
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public ResponseHandler getResponseHandler(String content_Type) {
        // The content type is ignored; every reply uses the same handler.
        return new StopEBillHandler();
    }

    @Override
    public String getURL() {
        BillPayStopEBillInfoObj infoObj = (BillPayStopEBillInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.stop_ebill_url, infoObj.getPayeeId());
    }
}
