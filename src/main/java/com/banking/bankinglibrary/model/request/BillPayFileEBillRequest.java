/*
 * Files an e-bill by sending the info object's e-bill, serialized to XML, as a PUT to the same
 * e-bills path that BillPayEBillRequest posts queries to; EBillsHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.EBillsHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayFileEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayFileEBillRequest extends BillPayBaseRequest {

    public BillPayFileEBillRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        BillPayFileEBillInfoObj billPayFileEBillInfoObj = (BillPayFileEBillInfoObj)mBaseInfoObj;
        // The PUT method type, not the path, separates this update from the query sent to the same
        // path.
        return serialize(billPayFileEBillInfoObj.getEBill());
    }

    @Override
    public String getURL() {
        String strEbillsUrl = Utils.getStringOrNull(R.string.get_ebills_url);
        return mStrBaseUrl + strEbillsUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new EBillsHandler();
    }


}
