/*
 * Builds a GET for P2P data changes: a path formatted with the info object's FIID and customer id
 * is appended to the P2P base URL, and P2PDataChangesParser handles the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PDataChangesParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PDataChangesInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PDataChangesRequest extends P2PServiceRequest {
    public P2PDataChangesRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PDataChangesParser();
    }

    @Override
    public String getURL() {

        // mBaseInfoObj must be a P2PDataChangesInfoObj; the P2P parent also reads it as a
        // P2PBaseInfoObj for the provider session header.
        P2PDataChangesInfoObj info = (P2PDataChangesInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_datachanges_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
