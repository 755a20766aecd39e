/*
 * Builds the POST that continues a P2P payment after an out-of-band step. It reuses the payment
 * body and P2PPaymentParser from P2PPaymentPostRequest, so the attached
 * P2PContinuePaymentPostInfoObj must also serve as a P2PPaymentPostInfoObj. It adds one header
 * that carries the transaction token and the state handle.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.P2PContinuePaymentPostInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class P2PContinuePaymentPostRequest extends P2PPaymentPostRequest {
    public P2PContinuePaymentPostRequest() {

        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException,
            GWSecurityException, SecureVaultException {

        P2PContinuePaymentPostInfoObj info = (P2PContinuePaymentPostInfoObj) mBaseInfoObj;
        
        Map<String, String> requestHeaders = super.getRequestHeaders();

        // For token abc and state xyz the value is 'token="abc" state="xyz"', single quotes
        // included; a null token or state is concatenated as the text null.
        String oobHeaderValue = "'token=\"" + info.getTrnxToken() +
                "\" state=\"" + info.getStateHandle() + "\"" + "'";
        
        requestHeaders.put(Utils.getStringOrNull(R.string.di_p2p_oob_auth), oobHeaderValue);

        return requestHeaders;
    }

    @Override
    public String getURL() {

        P2PContinuePaymentPostInfoObj info = (P2PContinuePaymentPostInfoObj) mBaseInfoObj;
        
        String path = Utils.getFormattedString(R.string.p2p_oob_continue_payment_url,
                                                info.getFIID(),
                                                info.getFICustomerId());
        String url = mStrBaseUrl + path;
        return url;
    }
}
