/*
 * Posts a disclosures query, serialized to XML from the info object, to the bill-pay documents
 * path and parses the reply with DisclosureParser; BillPayAcceptDisclosureRequest shares the path,
 * so the body and the parser alone tell the two apart.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.DisclosureParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayDisclosuresRequest extends BillPayBaseRequest {

    public BillPayDisclosuresRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Needs a BillPayDisclosuresInfoObj set through setBaseInfoObj beforehand, or the cast
        // fails.
        BillPayDisclosuresInfoObj billPayDisclosuresInfoObj = (BillPayDisclosuresInfoObj)mBaseInfoObj;
        return serialize(billPayDisclosuresInfoObj.getDisclosuresQuery());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new DisclosureParser();
    }

    @Override
    public String getURL() {
        String strBillPayDisclosuresUrl = Utils.getStringOrNull(R.string.billpay_documents);
        return mStrBaseUrl + strBillPayDisclosuresUrl;
    }
}
