/*
 * Builds a GET whose URL is the P2P base URL, possibly the simulator's, plus a path formatted from
 * the info object's FIID and customer id. P2PUserParser reads the reply, and the headers gain the
 * provider session, FIID and customer GUID from P2PServiceRequest.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PUserParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PUserRequest extends P2PServiceRequest {
    public P2PUserRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PUserParser();
    }

    @Override
    public String getURL() {

        P2PUserInfoObj info = (P2PUserInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_user_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
