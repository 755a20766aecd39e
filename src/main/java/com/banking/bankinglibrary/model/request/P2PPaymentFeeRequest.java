/*
 * Requests the fee for a P2P payment. It uses the same POST and body as P2PPaymentPostRequest,
 * which sets the FIID before serializing, but posts to the fee path and parses the reply with
 * P2PPaymentFeeParser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.P2PPaymentFeeParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PPaymentFeeRequest extends P2PPaymentPostRequest {

    @Override
    public ResponseHandler getResponseHandler(String response) {
        
        return new P2PPaymentFeeParser();
    }

    @Override
    public String getURL() {

        // The path uses the info's FIID as it is currently set on the object.
        P2PPaymentPostInfoObj info = (P2PPaymentPostInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_payment_fee_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
