/*
 * Fetches one intra-FI recipient with a GET. The path holds the FI id, customer id and recipient
 * id from an IntraFIRecipientInfoObj, the same URL IntraFIRecipientDeleteRequest sends its DELETE
 * to.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.IntraFIRecipientHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class IntraFIRecipientRequest extends GatewayServiceRequest {

	// Request SR properties
	public IntraFIRecipientRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_GET);
	}


	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new IntraFIRecipientHandler();
	}

	@Override
	public String getURL() {
		// All three ids must be set on the info object before the URL is built.
		IntraFIRecipientInfoObj info = (IntraFIRecipientInfoObj)this.mBaseInfoObj;		
		String url = Utils.getFormattedString(R.string.intra_fi_recipient_url, info.getFIID(), info.getFICustomerId(), info.getRecipientId());
		
		return this.mStrBaseUrl + url;
	}
}
