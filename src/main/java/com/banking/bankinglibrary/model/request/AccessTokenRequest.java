/*
 * Builds the POST that trades a user name and password for an access token. The endpoint comes
 * from the configured fiid. The Authorization header is an OAuth signature over the credentials,
 * built with the consumer key and secret from the login vault. App-link and journey headers are
 * added when present, and XoauthTokenParser reads the reply. mBaseInfoObj must be an
 * AccessTokenInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.XoauthTokenParser;
import app.auth.parsers.ResponseHandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.credentials.CredentialKeysKt;
import app.oauth.OAuthUtil;
import app.support.AppLinkRecord;
import app.support.AppLinkStore;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * API for obtaining access token
 */
public class AccessTokenRequest extends MFABaseRequest {
    public AccessTokenRequest() {
        super();
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getURL() {
        // Base URL plus the formatted token path, with the fiid resource passed through
        // normalizeDiPrefix.
        String url = mStrBaseUrl + Utils.getFormattedString(R.string.retrieve_access_token,
                Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));

        return url;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // The cast fails with ClassCastException if a different info object was set.
        AccessTokenInfoObj accessInfo = (AccessTokenInfoObj) mBaseInfoObj;
        VaultStore vault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());

        // The vault must already be open; if it is not, no keys are read and the call throws
        // SecureVaultException.
        if (!vault.isOpen()) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }

        String userName = accessInfo.getUserName();
        String password = accessInfo.getPassword();
        String fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        String consumerKey = vault.getValue(CredentialKeysKt.getAccessKey());
        String consumerSecret = vault.getValue(CredentialKeysKt.getSecretKey());

        // The signature covers getURL() and the method type, so both must match what is actually
        // sent or the server cannot verify it.
        String authorizationHeader = OAuthUtil.signCredentialsRequest(userName, password, fiid, consumerKey, consumerSecret, OAuthUtil.selectSignatureMethod(), getURL(), getMethodType());
        headers.put(Utils.getStringOrNull(R.string.authorization), authorizationHeader);

        // App-link headers are added only when a link is recorded, with the app id fixed to "CMA".
        if (AppLinkStore.hasAppLink()) {
            AppLinkRecord linkedIn = AppLinkStore.getAppLink();

            headers.put(Utils.getStringOrNull(R.string.gl_landing_page), linkedIn.getLandingPage());
            headers.put(Utils.getStringOrNull(R.string.gl_appid), "CMA");
        }

        // The journey id header is sent only when the feature is enabled and the id is non-empty.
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
