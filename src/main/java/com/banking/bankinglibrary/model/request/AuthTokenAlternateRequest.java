/*
 * Builds the POST for an auth token on the alternate login path, using the same
 * retrieve_auth_token_v5 endpoint as AuthTokenRequest. The body is the serialized
 * AuthTokenAlternateInfoObj. The headers drop the state handle, add the fingerprint vault's
 * consumer key when fingerprint login is preferred, and add app-link and journey headers when
 * present. XoauthTokenParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.XoauthTokenParser;
import app.auth.parsers.ResponseHandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.credentials.CredentialKeysKt;
import app.support.AppLinkRecord;
import app.support.AppLinkStore;
import app.support.SharedPrefsHelper;
import app.vault.FingerprintVault;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;

import java.net.UnknownHostException;
import java.util.Map;

public class AuthTokenAlternateRequest extends MFABaseRequest {
    public AuthTokenAlternateRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getURL() {
        String host = mStrBaseUrl;
        String appendedUrl = Utils.getFormattedString(R.string.retrieve_auth_token_v5, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        String finalURL = host + appendedUrl;
        // The full URL is logged at debug level before it is returned.
        Utils.logDebug("AuthTokenRequest", finalURL);
        return host + appendedUrl;
    }
    @Override
    public String getRequestBody() throws Exception {
        AuthTokenAlternateInfoObj authTokenInfoObj = (AuthTokenAlternateInfoObj) mBaseInfoObj;
        return serialize(authTokenInfoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers =  super.getRequestHeaders();
        // The state-handle header set by the base class is removed, so this request carries none.
        headers.remove(Utils.getStringOrNull(R.string.intuit_ifs_statehandle));

        // The preferred login key may be absent if none has been stored.
        String preferredLoginKey = SharedPrefsHelper.getString(CredentialKeysKt.getPreferredLoginKey());
        // With the literal first, a missing preference yields false instead of throwing, and no
        // consumer key header is added.
        if("fingerprint_login".equals(preferredLoginKey)) {
            // The key comes from the fingerprint vault, not the login vault, and goes under the
            // literal header name "di_consumerkey".
            VaultStore vault = SecureVaultFactory.getVault(FingerprintVault.class);
            headers.put("di_consumerkey", vault.getValue(CredentialKeysKt.getAccessKey()));
        }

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
        return new XoauthTokenParser();
    }

}
