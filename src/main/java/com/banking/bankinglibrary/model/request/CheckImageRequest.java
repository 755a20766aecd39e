/*
 * Fetches a check image with GET. The path is formatted from the institution id resource, the user
 * id and the account id. The transaction date, check number and account id type are always added
 * as query parameters, and an image identifier is added only when one is present. The headers add
 * the parent's BMA set on top of the gateway defaults.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.CheckImageParser;
import app.auth.parsers.ResponseHandler;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class CheckImageRequest extends GatewayServiceRequest {

    public CheckImageRequest() {
        super();
        setMethodType(REQUEST_METHOD_GET);
    }

    @Override
    public String getURL() {
        final CheckImageInfoObj infoObj = (CheckImageInfoObj) mBaseInfoObj;
        final String strUrl = Utils.getFormattedString(R.string.get_check_image_url,
                Utils.getStringOrNull(R.string.fiid),
                infoObj.getUserId(),
                infoObj.getAccountId());

        // Parsing the formatted URL into a Uri.Builder lets the query parameters be appended with
        // encoding instead of by string concatenation.
        final Uri.Builder builder =
                Uri.parse(mStrBaseUrl + strUrl).buildUpon();

        // The identifier is optional; when it is null the parameter is left out entirely rather
        // than sent empty.
        if (infoObj.getCheckImageIdentifier() != null) {
            builder.appendQueryParameter("checkImgIdentifier", infoObj.getCheckImageIdentifier());
        }
        // These three parameters are appended in every case, after the optional identifier. For
        // example, check number 101 and id type X end the URL with &chkNum=101&acctIdType=X.
        builder.appendQueryParameter("transDt", infoObj.getTransactionDate());
        builder.appendQueryParameter("chkNum", infoObj.getCheckNumber());
        builder.appendQueryParameter("acctIdType", infoObj.getAccoutIdType());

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
    public ResponseHandler getResponseHandler(final String contentType) {
        return new CheckImageParser();
    }
}
