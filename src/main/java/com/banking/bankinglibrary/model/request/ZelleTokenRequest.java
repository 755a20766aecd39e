/*
 * Builds a token GET whose path comes from the info object's institution and customer IDs. Up to
 * four optional query parameters can follow: a hashed device ID when a feature check passes, the
 * action ID, and the company ID plus role name for TIN-enabled sessions. Headers extend the
 * parent's with the session client ID and a JSON Accept header, and replies go to a new token
 * parser.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ZelleTokenParser;
import app.auth.parsers.ResponseHandler;

import android.net.Uri;
import android.provider.Settings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ZelleTokenInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import text.LabelResolver;

import app.data.AppSession;

public class ZelleTokenRequest extends GatewayServiceRequest {
    private static final String ACCEPT_HEADER = "Accept";
    private static final String QUERY_PARAMETER_COMPANY_ID = "companyId";
    private static final String QUERY_PARAMETER_ROLE_NAME = "roleName";
    private static final String QUERY_PARAMETER_DEVICE_ID = "deviceId";
    private static final String X_AUTHORIZATION_HEADER = "x-authorization";
    private static final String QUERY_PARAMETER_ACTION_ID = "actionId";

    public ZelleTokenRequest() {

        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException{

       Map<String,String> headers = super.getRequestHeaders();
       // Written after the parent headers are built, so put replaces any entry already stored
       // under the same name.
       headers.put(X_AUTHORIZATION_HEADER, AppSession.getInstance ().getClientId ());
       headers.put(ACCEPT_HEADER, "application/json");
        return headers;
    }

    @Override
    public String getURL() {

        // mBaseInfoObj must hold the token info type, or this cast throws.
        final ZelleTokenInfoObj infoObj = (ZelleTokenInfoObj) mBaseInfoObj;
        final Uri uri = Uri.parse(
                mStrBaseUrl + Utils.getFormattedString(R.string.zelle_token_url,
                        infoObj.getFIID(),
                        infoObj.getFICustomerId())
        );

        // Uri.Builder percent-encodes each appended query value, so raw IDs can be passed
        // unchanged.
        Uri.Builder uriBuilder = uri.buildUpon();

        // Null when the device ID cannot be derived; the parameter is then left out below.
        String deviceId = getAndroidId();
        //Read the action Id note get action id expect send it as a part of url as query parameters
        String actionId = infoObj.getActionId();

        // deviceId is appended only when both the feature check passes and the value is non-empty.
        if(Utils.isZelleDeviceIdEnabled()) {
            if(LabelResolver.isNotEmpty(deviceId)) {
                uriBuilder.appendQueryParameter(QUERY_PARAMETER_DEVICE_ID, deviceId);
            }
        }

        if(LabelResolver.isNotEmpty(actionId)) {
            uriBuilder.appendQueryParameter(QUERY_PARAMETER_ACTION_ID, actionId);
        }

        //Service parameters if tinEnabled and companyId is not empty and nor the role name
        if (AppSession.getInstance().isTinEnabled()) {
            String companyId = AppSession.getInstance().getBusinessCustomer().getCompanyId();
            String roleName = AppSession.getInstance().getBusinessCustomer().getRole();
            // The company ID and role are appended together or not at all; for example, a company
            // ID with an empty role adds neither.
            if(LabelResolver.isNotEmpty(companyId) && LabelResolver.isNotEmpty(roleName)) {
                uriBuilder.appendQueryParameter(QUERY_PARAMETER_COMPANY_ID, companyId);
                uriBuilder.appendQueryParameter(QUERY_PARAMETER_ROLE_NAME, roleName);
            }
        }

        String finalUrl = uriBuilder.toString();

        return finalUrl;
    }

    @Override
    public ResponseHandler getResponseHandler(final String responseXML) {

        return new ZelleTokenParser();
    }

    /**
     * Any exception from the derivation, including the NullPointerException from getBytes when
     * ANDROID_ID is null, turns into null so that URL building carries on.
     */
    private String getAndroidId() {
        try {
            return generateUUID();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes the UTF-8 bytes of ANDROID_ID to UUID.nameUUIDFromBytes, which builds a version-3
     * (MD5-based) UUID. The same ANDROID_ID therefore always maps to the same 36-character string,
     * and the raw value is not sent.
     */
    private String generateUUID() {
        final String androidId = Settings.Secure.getString(Utils.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        byte[] bytes = androidId.getBytes(StandardCharsets.UTF_8);
        UUID uuid = UUID.nameUUIDFromBytes(bytes);
        return uuid.toString();
    }
}
