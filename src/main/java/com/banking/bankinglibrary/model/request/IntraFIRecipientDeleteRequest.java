/*
 * Deletes one intra-FI transfer recipient. It builds exactly the same URL as
 * IntraFIRecipientRequest from the FI id, customer id and recipient id. Only the DELETE method set
 * in the constructor tells the two apart, and both read the reply with IntraFIRecipientHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.IntraFIRecipientHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class IntraFIRecipientDeleteRequest extends GatewayServiceRequest {

	// Request SR properties
	public IntraFIRecipientDeleteRequest() {
		super();
		// DELETE is the delete variant of the recipient URL.
		this.setMethodType(REQUEST_METHOD_DELETE);
	}


	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new IntraFIRecipientHandler();
	}

	@Override
	public String getURL() {
		IntraFIRecipientInfoObj info = (IntraFIRecipientInfoObj)this.mBaseInfoObj;		
		String url = Utils.getFormattedString(R.string.intra_fi_recipient_url, info.getFIID(), info.getFICustomerId(), info.getRecipientId());
		
		return this.mStrBaseUrl + url;
	}
}
