/*
 * Builds the URL for a P2P user risk-status lookup by filling the p2p_user_url template with the
 * FI ID and FI customer ID from the attached info object.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class P2PUserRiskStatusRequest extends P2PUserRequest {

    @Override
    public String getURL() {
        // mBaseInfoObj must be a P2PUserInfoObj here; any other type makes this cast throw
        // ClassCastException.
        P2PUserInfoObj infoObj = (P2PUserInfoObj) mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.p2p_user_url,
                                        infoObj.getFIID(),
                                        infoObj.getFICustomerId());
        return mStrBaseUrl + url;
    }
}
