/*
 * Fetches a deposit slip image with GET. The institution id resource, user id, account id and
 * deposit image identifier are all formatted into the path, and the transaction date and account
 * id type follow as query parameters. The headers add the parent's BMA set on top of the gateway
 * defaults.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.DepositSlipImageParser;
import app.auth.parsers.ResponseHandler;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class DepositSlipImageRequest extends GatewayServiceRequest {

    public DepositSlipImageRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {

        final DepositSlipImageInfoObj infoObj = (DepositSlipImageInfoObj) mBaseInfoObj;
        // Unlike the check image request, the image identifier here is a required part of the path
        // rather than an optional query parameter.
        final String strUrl = Utils.getFormattedString(R.string.get_deposit_slip_image_url,
                Utils.getStringOrNull(R.string.fiid),
                infoObj.getUserId(),
                infoObj.getAccountId(),
                infoObj.getDepositImageIdentifier());

        final Uri.Builder builder =
                Uri.parse(mStrBaseUrl + strUrl).buildUpon();

        // Both parameters are appended every time, in this order; Uri.Builder encodes each name
        // and value as it appends them.
        builder.appendQueryParameter("transDt", infoObj.getTransactionDate());
        builder.appendQueryParameter("acctIdType", infoObj.getAccountIdType());

        return builder.toString();
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        final Map<String, String> headers = super.getRequestHeaders();
        // The BMA headers are added to the map built by the gateway parent, which is then
        // returned.
        addBMAHeaders(headers);
        return headers;
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {

        return new DepositSlipImageParser();
    }
}
