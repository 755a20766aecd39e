/*
 * GETs a stored check image and parses the reply with RDCGetImageHandler. The URL is the
 * rdc_get_rdc_check_image_url template filled with the FI ID, the RDC product GUID and the check
 * ID from the attached RDCGetImageInfoObj, plus a status query parameter. Headers add the device
 * ID and, when the session has a username, that username under the RDC session ID key.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.RDCGetImageHandler;
import app.auth.parsers.ResponseHandler;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.support.ContextUtils;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class RDCGetImageRequest extends GatewayServiceRequest {

    /**
     * Name of the query parameter that carries the image status in getURL.
     */
    private static final String GET_IMAGE_QUERY_STATUS = "status";

    @SuppressWarnings("WeakerAccess")
    public RDCGetImageRequest() {
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headersMap = super.getRequestHeaders();

        String deviceId = ContextUtils.getDeviceId();
        headersMap.put(Utils.getStringOrNull(R.string.rdc_device_id), deviceId);

        // Here the session ID header value comes from the session username, not from the info
        // object as in the other RDC requests.
        String sessionId = AppSession.getInstance().getUsername();
        if (sessionId != null && sessionId.length() > 0) {
            headersMap.put(Utils.getStringOrNull(R.string.rdc_session_id), sessionId);
        }

        return headersMap;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new RDCGetImageHandler();
    }

    @Override
    public String getURL() {
        RDCGetImageInfoObj objInfo = (RDCGetImageInfoObj)mBaseInfoObj;
        String url = Utils.getFormattedString(R.string.rdc_get_rdc_check_image_url,
                                        Utils.getStringOrNull(R.string.fiid),
                                        AppSession.getInstance().getRdcProductGuid(),
                                        objInfo.getmRDCCheckId());

        // The status is appended to the relative path before the base URL is prefixed, and
        // Uri.Builder encodes the value. A status whose toString is X yields the path followed by
        // ?status=X. getStatus must not return null, or this line throws NullPointerException.
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        uriBuilder.appendQueryParameter(GET_IMAGE_QUERY_STATUS, objInfo.getStatus().toString());

        url = uriBuilder.toString();
        return mStrBaseUrl + url;
    }
}
