/*
 * Builds the GET for one customer's account details. The URL takes the FIID and FI customer id
 * from the AccountDetailsInfoObj, and the same customer id is handed to the AccountDetailsParser.
 * Extra headers can ask the server to bypass the cache and add TIN-related headers.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.AccountDetailsParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class AccountDetailsRequest extends GatewayServiceRequest {
    /**
     * False when the no-argument constructor is used, so no cache-control header is sent.
     */
    private boolean mIsClearCacheRequest;

    public AccountDetailsRequest(final boolean bIsClearCacheRequest){
        super();
        setMethodType(REQUEST_METHOD_GET);
        mIsClearCacheRequest = bIsClearCacheRequest;

    }

    public AccountDetailsRequest(){
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL(){

        String strFIID;
        // mBaseInfoObj must be an AccountDetailsInfoObj; the FIID is used as stored, not
        // normalized.
        AccountDetailsInfoObj accountDetailsInfoObj = (AccountDetailsInfoObj)mBaseInfoObj;
        strFIID = accountDetailsInfoObj.getFIID();
        String strFICustomerId = accountDetailsInfoObj.getFICustomerId();
        String strAppendedUrl = Utils.getFormattedString(R.string.accounts_detail_url, strFIID, strFICustomerId);
        String strActualUrl = mStrBaseUrl + strAppendedUrl;
        return strActualUrl;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {

        Map<String, String> requestHeaders = super.getRequestHeaders();
        return addExtraHeaders(requestHeaders);
    }

    private Map<String,String> addExtraHeaders(Map<String, String> requestHeaders) {
        AccountDetailsInfoObj accountDetailsInfoObj = (AccountDetailsInfoObj)mBaseInfoObj;

        // Sets Cache-Control to the no-cache value so that a fresh response is requested.
        if(mIsClearCacheRequest) {
            requestHeaders.put(Utils.getStringOrNull(R.string.cache_control), Utils.getStringOrNull(R.string.no_cache));
        }
        // When TIN is enabled, addBMAHeaders receives whether a retail TIN is selected in the info
        // object.
        if(AppSession.getInstance().isTinEnabled()) {
            boolean bShow = accountDetailsInfoObj.isRetailTinSelected();
            addBMAHeaders(requestHeaders, bShow);
        }
        return requestHeaders;
    }

    @Override
    public ResponseHandler getResponseHandler(String response){
        AccountDetailsParser responseHandler = new AccountDetailsParser();
        // The parser gets the same FI customer id that went into the URL.
        responseHandler.setFiAccountOwnerId(((AccountDetailsInfoObj)mBaseInfoObj).getFICustomerId());
        return responseHandler;
    }
}
