/*
 * Builds a GET for the customer's P2P accounts. The P2PServiceRequest constructor has already
 * chosen the real or simulator base URL, and getURL appends a path formatted from the attached
 * info object's FIID and customer id; P2PAccountsParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PAccountsParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PAccountsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PAccountsRequest extends P2PServiceRequest {
    public P2PAccountsRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PAccountsParser();
    }

    @Override
    public String getURL() {

        P2PAccountsInfoObj info = (P2PAccountsInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_accounts_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
