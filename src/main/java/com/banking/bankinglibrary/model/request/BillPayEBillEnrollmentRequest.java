/*
 * Enrolls in e-bills by posting the info object's enrollment data, serialized to XML, to the
 * e-bill enrollment path, with EBillEnrollmentHandler parsing the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.EBillEnrollmentHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayEBillEnrollmentRequest extends BillPayBaseRequest {

    public BillPayEBillEnrollmentRequest() {
        setMethodType(REQUEST_METHOD_POST);
    }

    @Override
    public String getRequestBody() throws Exception {
        // setBaseInfoObj must have supplied a BillPayEBillEnrollmentRequestInfoObj; the data
        // passes through the shared UTF-8 XML serializer of BaseRequestCreator.
        BillPayEBillEnrollmentRequestInfoObj infoObj = (BillPayEBillEnrollmentRequestInfoObj)mBaseInfoObj;
        return serialize(infoObj.getEBillEnrollmentData());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new EBillEnrollmentHandler();
    }

    @Override
    public String getURL() {
        String strEbillsUrl = Utils.getStringOrNull(R.string.bill_pay_ebill_enrollment_url);
        return mStrBaseUrl + strEbillsUrl;
    }
}
