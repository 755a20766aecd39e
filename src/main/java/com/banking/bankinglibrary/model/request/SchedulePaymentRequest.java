/*
 * Schedules a bill payment by POSTing the serialized SchedulePaymentInfoObj to the fixed
 * scheduled-bill-payment path and parsing the confirmation with
 * SchedulePaymentConfirmationHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.SchedulePaymentConfirmationHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class SchedulePaymentRequest extends BillPayBaseRequest {
    /**
     * Looked up once at class load, so every instance posts to the same path under its own base
     * URL.
     */
    private static final String PAYMENT_URL = Utils.getStringOrNull(R.string.scheduled_bill_payment_url);

    @SuppressWarnings("WeakerAccess")
    public SchedulePaymentRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        return serialize((SchedulePaymentInfoObj)mBaseInfoObj);
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new SchedulePaymentConfirmationHandler();
    }

    @Override
    public String getURL() {
        return mStrBaseUrl + PAYMENT_URL;
    }
}
