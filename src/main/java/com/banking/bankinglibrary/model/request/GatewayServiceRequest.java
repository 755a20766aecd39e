package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import app.oauth.OAuthUtil;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import java.net.UnknownHostException;
import java.util.Map;

/**
 * Base for gateway calls that are signed with HMAC credentials taken from the login vault.
 * GET-style subclasses send no body.
 */
public abstract class GatewayServiceRequest extends BaseRequestCreator {

    /**
     * Adds the BMA headers, including the user type header.
     * @param headers existing headers
     */
    public void addBMAHeaders(Map<String,String> headers) { addBMAHeaders(headers, false); }

    /**
     * Adds the BMA headers when they are enabled for the session.
     * @param headers existing headers
     * @param isLegacyCall if true, the user type header is not added
     */
    public void addBMAHeaders(Map<String,String> headers, final boolean isLegacyCall) {
        // These headers are added only when the session has this flag set. Otherwise the map is
        // left unchanged.
        if (AppSession.getInstance().isTinEnabled()) {
            AppSession SESSION = AppSession.getInstance();
            headers.put("intuit_authid", SESSION.getDeviceId());
            headers.put("di_bb_companyid", SESSION.getBusinessCustomer().getCompanyId());
            headers.put("di_segmentid", SESSION.getFiCustomer().getSegmentId());
            // Legacy and retail calls leave out the user type header and send the other three.
            if (!isLegacyCall)
                headers.put("intuit_ifs_usertype", SESSION.getBusinessCustomer().getRole());
        }
    }

    /**
     * Adds the BMA headers for retail, without the user type header.
     * @param headers existing headers
     */
    public void addRetailBMAHeaders(Map<String,String> headers) {
        addBMAHeaders(headers, true);
    }

    @Override
    public String getRequestBody() throws Exception {

        return null;
    }

    @Override
    public Map<String,String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
    {
        Map<String,String> headers = getCommonHeaders();

        VaultStore theVault = SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());

        // A logged-in session needs an open vault to sign the request. A logged-out session signs
        // with whatever the closed vault returns.
        if (!theVault.isOpen() && AppSession.getInstance().isLoggedIn()) {
            throw new SecureVaultException("Secure Vault Not Open", null);
        }

        // Generate HMAC authorization
        String authorization = OAuthUtil.signHmacRequest(theVault.getValue(CredentialKeysKt.getAccessKey()),
				theVault.getValue(CredentialKeysKt.getSecretKey()),
				AppSession.getInstance().getClientId(),
				AppSession.getInstance().getLastUserId(),
				this.getURL(),
				this.getMethodType());

        headers.put(Utils.getStringOrNull(R.string.authorization), authorization);

        // The session id header is sent only while logged in.
        if (AppSession.getInstance().isLoggedIn()) {
            headers.put(Utils.getStringOrNull(R.string.intuit_seesionId), AppSession
                    .getInstance().getActiveAccountGuid());
        }

        return headers;
    }

}
