/*
 * Builds the POST that reports a failed out-of-band step for a P2P payment. It takes its body and
 * parser from P2PPaymentPostRequest and its provider session, FIID and customer headers from
 * P2PServiceRequest. It then adds the token-and-state header and writes each header name to the
 * debug log before returning.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PFailPaymentPostInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;

public class P2PFailPaymentPostRequest extends P2PPaymentPostRequest {

    public P2PFailPaymentPostRequest() {

        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        P2PFailPaymentPostInfoObj info = (P2PFailPaymentPostInfoObj) mBaseInfoObj;
        
        Map<String, String> requestHeaders = super.getRequestHeaders();
        
        // Same quoted format as the continue request, for example 'token="abc" state="xyz"'; null
        // values become the text null.
        String oobHeaderValue = "'token=\"" + info.getTrnxToken() +
                "\" state=\"" + info.getStateHandle() + "\"" + "'";
        requestHeaders.put(Utils.getStringOrNull(R.string.di_p2p_oob_auth), oobHeaderValue);

        // Only header names are logged; values may carry tokens
        Set<Map.Entry<String, String>> entrys = requestHeaders.entrySet();
        // This runs after every header is in the map, so the log lists the inherited names as well
        // as the one just added.
        for (Map.Entry<String,String> entry : entrys) {
            String headerName = entry.getKey();
            Utils.logDebug("OOB Header -- ", headerName);
        }
        return requestHeaders;
    }

    @Override
    public String getURL() {

        P2PFailPaymentPostInfoObj info = (P2PFailPaymentPostInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_oob_fail_payment_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
