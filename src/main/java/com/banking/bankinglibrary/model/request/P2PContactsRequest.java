/*
 * Builds a paged GET for the customer's P2P contacts, parsed by P2PContactsParser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PContactsParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContactsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PContactsRequest extends P2PServiceRequest {
    public P2PContactsRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PContactsParser();
    }

    @Override
    public String getURL() {

        P2PContactsInfoObj info = (P2PContactsInfoObj) mBaseInfoObj;
        
        // Five values fill the path in this order: FIID, customer id, page offset, page limit and
        // the total-count flag. The p2p_contacts_url resource therefore needs five placeholders in
        // matching order.
        String path = Utils.getFormattedString(R.string.p2p_contacts_url,
                                                info.getFIID(),
                                                info.getFICustomerId(),
                                                info.getPageOffset(),
                                                info.getPageLimit(),
                                                info.isReturnTotalContactCount());
        String url = mStrBaseUrl + path;
        return url;
    }
}
