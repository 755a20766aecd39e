/*
 * Starts an interaction for an ATM transaction against an absolute endpoint, outside the base URL
 * and the HMAC signing used by GatewayServiceRequest. Everything sent comes from the
 * MCWTransaction held by an InitiateMCWInteractionInfoObj: the body is that transaction serialized
 * by the data container, and the headers carry its ATM id and bearer token. The method, content
 * type and timeout are fixed by overriding their getters.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.SuccessStatusHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.model.datacontainer.MCW.MCWInitiateInteractionDataContainer;
import com.banking.bankinglibrary.model.request.beans.InitiateMCWInteractionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.data.AppSession;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts an MCW interaction for an ATM transaction.
 */
public class InitiateMCWInteractionRequest extends BaseRequestCreator {

    private static final String CONTENT_TYPE = "text/xml";

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    /**
     * The header name is read from a resource here, while getRequestHeaders writes the literal
     * di_tid key.
     */
    @Override
    public String getTidHeaderName() {
        return Utils.getStringOrNull(R.string.di_tid);
    }

    @Override
    public String getRequestBody() throws Exception {
        InitiateMCWInteractionInfoObj theInfoObj = (InitiateMCWInteractionInfoObj) this.mBaseInfoObj;
        MCWTransaction theTransaction = theInfoObj.getTransaction();
        return MCWInitiateInteractionDataContainer.serializeInitiateInteraction(
                new MCWInitiateInteractionDataContainer(theTransaction));
    }

    @Override
    public ResponseHandler getResponseHandler(String fiid) {
        return new SuccessStatusHandler();
    }

    @Override
    public String getURL() {
        // The full URL is two resources joined, so mStrBaseUrl is not used.
        String url = Utils.getStringOrNull(R.string.apigee_base_url) +
                Utils.getStringOrNull(R.string.mcw_interaction_url);
        return url;
    }

    @Override
    public Map<String, String> getRequestHeaders()
            throws UnknownHostException, GWSecurityException, SecureVaultException {

        // The info object must hold a transaction, and a null transaction fails at getAtmId.
        InitiateMCWInteractionInfoObj infoObj = (InitiateMCWInteractionInfoObj) this.mBaseInfoObj;
        MCWTransaction transaction = infoObj.getTransaction();

        // Build headers
        Map<String, String> headers = new HashMap<>();
        // A fresh map, so no common or session headers are sent, and each call generates a new
        // di_tid UUID.
        headers.put("di_fiid", Utils.getStringOrNull(R.string.fiid));
        headers.put("di_ficustomer", AppSession.getInstance().getCustomerGuid());

        // Transaction ID
        headers.put("di_tid", Utils.generateUuid());

        String atmId = transaction.getAtmId();
        headers.put("AtmId", atmId);

        // Bearer token of the transaction
        String authorization = "Bearer " + transaction.getOAuth2Token();
        headers.put("Authorization", authorization);

        return headers;
    }

    @Override
    public int getNetworkTimeout(){
        return 30000;
    }

    /**
     * Returned directly rather than set in a constructor, so setMethodType cannot change it.
     */
    @Override
    public int getMethodType() {
        return REQUEST_METHOD_POST;
    }
}
