/*
 * Fetches RDC registration state with a GET to the rdc_registration_url template, filled with the
 * FI ID and the session's RDC product GUID, and parses the reply with RDCRegistrationHandler. It
 * reads no info object: every URL and header value comes from configuration and the app session.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.RDCRegistrationHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.support.ContextUtils;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class RDCRegistrationRequest extends GatewayServiceRequest {

    @SuppressWarnings("WeakerAccess")
    public RDCRegistrationRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headersMap = super.getRequestHeaders();

        String deviceId = ContextUtils.getDeviceId();
        // The device ID is added on every call; BMA headers follow only when the session has TIN
        // enabled.
        headersMap.put(Utils.getStringOrNull(R.string.rdc_device_id), deviceId);

        if (AppSession.getInstance().isTinEnabled()) {
            addBMAHeaders(headersMap);
        }
        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new RDCRegistrationHandler();
    }

    @Override
    public String getURL() {
        String url = Utils.getFormattedString(R.string.rdc_registration_url,
                                        Utils.getStringOrNull(R.string.fiid),
                                        AppSession.getInstance().getRdcProductGuid());
        return mStrBaseUrl + url;
    }
}
