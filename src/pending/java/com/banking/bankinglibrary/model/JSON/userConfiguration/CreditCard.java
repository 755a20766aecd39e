package com.banking.bankinglibrary.model.JSON.userConfiguration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.di.cmf.accounts.CreditCardNumberType;

import com.google.gson.annotations.SerializedName;

/**
 * The account number type is null when the JSON omits it.
 */
public class CreditCard implements FIConfiguration {

	@SerializedName(value = "accountNumberType") private CreditCardNumberType accountNumberType;

	public CreditCardNumberType getAccountNumberType() {
		return this.accountNumberType;
	}
}
