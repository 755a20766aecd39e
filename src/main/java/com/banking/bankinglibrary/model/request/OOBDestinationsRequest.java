/*
 * Builds a GET whose URL is the gateway base URL followed by a path formatted from the
 * get_oob_destinations resource. The path takes the normalized institution id and the customer id
 * from an OOBDestinationsInfoObj, and OOBDestinationParser handles the response.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.OOBDestinationParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.OOBDestinationsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class OOBDestinationsRequest extends GatewayServiceRequest {
    public OOBDestinationsRequest() {

        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new OOBDestinationParser();
    }

    @Override
    public String getURL() {
        // mBaseInfoObj must be an OOBDestinationsInfoObj or this cast throws.
        OOBDestinationsInfoObj info = (OOBDestinationsInfoObj) mBaseInfoObj;

        String host = mStrBaseUrl;
        String path = Utils.getFormattedString(R.string.get_oob_destinations,
                                                Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)),
                                                info.getFICustomerId());
        String url = host + path;
        return url;
    }
}
