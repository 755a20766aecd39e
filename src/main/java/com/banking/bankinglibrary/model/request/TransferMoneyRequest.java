/*
 * Builds the POST request for a money transfer from a TransferMoneyInfoObj held in the inherited
 * mBaseInfoObj, which must be set before getURL, getRequestBody or getRequestHeaders runs because
 * each of them casts it. The URL joins the base URL with a template filled by the institution ID
 * and the transfer's user ID. The body is the serialized info object, and replies go to a
 * TransferDetailHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.TransferDetailHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

/**
 * This class is responsible for creating and providing the
 * request object associated with the transfer money call.
 */

public class TransferMoneyRequest extends GatewayServiceRequest {

    private final int mRequestType;

    /**
     * Constructor
     */
    public TransferMoneyRequest(int requestType) {

        super();
        setMethodType(REQUEST_METHOD_POST);
        mRequestType = requestType;

    }

    private Map<String, String> addExtraHeaders(final Map<String, String> headers) {

        // The cast throws ClassCastException if this request was given any other info type.
        final TransferMoneyInfoObj baseInfoObj = (TransferMoneyInfoObj) mBaseInfoObj;

        // Extra headers are added only when the session has TIN enabled, passing along the
        // transfer's retail-TIN selection; otherwise the parent's headers are returned unchanged.
        if (AppSession.getInstance().isTinEnabled()) {
            addBMAHeaders(headers, baseInfoObj.isRetailTinSelected());
        }

        return headers;
    }

    @Override
    public String getURL() {

        final TransferMoneyInfoObj infoObj = (TransferMoneyInfoObj)mBaseInfoObj;
        return mStrBaseUrl +
                Utils.getFormattedString(R.string.transfer_money_url,
                        Utils.getStringOrNull(R.string.fiid),
                        infoObj.getUserId());

    }

    @Override
    public String getRequestBody() throws Exception {
        final TransferMoneyInfoObj infoObj = (TransferMoneyInfoObj) mBaseInfoObj;
        return serialize(infoObj);
    }

    @Override
    public Map<String, String> getRequestHeaders()
            throws UnknownHostException, GWSecurityException, SecureVaultException {
        return addExtraHeaders(super.getRequestHeaders());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseXML)
    {
        // A new handler is returned on each call, and the responseXML argument plays no part in
        // choosing it.
        return new TransferDetailHandler();
    }
}
