/*
 * Callback for requestAction: completion with no value, or an error kind.
 */
package com.banking.apigeeconnectionmodule.api;

public interface VoidCallback
{
	void onDone();
	void onError(ApigeeConnection.ErrorType errorType);
}
