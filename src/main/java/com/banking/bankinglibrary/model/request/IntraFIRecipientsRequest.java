/*
 * Lists the intra-FI recipients of one customer with a GET. It shares IntraFIRecipientInfoObj with
 * the single-recipient requests but reads no recipient id, and it parses with
 * IntraFIRecipientsHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.IntraFIRecipientsHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class IntraFIRecipientsRequest extends GatewayServiceRequest {

	// Request SR properties
	public IntraFIRecipientsRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_GET);
	}


	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new IntraFIRecipientsHandler();
	}

	@Override
	public String getURL() {
		IntraFIRecipientInfoObj info = (IntraFIRecipientInfoObj)this.mBaseInfoObj;		
		// Only the FI id and customer id go into this path, using the plural recipients URL
		// resource.
		String url = Utils.getFormattedString(R.string.intra_fi_recipients_url, info.getFIID(), info.getFICustomerId());
		
		return this.mStrBaseUrl + url;
		
	}
}
