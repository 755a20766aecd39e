/*
 * Looks up the bill pay user record for the current customer with GET. The URL combines the
 * institution id resource with the customer GUID held by the app session. The headers add a
 * no-cache directive on top of the gateway's defaults.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BillPayUserHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class BillsUserIdRequest extends GatewayServiceRequest {

    public BillsUserIdRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // Adds a cache-control header so the lookup is not answered from a cache; the header name
        // and its value both come from string resources.
        headers.put(Utils.getStringOrNull(R.string.cache_control), Utils.getStringOrNull(R.string.no_cache));
        return headers;
    }

    @Override
    public String getURL() {
        // Read from the session on each call, so the URL follows whichever customer is current
        // when it is built.
        String mId =AppSession.getInstance().getCustomerGuid();
        String strUrl = Utils.getFormattedString(R.string.customer_id_url, Utils.getStringOrNull(R.string.fiid), mId);
        return mStrBaseUrl + strUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillPayUserHandler();
    }

}
