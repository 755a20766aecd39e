/*
 * POSTs a check image-processing request and parses the reply with RDCImageProcessHandler. The
 * attached RDCCheckInfoObj is serialized as the body. The URL is the rdc_image_process_url
 * template filled with the FI ID, the session's RDC product GUID and the check's account ID.
 * Headers extend the base set with BMA headers when TIN is enabled, and with the RDC session ID
 * when one is present. RDCDepositCheckRequest builds on these methods.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.RDCImageProcessHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class RDCFrontCheckRequest extends GatewayServiceRequest {

    @SuppressWarnings("WeakerAccess")
    public RDCFrontCheckRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((RDCCheckInfoObj)mBaseInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headersMap = super.getRequestHeaders();

        // Whether BMA headers are sent depends on the session-wide TIN flag, not on the info
        // object.
        if (AppSession.getInstance().isTinEnabled()) {
            addBMAHeaders(headersMap);
        }

        String sessionId = ((RDCCheckInfoObj)mBaseInfoObj).getRDCSessionId();
        // Null or empty session IDs are skipped, so the header is present only when it has a real
        // value.
        if (sessionId != null && sessionId.length() > 0) {
            headersMap.put(Utils.getStringOrNull(R.string.rdc_session_id), sessionId);
        }

        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new RDCImageProcessHandler();
    }

    @Override
    public String getURL() {
        RDCCheckInfoObj checkInfoObj = (RDCCheckInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.rdc_image_process_url,
                                        Utils.getStringOrNull(R.string.fiid),
                                        AppSession.getInstance().getRdcProductGuid(),
                                        checkInfoObj.getAccountId());
        return mStrBaseUrl + url;
    }
}
