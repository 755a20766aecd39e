/*
 * Requests the payee list by POSTing a fixed PayeeQuery XML body to the payees URL and passing the
 * response to PayeeParser. The body never reads the attached info object, so every instance sends
 * the same filter.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.PayeeParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

public class PayeeRequest extends BillPayBaseRequest {
    /**
     * Resolved once when the class loads; getURL appends it to the per-instance base URL.
     */
    private static final String PAYEE_URL = Utils.getStringOrNull(R.string.payees_url);

    @Root(name = "PayeeQuery", strict = false)
    @Namespace(reference = "http://payment.example/cdm/v1")
    public static class PayeeQuery extends BaseInfoObj {
        /**
         * Serialized inside a filter element as status, so the body always asks for ACTIVE payees.
         */
        @Path("filter")
        @Element(name = "status")
        private String mStatus = "ACTIVE";

        /**
         * Private, so only getRequestBody creates one.
         */
        private PayeeQuery() {}
    }

    @SuppressWarnings("WeakerAccess")
    public PayeeRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(new PayeeQuery());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new PayeeParser();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYEE_URL;
    }
}
