/*
 * Carries a payment rule to submit for a payee under request type 1086, plus a flag telling
 * whether the rule is new. All three values are final and set only in the constructor, so a
 * request built for one case cannot later be switched to the other.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;

public class BillPaySubmitPaymentRuleInfoObj extends BillPayBaseInfoObj {

	//==============================================================================================
	// Private Members
	//==============================================================================================

	private final String mPayeeId;
	private final PaymentRule mRule;
	/**
	 * The constructor's third argument is its only source, and it is read back through
	 * isCreatingNewRule.
	 */
	private final boolean mIsCreatingNewRule;

	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public BillPaySubmitPaymentRuleInfoObj(final String payeeId, final PaymentRule rule, final boolean isCreatingNewRule) {
		super();

		mPayeeId = payeeId;
		mRule = rule;
		mIsCreatingNewRule = isCreatingNewRule;

		setRequestType(1086);
		setLoadingStatusMessageId(R.string.Please_wait);
	}

	public String getPayeeId() {
		return mPayeeId;
	}

	public PaymentRule getRule() {
		return mRule;
	}

	public boolean isCreatingNewRule() {
		return mIsCreatingNewRule;
	}
}
