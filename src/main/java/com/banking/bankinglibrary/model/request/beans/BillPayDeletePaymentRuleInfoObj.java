package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * This class contains information and the request type associated
 * with the delete payment rule request.
 */

public class BillPayDeletePaymentRuleInfoObj extends BillPayBaseInfoObj {

    private final String mPayeeId;
    private final String mRuleId;

    /**
     * Constructor
     */
    public BillPayDeletePaymentRuleInfoObj(final String payeeId, final String ruleId) {

        super();
        mPayeeId = payeeId;
        mRuleId = ruleId;
        setRequestType(1087);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    /**
     * Returns the ID of the payee.
     *
     * @return The payee ID.
     */
    public String getPayeeId() {

        return mPayeeId;

    }

    /**
     * Returns the ID of the rule.
     *
     * @return The rule ID.
     */
    public String getRuleId() {

        return mRuleId;
    }

}
