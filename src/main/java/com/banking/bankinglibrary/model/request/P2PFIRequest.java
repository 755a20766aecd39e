/*
 * Builds a GET for institution-level P2P data. Unlike most P2P requests here, the path is
 * formatted from the FIID alone with no customer id, and P2PFIParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PFIParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PFIInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PFIRequest extends P2PServiceRequest {
    public P2PFIRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PFIParser();
    }

    @Override
    public String getURL() {
       
        // The cast requires a P2PFIInfoObj to be attached.
        P2PFIInfoObj info = (P2PFIInfoObj) mBaseInfoObj;
        String path = Utils.getFormattedString(R.string.p2p_fi_url,
                                                info.getFIID());
        String url = mStrBaseUrl + path;
        return url;
    }
}
