/*
 * Callback for requestOAuthToken: a string result or an error kind.
 */
package com.banking.apigeeconnectionmodule.api;

public interface StringCallback
{
	void onResult(String result);
	void onError(ApigeeConnection.ErrorType errorType);
}
