/*
 * Builds the POST that creates a P2P contact; through P2PContactPutRequest it also serves the PUT
 * variant.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PContactParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PContactPostRequest extends P2PServiceRequest {
    public P2PContactPostRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        
        P2PContactPostInfoObj info = (P2PContactPostInfoObj) mBaseInfoObj;
        // Only the contact inside the info object is serialized, not the wrapper, so the wrapper's
        // FIID and customer id appear only in the URL below.
        String serialized = serialize(info.getContact());
        return serialized;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PContactParser();
    }

    @Override
    public String getURL() {

        // The path takes the info's FIID and customer id; the base URL may be the simulator's if
        // the P2P parent switched it.
        P2PContactPostInfoObj info = (P2PContactPostInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_contact_post_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
