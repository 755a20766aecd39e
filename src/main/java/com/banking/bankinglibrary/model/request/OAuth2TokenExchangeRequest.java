/*
 * Builds the HTTP POST sent to the apigee_oauth2_url resource, which is passed through
 * Utils.getQuickBalanceUrl. The body is an HMAC-signed string made from the access and secret keys
 * in the login vault together with session identifiers. The headers carry the institution id, the
 * customer GUID, a fresh transaction id, the ATM id of the attached transaction, a Basic
 * authorization value from the feature configuration and a password grant type. mBaseInfoObj must
 * be an OAuth2TokenExchangeInfoObj before getRequestHeaders runs, and MCWAuthTokenParser parses
 * the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.MCWAuthTokenParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.request.beans.OAuth2TokenExchangeInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.support.AppIdentity;

import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.oauth.OAuthUtil;

import app.data.AppSession;

import app.credentials.CredentialKeysKt;

import app.bridge.FeatureConfigLookup;

public class OAuth2TokenExchangeRequest extends BaseRequestCreator {
    private static final String OAUTH2_GRANT_TYPE = "password";
    private static final String CONTENT_TYPE = "text/html";

    @Override
    public int getNetworkTimeout() {
        return 30000;
    }

    @Override
    public int getMethodType() {
        return REQUEST_METHOD_POST;
    }

    @Override
    public String getRequestBody() throws Exception {
        String ssoUrl = Utils.getFormattedString(R.string.sso_signature_url,
                Utils.getStringOrNull(R.string.fiid), AppSession.getInstance().getCustomerGuid());
        VaultStore vaultStore = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());
        return OAuthUtil.signHmacRequest(vaultStore.getValue(CredentialKeysKt.getAccessKey()),
                vaultStore.getValue(CredentialKeysKt.getSecretKey()),
                AppSession.getInstance().getClientId(),
                AppSession.getInstance().getLastUserId(),
                ssoUrl,
                1);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws
            UnknownHostException, GWSecurityException, SecureVaultException {

        // The cast throws ClassCastException if another info type is attached, and a null
        // transaction fails when its ATM id is read.
        MCWTransaction transaction = ((OAuth2TokenExchangeInfoObj) mBaseInfoObj).getTransaction();
        ApigeeConfiguration apigeeConfiguration = FeatureConfigLookup.getFeatureConfig(ApigeeConfiguration.class);
        String mcwToken = apigeeConfiguration.getMcwApplicationToken();
        Map<String, String> requestHeaders = new HashMap<String, String>();
        requestHeaders.put("di_fiid", Utils.getStringOrNull(R.string.fiid));
        requestHeaders.put("di_ficustomer", AppSession.getInstance().getCustomerGuid());
        // A new UUID is generated on each call, so calling getRequestHeaders twice yields two
        // different transaction ids.
        requestHeaders.put("di_tid", Utils.generateUuid());
        requestHeaders.put("AtmId", transaction.getAtmId());
        requestHeaders.put("offering_id", AppIdentity.getBankingAppIdentifier());
        requestHeaders.put("Authorization", "Basic " + mcwToken);
        requestHeaders.put("grant_type", OAUTH2_GRANT_TYPE);
        return requestHeaders;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getURL() {
        String quickBalanceurl = Utils.getQuickBalanceUrl(Utils.getStringOrNull(R.string.apigee_oauth2_url));
        return quickBalanceurl;
    }

    @Override
    public String getTidHeaderName() {
        return Utils.getStringOrNull(R.string.di_tid);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return new MCWAuthTokenParser();
    }
}
