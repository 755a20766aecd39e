/*
 * Reuses the front-check request's body, URL and handler, but sends it as a PUT. It also adds two
 * boolean flag headers, do-evaluation and do-upload, which it reads from the attached
 * RDCDepositCheckInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class RDCDepositCheckRequest extends RDCFrontCheckRequest {

    @SuppressWarnings("WeakerAccess")
    public RDCDepositCheckRequest() {
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        boolean isDoUpload = ((RDCDepositCheckInfoObj)mBaseInfoObj).isDoUpload();
        boolean isDoEvaluation = ((RDCDepositCheckInfoObj)mBaseInfoObj).isDoEvaluation();

        // Both flags are put after the parent's headers, so they replace any keys with the same
        // names. Each is sent as the text true or false; for example, isDoUpload true gives
        // "true".
        Map<String, String> headersMap = super.getRequestHeaders();
        headersMap.put(Utils.getStringOrNull(R.string.rdc_do_evaluatuion), String.valueOf(isDoEvaluation));
        headersMap.put(Utils.getStringOrNull(R.string.rdc_do_upload), String.valueOf(isDoUpload));
        return headersMap;
    }
}
