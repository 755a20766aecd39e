/*
 * Builds the GET for app settings of the session's customer. The URL comes from the fiid resource
 * and the customer GUID in AppSession rather than from an info object. Headers gain the BMA set
 * only when TIN is enabled.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.AppSettingsParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class AppSettingsRequest extends GatewayServiceRequest {

    public AppSettingsRequest(){
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL(){
        // Despite the name, this holds the raw fiid resource string, not a URL, and it is not
        // normalized.
        String url = Utils.getStringOrNull(R.string.fiid);
        String customerId = AppSession.getInstance().getCustomerGuid();
        String strAppendedUrl = Utils.getFormattedString(R.string.regdd_text_url, url, customerId);
        String strActualUrl = mStrBaseUrl + strAppendedUrl;
        return strActualUrl;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // With TIN enabled the one-argument addBMAHeaders overload is applied to the base headers;
        // otherwise the base headers are returned unchanged.
        if(AppSession.getInstance().isTinEnabled()) {
            Map<String, String> requestHeaders = super.getRequestHeaders();
            super.addBMAHeaders(requestHeaders);
            return requestHeaders;
        } else {
            return super.getRequestHeaders();
        }
    }

    @Override
    public ResponseHandler getResponseHandler(String response){
        return new AppSettingsParser();
    }
}
