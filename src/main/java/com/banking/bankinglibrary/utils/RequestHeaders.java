/*
 * Builds HTTP header maps for the app's network calls. getHeaders produces the base set:
 * transaction id, app identity, user agent, and an originating IP only when the base URL is not
 * HTTPS. getSignedHeaders adds session, business and HMAC authorization headers when a user is
 * logged in, and getPaymentHeaders adds payment identifiers on top of those. The two SSO builders
 * make separate maps signed over the SSO signature URL. Most header names come from string
 * resources, and the base URL is cached in a static field on first use.
 */
package com.banking.bankinglibrary.utils;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;
import com.intuit.security.SecureVaultException;

import app.support.AppIdentity;
import app.data.AppSession;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;
import app.credentials.CredentialKeysKt;
import app.oauth.OAuthUtil;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the headers for the network calls
 */
public final class RequestHeaders {

    /**
     * Filled lazily by getBaseUrl; getHeaders and getSignedHeaders read the field directly after
     * getBaseUrl has run.
     */
    public static String baseUrl;

    /**
     * get the base url, loading it from the resources on first use
     *
     * @return the base url
     */
    public static String getBaseUrl() {
        // If the resource yields null, the field stays null and the next call tries again.
        if(baseUrl == null) {
            baseUrl = Utils.getStringOrNull(R.string.base_url);
        }
        return baseUrl;
    }


    /**
     * Get headers to be appended with payment calls
     *
     * @param portion portion
     * @return payment headers
     * @throws UnknownHostException    unknownHostException
     * @throws GWSecurityException     gwSecurityException
     * @throws SecureVaultException    secureVaultException
     */
    public static Map<String, String> getPaymentHeaders(String portion, int method) throws UnknownHostException,
            GWSecurityException, SecureVaultException {
        // Built on getSignedHeaders, so a logged-out call still gets the payment identifiers but
        // no authorization header.
        Map<String, String> headers = getSignedHeaders(portion,method);
        headers.put(Utils.getStringOrNull(R.string.intuit_payment_fiid),Utils.getStringOrNull(R.string.fiid));
        headers.put(Utils.getStringOrNull(R.string.intuit_payment_urid), AppSession.getInstance().getCustomerGuid());
        headers.put(Utils.getStringOrNull(R.string.intuit_payment_cid),AppSession.getInstance().getPin());
        headers.put(Utils.getStringOrNull(R.string.intuit_payment_app_token), Utils.getStringOrNull(R.string.bill_app_token));
        return headers;
    }

    public static Map<String, String> getHeaders() throws UnknownHostException {
        // Run for its side effect of filling baseUrl, which the scheme check below reads.
        getBaseUrl();

        Map<String, String> headerMap = new HashMap<>();
        try {
            headerMap.put(Utils.getStringOrNull(R.string.intuit_tid), Utils.generateUuid());
            headerMap.put(Utils.getStringOrNull(R.string.intuit_appid), AppIdentity.getBankingAppName());
            headerMap.put(Utils.getStringOrNull(R.string.intuit_offeringid), AppIdentity.getBankingAppIdentifier());
            headerMap.put(Utils.getStringOrNull(R.string.clientAppCode), AppIdentity.getPlatformCode());
            headerMap.put(Utils.getStringOrNull(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));
            // The originating IP is added only for non-HTTPS base URLs; there, an unknown local IP
            // aborts the call with UnknownHostException.
            if (!baseUrl.startsWith("https")) {
                String ipAddress = Utils.getLocalIpAddress();
                if (null == ipAddress) {
                    throw new UnknownHostException();
                }
                headerMap.put(Utils.getStringOrNull(R.string.intuit_originatingIp),
                        ipAddress);
            }


        } catch (DIException e) {
            Utils.logDebug("HeaderUtils", "DI Expection on getUser Agent");
        }

        return headerMap;
    }

    /**
     * get common headers for SSO security calls
     */
    public static Map<String, String> getSsoHeaders() {
        // The customer GUID and local IP are added only when known, so this map can lack them
        // instead of failing.
        Map<String, String> baseHeaders = new HashMap<String, String>();

        baseHeaders.put("Connection", "Keep-Alive");
        if(AppSession.getInstance().getCustomerGuid() != null) {
            baseHeaders.put("guid", AppSession.getInstance().getCustomerGuid());
        }
        String iPAddress = Utils.getLocalIpAddress();
        if (iPAddress != null) {
            baseHeaders.put(Utils.getStringOrNull(R.string.intuit_originatingIp),
                    iPAddress);
        }
        baseHeaders.put("diid", Utils.getStringOrNull(R.string.fiid));

        baseHeaders.put("intuit_tid", Utils.generateUuid());
        baseHeaders.put("Content-Type", "text/plain");
        baseHeaders.put(Utils.getStringOrNull(R.string.intuit_appid), AppIdentity.getBankingAppName());
        baseHeaders.put(Utils.getStringOrNull(R.string.intuit_offeringid), AppIdentity.getBankingAppIdentifier());

        baseHeaders.put(Utils.getStringOrNull(R.string.accept_language), Utils.getSupportedLocale().getLanguage());
        VaultStore vaultStore = SecureVaultFactory.getVault(
                VaultUtils.getLoginVaultClass());
        // If signing fails, the exception is logged and the map comes back without Authorization,
        // user-agent and intuit_sessionId, because those puts follow the signature in the same
        // try.
        try {
            baseHeaders.put("Authorization", OAuthUtil.signHmacRequest(
                    vaultStore.getValue(CredentialKeysKt.getAccessKey()),
                    vaultStore.getValue(CredentialKeysKt.getSecretKey()),
                    AppSession.getInstance().getClientId(), AppSession.getInstance().getLastUserId(),
                    Utils.getFormattedString(
                            R.string.sso_signature_url,
                            Utils.getStringOrNull(R.string.fiid),
                            AppSession.getInstance().getCustomerGuid()),
                    0));
            baseHeaders.put("user-agent",Utils.buildUserAgent(AppConstants.AppType.MOBILE));
            baseHeaders.put("intuit_sessionId", AppSession.getInstance().getActiveAccountGuid());

        } catch (Exception e) {
            Utils.logDebug("SSO HEADER EXCEPTION", "Error getting authorization string for SSO: " +
                    e.getMessage());
        }

        return baseHeaders;
    }

    /**
     * get a map of headers that have been signed
     *
     * @param portion the portion of the url that identifies the portion of the api call after the
     *                base url
     * @return a map of headers that have been signed using the login vault
     * @throws SecureVaultException if the login vault isn't open
     * @throws GWSecurityException  if the portion is empty
     * @throws UnknownHostException unable to find host
     */
    public static Map<String, String> getSignedHeaders(String portion, int method) throws
            UnknownHostException, GWSecurityException, SecureVaultException {

        // getHeaders runs before the portion check, so an unknown host is reported ahead of a
        // missing portion.
        Map<String, String> headers = getHeaders();

        // A null or empty portion is rejected, since the signature covers the full URL.
        if (TextUtils.isEmpty(portion)) {
            throw new GWSecurityException("Missing method input parameters");
        }

        // The portion is appended to the base URL as is, with no separator added.
        String fullUrl = baseUrl + portion;
        AppSession session = AppSession.getInstance();
        // Logged-out callers get only the base headers, with no session id and no authorization.
        if (session.isLoggedIn()) {
            // Business (TIN) sessions also send the company id, user role, segment id and device
            // id.
            if (session.isTinEnabled()) {
                FICustomerDataContainer mCustomerDataContainer = (FICustomerDataContainer) session.
                        getDataContainer(FICustomerDataContainer.class.getName());
                headers.put("di_bb_companyid", session.getBusinessCustomer().
                        getCompanyId());
                headers.put("intuit_ifs_usertype", session.getBusinessCustomer().getRole());
                headers.put("di_segmentid", mCustomerDataContainer.getSegmentId());
                headers.put("intuit_authid", session.getDeviceId());
            }
            headers.put(Utils.getStringOrNull(R.string.intuit_seesionId),
                    session.getActiveAccountGuid());

            VaultStore vaultStore = SecureVaultFactory.getVault(
                    VaultUtils.getLoginVaultClass());
            // A closed login vault throws SecureVaultException instead of signing with unavailable
            // keys.
            if(!vaultStore.isOpen()) {
                throw new SecureVaultException("Secure Vault Not Open", null);
            }
            // The caller's method value goes straight into the signature, so it must match the
            // request actually sent.
            String authorization = OAuthUtil.signHmacRequest(
                    vaultStore.getValue(CredentialKeysKt.getAccessKey()),
                    vaultStore.getValue(CredentialKeysKt.getSecretKey()),
                    session.getClientId(),
                    session.getLastUserId(),
                    fullUrl, method);

            headers.put(Utils.getStringOrNull(R.string.authorization), authorization);
        }

        return headers;
    }

    /**
     * Builds Basic SSO headers
     * @return headers
     */
    public static Map<String, String> getBasicSsoHeaders() throws GWSecurityException,
            AppPropertyException {
        Map<String, String> baseHeaders = new HashMap<String, String>();
        baseHeaders.put("Connection", "Keep-Alive");
        if(AppSession.getInstance().getCustomerGuid() != null) {
            baseHeaders.put("guid", AppSession.getInstance().getCustomerGuid());
        }
        baseHeaders.put("diid", Utils.getStringOrNull(R.string.fiid));
        baseHeaders.put("intuit_offeringid", AppIdentity.getBankingAppIdentifier());

        baseHeaders.put("intuit_tid", Utils.generateUuid());
        baseHeaders.put("Content-Type", "text/plain");

        VaultStore vaultStore = SecureVaultFactory.getVault(
                VaultUtils.getLoginVaultClass());

        baseHeaders.put("Authorization", OAuthUtil.signHmacRequest(
                vaultStore.getValue(CredentialKeysKt.getAccessKey()),
                vaultStore.getValue(CredentialKeysKt.getSecretKey()),
                AppSession.getInstance().getClientId(), AppSession.getInstance().getLastUserId(),
                Utils.getFormattedString(
                        R.string.sso_signature_url,
                        Utils.getStringOrNull(R.string.fiid),
                        AppSession.getInstance().getCustomerGuid()),
                0));
        baseHeaders.put("user-agent",Utils.buildUserAgent(AppConstants.AppType.MOBILE));
        baseHeaders.put("intuit_sessionId", AppSession.getInstance().getActiveAccountGuid());



        return baseHeaders;

    }

    /**
     * get the full URL of the resource from the base url
     *
     * @param resource full resource path of a url
     * @return the full url constructed from the base url and other resource path
     */
    public static String getFullUrl(String resource) {
        // Goes through getBaseUrl so the cached base URL is loaded on first use.
        String baseUrl = RequestHeaders.getBaseUrl();

        return baseUrl + resource;
    }

    /**
     * Map the image position to its scenario code
     *
     * @param checkImage the position of the image
     * @return SCENARIO [ 1 | 2 | 3 | 4 ]
     */
    public static int mapCode(int checkImage) {
        // Only 2 and the default case swap: 1 gives 1, 2 gives 4, 3 gives 3, and any other value
        // such as 0 or 4 gives 2.
        switch (checkImage) {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 3;
            default:
                return 2;
        }
    }
}
