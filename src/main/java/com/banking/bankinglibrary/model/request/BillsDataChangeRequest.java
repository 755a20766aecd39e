/*
 * Sends a GET to a fixed bill pay data-change path and hands the reply to its parser; it reads no
 * info object.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BillsDataChangeParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class BillsDataChangeRequest extends BillPayBaseRequest {

    public BillsDataChangeRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillsDataChangeParser();
    }

    @Override
    public String getURL() {
        // The path is looked up on every call rather than cached in a static field as several
        // sibling requests do.
        return mStrBaseUrl + Utils.getStringOrNull(R.string.billpay_data_change);
    }
}
