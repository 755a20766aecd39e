/*
 * Sends a DELETE for one bill-pay payment rule, naming it only through the URL path built from the
 * info object's payee and rule ids, and parses the reply with DeletePaymentRuleHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.DeletePaymentRuleHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayDeletePaymentRuleRequest extends BillPayBaseRequest {

    public BillPayDeletePaymentRuleRequest() {
        setMethodType(REQUEST_METHOD_DELETE);
    }

    @Override
    public String getURL() {
        BillPayDeletePaymentRuleInfoObj billPayDeletePaymentRuleInfoObj = (BillPayDeletePaymentRuleInfoObj)mBaseInfoObj;
        // The payee id fills the first argument of the payments_rule_url pattern and the rule id
        // fills the second, so swapping them points at a different rule.
        return mStrBaseUrl + Utils.getFormattedString(R.string.payments_rule_url, billPayDeletePaymentRuleInfoObj.getPayeeId(), billPayDeletePaymentRuleInfoObj.getRuleId());
    }

    @Override
    public ResponseHandler getResponseHandler(String responseBody) {
        return new DeletePaymentRuleHandler();
    }
}
