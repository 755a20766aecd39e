/*
 * Callback given to requestTransactions; receives a list of transactions or an error kind.
 */
package com.banking.apigeeconnectionmodule.api;

import di.com.commonmodule.datacontainers.Transaction;

import java.util.ArrayList;

public interface TransactionCallback
{
	void onTransactions(ArrayList<Transaction> transactions);
	void onError(ApigeeConnection.ErrorType errorType);
}
