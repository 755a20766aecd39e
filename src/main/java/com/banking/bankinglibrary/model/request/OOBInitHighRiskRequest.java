/*
 * Builds the POST that starts an out-of-band step for a high-risk transaction. The body is the
 * attached InitOOBHighRiskInfoObj serialized whole, and the URL embeds the normalized institution
 * id and that object's transaction id. The headers extend the gateway set with a state handle
 * taken from the session's extra parameters when one exists, and InitiateOOBHandler parses the
 * reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.InitiateOOBHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.InitOOBHighRiskInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.data.AppSession;

public class OOBInitHighRiskRequest extends GatewayServiceRequest {
    public OOBInitHighRiskRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {

        InitOOBHighRiskInfoObj info = (InitOOBHighRiskInfoObj) mBaseInfoObj;
        String serialized = serialize(info);
        return serialized;
    }

    @Override
    public String getURL() {

        InitOOBHighRiskInfoObj info = (InitOOBHighRiskInfoObj) mBaseInfoObj;
        
        String host = mStrBaseUrl;
        String path = Utils.getFormattedString(R.string.highrisk_transaction_init_oob_v5,
                                                Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)),
                                                info.getTrnxId());
        String url = host + path;
        return url;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        Map<String, String> requestHeaders = super.getRequestHeaders();
        // The same resource string is both the lookup key here and the header name below. If the
        // session has no extra-params map, or the map lacks that key, stateHandle stays null and
        // the inherited headers are returned unchanged.
        HashMap<String, String> extraParams = AppSession.getInstance().getExtraParams();
        String stateHandle = null;
        if (extraParams != null) {
            stateHandle = extraParams.get(Utils.getStringOrNull(R.string.intuit_ifs_statehandle));
        }

        if (stateHandle != null) {
            requestHeaders.put(Utils.getStringOrNull(R.string.intuit_ifs_statehandle), stateHandle);
        }

        return requestHeaders;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {

        return new InitiateOOBHandler();
    }
}
