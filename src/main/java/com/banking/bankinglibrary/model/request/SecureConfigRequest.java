/*
 * Fetches the user's secure configuration as JSON with a GET and parses either reply with
 * UserConfigResponseHandler. The BMA flag, fixed at construction, chooses between two endpoints.
 * With BMA on, getURL uses the secure_config_epoxy path and marks the request as epoxy, and
 * getRequestHeaders then reworks the headers for that API. With BMA off, the secure_config_url_v3
 * template takes the FI ID and customer GUID.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;

import app.network.UserConfigResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.support.AppIdentity;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class SecureConfigRequest extends GatewayServiceRequest
{
    /**
     * Final, so one instance always targets the same endpoint.
     */
    private final boolean bmaEnabled;

    public SecureConfigRequest()
    {
        this(Utils.isBmaEnabled());
    }

    @SuppressWarnings("WeakerAccess")
    public SecureConfigRequest(boolean bmaEnabled)
    {
        setMethodType(REQUEST_METHOD_GET);
        setContentType("application/json");
        this.bmaEnabled = bmaEnabled;
    }

    @Override
    public String getURL() {
        return getURL(Utils.getStringOrNull(R.string.fiid), AppSession.getInstance().getCustomerGuid());
    }

    /**
     * getURL() calls this with the session's values. getURL must run before getRequestHeaders for
     * the epoxy headers to be added, because only this method sets the epoxy flag.
     */
    public String getURL(String fiid, String userGuid) {
        String url;
        if(bmaEnabled)
        {
            url = Utils.getStringOrNull(R.string.secure_config_epoxy);
            setEpoxyRequest(true);
        }
        else
        {
            url = Utils.getFormattedString(R.string.secure_config_url_v3, fiid, userGuid);
        }
        return mStrBaseUrl + url;
    }


    /**
     * Adapts the base header set for the epoxy login API. It removes one header, then adds the
     * normalized FI ID as institutionId, a new UUID on each call as the transaction ID, the
     * banking app identifier under two keys, and the active account GUID as the session ID.
     */
    public void addHeadersForEpoxyLoginAPI(Map<String, String> headers){
        headers.remove(Utils.getStringOrNull(R.string.intuit_tid));
        headers.put("institutionId", Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        headers.put(Utils.getStringOrNull(R.string.transactionId), Utils.generateUuid());
        headers.put(Utils.getStringOrNull(R.string.callingAppId), AppIdentity.getBankingAppIdentifier());
        headers.put("appId", AppIdentity.getBankingAppIdentifier());
        headers.put(Utils.getStringOrNull(R.string.sessionId), AppSession.getInstance().getActiveAccountGuid());
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> map =  super.getRequestHeaders();
        map.put(Utils.getStringOrNull(R.string.accept), "application/json");
        map.put(Utils.getStringOrNull(R.string.alternate_credentials_id), BiometricUtils.getAlternateCredentialId());
        if (isEpoxyRequest()){
            addHeadersForEpoxyLoginAPI(map);
        }
        return map;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new UserConfigResponseHandler();
    }
}
