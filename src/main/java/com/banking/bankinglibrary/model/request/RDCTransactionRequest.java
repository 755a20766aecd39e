/*
 * GETs the RDC check history from the rdc_get_rdc_check_history_url template, filled with the FI
 * ID and the session's RDC product GUID, and parses the result with RDCTransactionHandler. The
 * attached RDCTransactionInfoObj supplies only the RDC session ID header and does not shape the
 * URL.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.RDCTransactionHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class RDCTransactionRequest extends GatewayServiceRequest {

    @SuppressWarnings("WeakerAccess")
    public RDCTransactionRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headersMap = super.getRequestHeaders();

        // An RDCTransactionInfoObj must be attached before headers are built, or this cast fails.
        String sessionId = ((RDCTransactionInfoObj)mBaseInfoObj).getRDCSessionId();
        if (sessionId != null && sessionId.length() > 0) {
            headersMap.put(Utils.getStringOrNull(R.string.rdc_session_id), sessionId);
        }
        // BMA headers are added on every call here, with no TIN check, after the optional session
        // ID header.
        addBMAHeaders(headersMap);
        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new RDCTransactionHandler();
    }

    @Override
    public String getURL() {
        String url = Utils.getFormattedString(R.string.rdc_get_rdc_check_history_url,
                                        Utils.getStringOrNull(R.string.fiid),
                                        AppSession.getInstance().getRdcProductGuid());
        return mStrBaseUrl + url;
    }
}
