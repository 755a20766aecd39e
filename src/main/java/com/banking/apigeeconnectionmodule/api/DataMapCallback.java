/*
 * Callback for requestWearDataMap: a wearable DataMap result or an error kind.
 */
package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

public interface DataMapCallback
{
	void onResult(DataMap result);
	void onError(ApigeeConnection.ErrorType errorType);
}
