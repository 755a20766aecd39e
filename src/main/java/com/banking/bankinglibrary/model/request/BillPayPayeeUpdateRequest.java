/*
 * Updates a bill pay payee with PUT to a fixed payees path. Only the payee held by the info object
 * is serialized, not the wrapper, and the reply goes to the same handler used by the payee lookup
 * request.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.BillPayPayeeHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayPayeeUpdateRequest extends BillPayBaseRequest {

	private static final String PAYEE_URL = Utils.getStringOrNull(R.string.payees_url);

    public BillPayPayeeUpdateRequest() {
        super();
        setMethodType(REQUEST_METHOD_PUT);
    }

    @Override
    public String getRequestBody() throws Exception {
        // The cast requires an update info object; setting any other info type makes this throw
        // ClassCastException.
        return serialize(((BillPayPayeeUpdateInfoObj) mBaseInfoObj).getPayee());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new BillPayPayeeHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYEE_URL;
    }
}
