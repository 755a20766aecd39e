/*
 * Posts a log entry to the gateway. The GlobalLogInfoObj set as the info object is serialized as
 * the body, and a SuccessStatusHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.SuccessStatusHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

public class GlobalLogRequest extends GatewayServiceRequest {
	
	// Request SR properties
	public GlobalLogRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_POST);
	}
	
	// Get request body
	@Override
	public String getRequestBody() throws Exception {
		
		GlobalLogInfoObj theInfoObj = (GlobalLogInfoObj)this.mBaseInfoObj;
		return this.serialize(theInfoObj);

	}

	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		
		return new SuccessStatusHandler();
	}



	@Override
	public String getURL() {
		// Unlike the body, the path does not come from the info object: it uses the app's
		// configured FI id resource and the session's customer GUID.
		String url = Utils.getFormattedString(R.string.global_logging_url, Utils.getStringOrNull(R.string.fiid), AppSession.getInstance().getCustomerGuid());

		return this.mStrBaseUrl + url;

	}
	

}
