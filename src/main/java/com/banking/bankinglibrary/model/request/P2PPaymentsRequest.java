/*
 * Builds a paged GET for P2P payments, parsed by P2PPaymentsParser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PPaymentsParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PPaymentsRequest extends P2PServiceRequest {
    public P2PPaymentsRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PPaymentsParser();
    }

    @Override
    public String getURL() {

        P2PPaymentsInfoObj info = (P2PPaymentsInfoObj) mBaseInfoObj;
        
        // The path fills FIID, customer id, page offset, page limit and the total-count flag in
        // that order. The flag comes from isReturnTotalContactCount on the payments info object,
        // so the resource needs five placeholders in that order.
        String path = Utils.getFormattedString(R.string.p2p_payments_url,
                                                info.getFIID(),
                                                info.getFICustomerId(),
                                                info.getPageOffset(),
                                                info.getPageLimit(),
                                                info.isReturnTotalContactCount());
        String url = mStrBaseUrl + path;
        return url;
    }
}
