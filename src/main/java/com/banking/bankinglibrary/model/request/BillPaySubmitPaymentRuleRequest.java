/*
 * Creates or updates a payment rule for a payee. The method is chosen when the info object is set,
 * only the rule is serialized as the body, and the payee id is formatted into the rules URL.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.PaymentRuleHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;

/**
 * No constructor sets a method, so setBaseInfoObj is what chooses POST or PUT for this request.
 */
public class BillPaySubmitPaymentRuleRequest extends BillPayBaseRequest {

    @Override
    public String getRequestBody() throws Exception {
        // Only the rule inside the info object is sent, not the payee id, which travels in the URL
        // instead.
        return serialize(((BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj).getRule());
    }

    @Override
    public ResponseHandler getResponseHandler(String contentType) {
        return new PaymentRuleHandler();
    }

    @Override
    public String getURL() {
        BillPaySubmitPaymentRuleInfoObj infoObj = (BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj;
        return mStrBaseUrl + Utils.getFormattedString(R.string.payments_rules_url, infoObj.getPayeeId());
    }

    @Override
    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        super.setBaseInfoObj(baseInfoObj);

        BillPaySubmitPaymentRuleInfoObj infoObj = (BillPaySubmitPaymentRuleInfoObj) mBaseInfoObj;

        if (infoObj.isCreatingNewRule()) setMethodType(REQUEST_METHOD_POST); // Creating a new rule
        else setMethodType(REQUEST_METHOD_PUT); // Updating an existing rule
    }
}
