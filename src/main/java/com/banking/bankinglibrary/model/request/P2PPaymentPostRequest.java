/*
 * Builds the POST that submits a P2P payment and acts as the parent of the fee, cancel, continue
 * and fail requests, which inherit its body and parser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PPaymentParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PPaymentPostRequest extends P2PServiceRequest {
    public P2PPaymentPostRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        
        P2PPaymentPostInfoObj info = (P2PPaymentPostInfoObj) mBaseInfoObj;

        // The FIID is overwritten with the fiid resource before serializing, so a caller-supplied
        // value never reaches the body. getURL reads the same field, so the URL reflects the
        // resource value only after this method has run.
        info.setFIID(Utils.getStringOrNull(R.string.fiid));
        String serialized = serialize(info);
        return serialized;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PPaymentParser();
    }

    @Override
    public String getURL() {

        P2PPaymentPostInfoObj info = (P2PPaymentPostInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_add_payment_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
