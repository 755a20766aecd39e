/*
 * Builds the POST that requests an auth token from the serialized AuthTokenInfoObj. Its headers
 * drop the state handle and add app-link and journey headers when present. The response text
 * decides the parser: an XML MFA challenge or a form-encoded token.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.MFAParser;
import app.auth.parsers.XoauthTokenParser;
import app.auth.parsers.ResponseHandler;
import app.http.HttpResponse;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.support.AppLinkRecord;
import app.support.AppLinkStore;

import java.net.UnknownHostException;
import java.util.Map;

public class AuthTokenRequest extends MFABaseRequest {
    public AuthTokenRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getURL() {
        String host = mStrBaseUrl;
        String appendedUrl = Utils.getFormattedString(R.string.retrieve_auth_token_v5, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        return host + appendedUrl;
    }

    @Override
    public String getRequestBody() throws Exception {
        AuthTokenInfoObj authTokenInfoObj = (AuthTokenInfoObj) mBaseInfoObj;
        return serialize(authTokenInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers =  super.getRequestHeaders();

        // The state-handle header from the base class is removed before sending.
        headers.remove(Utils.getStringOrNull(R.string.intuit_ifs_statehandle));

        // App-link headers are added only when a link is recorded, with the app id fixed to "CMA".
        if (AppLinkStore.hasAppLink()) {
            AppLinkRecord linkedIn = AppLinkStore.getAppLink();
            headers.put(Utils.getStringOrNull(R.string.gl_landing_page), linkedIn.getLandingPage());
            headers.put(Utils.getStringOrNull(R.string.gl_appid), "CMA");
        }

        // The journey id is added only when the feature is enabled and the id is non-empty.
        if(CallSignHelper.INSTANCE.isEnabled() && !TextUtils.isEmpty(CallSignHelper.INSTANCE.getJourneyId())) {
            headers.put(Utils.getStringOrNull(R.string.ad_journey_id), CallSignHelper.INSTANCE.getJourneyId());
        }

        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        // The MFA challenge (<AuthToken><mfaInfo>) comes back as XML and is read by MFAParser, which
        // stores its MFADataContainer; the token (form-encoded text) and the gateway's errors go to
        // XoauthTokenParser, which maps the error codes.
        final XoauthTokenParser tokenParser = new XoauthTokenParser();
        // The test is a case-insensitive substring match: "<?xml ...><AuthToken>" selects
        // MFAParser, while "oauth_token=..." or a null response selects the token parser.
        return response == null || !response.toLowerCase().contains("xml") ? tokenParser : new MFAParser() {
            @Override
            public ErrorDataContainer parseError(HttpResponse result) throws Exception {
                return tokenParser.parseError(result);
            }
        };
    }

}
