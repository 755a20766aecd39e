/*
 * Ends the session by a DELETE on the access-token path built from the normalized FI id. Headers
 * come from GatewayServiceRequest, and QuietResponseHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.QuietResponseHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class LogoutRequest extends GatewayServiceRequest {

	public LogoutRequest() {
		super();
		// No body is sent, since getRequestBody stays the inherited null.
		this.setMethodType(REQUEST_METHOD_DELETE);
	}

	// Get Response Handler

	@Override
	public ResponseHandler getResponseHandler(String fiid) {

		return new QuietResponseHandler();

	}

	// Get URL

	@Override
	public String getURL() {
		String url = Utils.getFormattedString(R.string.retrieve_access_token, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));				
		return this.mStrBaseUrl + url;
	}
}
