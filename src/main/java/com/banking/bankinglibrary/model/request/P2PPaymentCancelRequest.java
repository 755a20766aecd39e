/*
 * Builds a P2P payment cancel as a POST, inheriting the method, the serialized body and
 * P2PPaymentParser from P2PPaymentPostRequest and changing only the path. The inherited body casts
 * to P2PPaymentPostInfoObj, so the attached object must be one.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentCancelInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PPaymentCancelRequest extends P2PPaymentPostRequest {

    @Override
    public String getURL() {

        P2PPaymentCancelInfoObj info = (P2PPaymentCancelInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_payment_cancel_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
