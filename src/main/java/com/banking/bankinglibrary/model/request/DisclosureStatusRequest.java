/*
 * Updates a disclosure's status with PUT. Only the disclosure held by the info object is
 * serialized. The URL carries the info object's institution id and product user GUID, and the
 * reply needs only a success status.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.SuccessStatusHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class DisclosureStatusRequest extends GatewayServiceRequest {

    public DisclosureStatusRequest() {
        super();
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        // Only the disclosure inside the info object is sent; the ids that locate it travel in the
        // URL.
        return serialize(((DisclosureStatusInfoObj) mBaseInfoObj).getDisclosure());
    }

    @Override
    public String getURL() {
        DisclosureStatusInfoObj infoObj = ((DisclosureStatusInfoObj) mBaseInfoObj);
        // The institution id comes from the info object here, not from the fiid string resource
        // used by the gateway image and user lookups.
        String strUrl = Utils.getFormattedString(R.string.update_disclosure_url, infoObj.getFIID(), infoObj.getProductUserGUID());
        return mStrBaseUrl + strUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new SuccessStatusHandler();
    }
}
