/*
 * Callback given to requestWearBalances and its flagged variant; receives balances or an error
 * kind.
 */
package com.banking.apigeeconnectionmodule.api;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

public interface WearBalanceCallback
{
	void onBalances(ArrayList<WearBalance> balances);
	void onError(ApigeeConnection.ErrorType errorType);
}
