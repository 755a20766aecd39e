/*
 * Requests client credentials from the MFA service with POST. The Authorization header is signed
 * in plaintext form from the user name, password, TOTP token id, one-time passcode, normalized
 * institution id and this request's own URL. An optional call-sign journey id is added as well.
 * The parser is picked from the reply's content type: XML goes to an error parser and plain text
 * to the credential parser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ClientCredentialParser;
import app.auth.parsers.ClientCredentialErrorParser;
import app.auth.parsers.ResponseHandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.oauth.OAuthUtil;

public class ClientCredentialRequest extends MFABaseRequest {

    public ClientCredentialRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws GWSecurityException, UnknownHostException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();

        // Add the Authorization header
        ClientCredentialInfoObj infoObj = (ClientCredentialInfoObj) mBaseInfoObj;
        // With no info object set, the Authorization header is left out and the remaining headers
        // still go out.
        if (infoObj != null) {
            // getURL is called here so that the signature covers the exact URL the request is sent
            // to; changing getURL changes what is signed.
            String authorizationHeader = OAuthUtil.signPlaintextRequest(infoObj.getUserName(), infoObj.getPassword(), infoObj.getTotpTokenId(), infoObj.getOneTimePasscode(), Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)), getURL());

        	headers.put(Utils.getStringOrNull(R.string.authorization), authorizationHeader);
        }

        //add ad journey id
        final CallSignHelper oCallSignHelper = CallSignHelper.INSTANCE;
        // The journey id header is sent only when the helper is enabled and the id is neither null
        // nor empty.
        if (oCallSignHelper.isEnabled() && !TextUtils.isEmpty(oCallSignHelper.getJourneyId())) {
            headers.put(Utils.getStringOrNull(R.string.ad_journey_id),
                    oCallSignHelper.getJourneyId());
        }

        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String content_Type) {
        // Content types are matched without regard to case. An XML reply goes to the error parser,
        // which is given the request type.
        if (content_Type.equalsIgnoreCase("application/xml")) {
            return new ClientCredentialErrorParser(getRequestType());
        } else if (content_Type.equalsIgnoreCase("text/plain")) {
            return new ClientCredentialParser();
        } else {
            // Any other content type gets no handler, so the caller receives null.
            return null;
        }
    }

    @Override
    public String getURL() {
        // The institution id resource is normalized with normalizeDiPrefix before being formatted
        // into the path, the same way the password change request does it.
        return mStrBaseUrl + Utils.getFormattedString(R.string.client_credential, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
    }
}
