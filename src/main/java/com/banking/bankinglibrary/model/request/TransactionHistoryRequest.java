/*
 * GETs an account's transaction history and parses the reply with TransactionHistoryParser. getURL
 * caches the attached TransactionHistoryInfoObj and fills the transaction_history_url template
 * with the FI ID, a customer key and the account ID. It then appends optional date-range query
 * parameters. getRequestHeaders reads the cached object for its BMA headers, so getURL must be
 * called first.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.TransactionHistoryParser;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

public class TransactionHistoryRequest extends GatewayServiceRequest {

    // Set when the URL is built
    private TransactionHistoryInfoObj mTransactionHistoryInfoObj;

    @SuppressWarnings("WeakerAccess")
    public TransactionHistoryRequest(){
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = super.getRequestHeaders();
        // If getURL has not run yet, the cached field is still null and this line throws
        // NullPointerException.
        addBMAHeaders(headers, mTransactionHistoryInfoObj.isRetailTinSelected());
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new TransactionHistoryParser();
    }

    @Override
    public String getURL() {
        mTransactionHistoryInfoObj = (TransactionHistoryInfoObj)mBaseInfoObj;
        String endPoint;
        // TIN-enabled sessions address the history by FI customer ID; all other sessions use the
        // user ID.
        if (AppSession.getInstance().isTinEnabled()) {
            endPoint = mTransactionHistoryInfoObj.getFiCustomerId();
        }
        else{
            endPoint = mTransactionHistoryInfoObj.getUserId();
        }
        String url = Utils.getFormattedString(
                R.string.transaction_history_url,
                Utils.getStringOrNull(R.string.fiid),
                endPoint,
                mTransactionHistoryInfoObj.getAccountId());

        Uri.Builder uriBuilder = Uri.parse(mStrBaseUrl + url).buildUpon();
        // Each bound is sent only when set. A start date with no end date yields only a startDate
        // parameter, and with neither the URL has no query string.
        if(mTransactionHistoryInfoObj.getStartDate() != null) {
            uriBuilder.appendQueryParameter("startDate", mTransactionHistoryInfoObj.getStartDate());
        }
        if(mTransactionHistoryInfoObj.getEndDate() != null) {
            uriBuilder.appendQueryParameter("endDate", mTransactionHistoryInfoObj.getEndDate());
        }

        return uriBuilder.toString();
    }
}
