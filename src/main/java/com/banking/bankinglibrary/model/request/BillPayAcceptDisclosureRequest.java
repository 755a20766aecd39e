/*
 * Builds the POST that accepts a bill-pay disclosure: the accept data held in the info object is
 * serialized to XML and sent to the bill-pay documents path, and AcceptDisclosureStatusParser
 * reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.AcceptDisclosureStatusParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayAcceptDisclosureRequest extends BillPayBaseRequest {

    public BillPayAcceptDisclosureRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // setBaseInfoObj must have been given a BillPayDisclosureAcceptInfoObj first; any other
        // type fails at this cast.
        BillPayDisclosureAcceptInfoObj billPayDisclosureAcceptInfoObj = (BillPayDisclosureAcceptInfoObj)mBaseInfoObj;
        return serialize(billPayDisclosureAcceptInfoObj.getAcceptDisclosureData());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new AcceptDisclosureStatusParser();
    }

    @Override
    public String getURL() {
        // BillPayDisclosuresRequest uses the same path, so only the body and the parser tell the
        // two apart.
        String strBillPayDisclosuresUrl = Utils.getStringOrNull(R.string.billpay_documents);
        return mStrBaseUrl + strBillPayDisclosuresUrl;
    }
}
