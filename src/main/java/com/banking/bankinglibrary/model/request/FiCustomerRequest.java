/*
 * Fetches one financial-institution customer record with a GET whose path carries the FI id and
 * customer id from an FiCustomerInfoObj, and FICustomerParser reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.FICustomerParser;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class FiCustomerRequest extends GatewayServiceRequest {

	// Request SR properties
	public FiCustomerRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_GET);

	}


	@Override
	public ResponseHandler getResponseHandler(String fiid) {

		return new FICustomerParser();
	}

	@Override
	public String getURL() {
		FiCustomerInfoObj theFiCustomerInfoObj = (FiCustomerInfoObj)this.mBaseInfoObj;		
		// Both ids come from the info object, not from the session, so it must be set before the
		// URL is built.
		String url = Utils.getFormattedString(R.string.get_ficustomer_url, theFiCustomerInfoObj.getFIID(), theFiCustomerInfoObj.getFICustomerId());

		return this.mStrBaseUrl + url;

	}

}
