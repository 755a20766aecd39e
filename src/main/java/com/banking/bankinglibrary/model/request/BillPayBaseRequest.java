/*
 * Adds bill-pay headers to the headers built by GatewayServiceRequest, and returns null for the
 * URL and the response handler by default; every bill-pay request that extends it overrides both.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import app.data.AppSession;

/**
 * Base Billpay requests.
 */
public class BillPayBaseRequest extends GatewayServiceRequest {

    public BillPayBaseRequest(){

    }

    @Override
    public String getURL() {
        return null;
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return null;
    }

    @Override
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        // The parent's map is extended in place, so an entry it already holds under one of the
        // names below is overwritten.
        Map<String, String> headers = super.getRequestHeaders();

        headers.put(Utils.getStringOrNull(R.string.intuit_payment_fiid), Utils.getStringOrNull(R.string.fiid));
        // The urid and cid values are read from the AppSession singleton each time headers are
        // built, so they follow the session at send time.
        headers.put(Utils.getStringOrNull(R.string.intuit_payment_urid), AppSession.getInstance().getCustomerGuid());
        headers.put(Utils.getStringOrNull(R.string.intuit_payment_cid), AppSession.getInstance().getPin());

        headers.put(Utils.getStringOrNull(R.string.intuit_payment_app_token), Utils.getStringOrNull(R.string.bill_app_token));

		// When disclosures should not be shown, the ldd-required header is left out rather than
		// sent as false.
		if(Utils.shouldShowDisclosures()){
			headers.put(Utils.getStringOrNull(R.string.intuit_ldd_required), "true");
		}

        return headers;
    }
}
