/*
 * Builds an unauthenticated JSON GET for configuration and picks between two endpoints using a
 * shared-preference flag. getURL chooses the path and, on the flag's branch, also marks the
 * request with setEpoxyRequest. getRequestHeaders calls getURL again and adds the extra
 * institution, transaction and app-identity headers only when the resulting URL contains the
 * alternate path. Responses go to a LogoutResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AppIdentity;
import app.support.SharedPrefsHelper;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;
import app.network.LogoutResponseHandler;

public class UnSecureConfigRequest extends BaseRequestCreator {

    public UnSecureConfigRequest() {

        super();
        setMethodType(REQUEST_METHOD_GET);
        setContentType("application/json");
    }

    /**
     * Changes the passed map in place: it drops the tid header, then sets the institution ID, a
     * new UUID transaction ID on every call, and the app identifier under two header names.
     */
    public void addHeadersForEpoxyLoginAPI(Map<String, String> headers) {
        headers.remove(Utils.getStringOrNull(R.string.intuit_tid));
        headers.put("institutionId", Utils.getStringOrNull(R.string.fiid));
        headers.put(Utils.getStringOrNull(R.string.transactionId), Utils.generateUuid());
        headers.put(Utils.getStringOrNull(R.string.callingAppId), AppIdentity.getBankingAppIdentifier());
        headers.put("appId", AppIdentity.getBankingAppIdentifier());
    }

    @Override
    public String getURL() {

        String url;
        // When the flag is off, the URL is the versioned config path formatted with the
        // institution ID and the session's customer GUID.
        if (SharedPrefsHelper.getBoolean("epoxyLoginConfigEnabled")) {
            url = Utils.getStringOrNull(R.string.epoxy_unsecure_config_and_login_page_url);
            // Every getURL call on this branch repeats this marking, and nothing here clears it.
            setEpoxyRequest(true);

        } else {
            url = Utils.getFormattedString(R.string.unsecure_config_url_v3, Utils.getStringOrNull(R.string.fiid), AppSession.getInstance().getCustomerGuid());
        }

        return mStrBaseUrl + url;
    }

    @Override
    public String getRequestBody() throws IOException {
        // A GET sends no body, so null is returned.
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders()
            throws UnknownHostException, GWSecurityException {
        final Map<String, String> headers = getCommonHeaders();

        headers.put(Utils.getStringOrNull(R.string.authorization), "OAuth");
        headers.put(Utils.getStringOrNull(R.string.accept), "application/json");

        // Because this calls getURL, the preference flag is read again here and the marking side
        // effect happens again.
        if (getURL().contains(Utils.getStringOrNull(R.string.epoxy_unsecure_config_and_login_page_url))) {
            addHeadersForEpoxyLoginAPI(headers);
        }

        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseXML) {

        return new LogoutResponseHandler();
    }
}
