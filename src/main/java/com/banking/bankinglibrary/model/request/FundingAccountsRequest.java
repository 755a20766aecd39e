/*
 * Lists the accounts that bill payments can be drawn from, by a GET on a fixed path appended to
 * the base URL, parsed by FundingAccountHandler.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.FundingAccountHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class FundingAccountsRequest extends BillPayBaseRequest {
    public FundingAccountsRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public ResponseHandler getResponseHandler(String fiid) {

		return new FundingAccountHandler();
	}

	@Override
	public String getURL() {
		// No info object is read, because this path takes no arguments.
		String url = Utils.getStringOrNull(R.string.funding_accounts_url);

		return this.mStrBaseUrl + url;
	}
}
