/*
 * Lists scheduled bill payments by POSTing a PaymentQuery XML filter to the get_scheduled_bill_url
 * path and parsing the reply with ScheduledBillHandler. The query is rebuilt on each
 * getRequestBody call and never reads the attached info object, so every request asks for the same
 * three states.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.ScheduledBillHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

public class ScheduledBillRequest extends BillPayBaseRequest {
    private static final String BILL_URL = Utils.getStringOrNull(R.string.get_scheduled_bill_url);

    /**
     * Serializes as a status element whose text content is the state, for example a status element
     * with the text PENDING.
     */
    @Root(name = "status", strict = false)
    public static class Status {
        public Status(String state) {
            mState = state;
        }

        private String mState;

        @Text
        public String getState() {
            return mState;
        }
    }

    @Root(name = "PaymentQuery", strict = false)
    @Namespace(reference = "http://payment.example/cdm/v1")
    public static class PaymentQuery extends BaseInfoObj {
        /**
         * The list is inline under filter, so the body holds three sibling status elements with no
         * wrapping list element. They appear in the order PENDING, SCHEDULED, IN_PROCESS, as added
         * by the constructor.
         */
        @Path("filter")
        @ElementList(inline = true, entry = "status")
        private ArrayList<Status> mStatus = new ArrayList<Status>();

        public PaymentQuery() {
            mStatus.add(new Status("PENDING"));
            mStatus.add(new Status("SCHEDULED"));
            mStatus.add(new Status("IN_PROCESS"));
        }
    }

    @SuppressWarnings("WeakerAccess")
    public ScheduledBillRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize(new PaymentQuery());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new ScheduledBillHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + BILL_URL;
    }
}
