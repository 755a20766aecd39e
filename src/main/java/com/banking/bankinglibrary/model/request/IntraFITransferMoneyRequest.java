/*
 * Posts an intra-FI money transfer. The IntraFITransferMoneyInfoObj is serialized as the body and
 * also supplies the user id and target recipient id for the path, and TransferDetailHandler reads
 * the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.ResponseHandler;
import app.auth.parsers.TransferDetailHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.IntraFITransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.Utils;

public class IntraFITransferMoneyRequest extends GatewayServiceRequest {

	public IntraFITransferMoneyRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_POST);
	}

	@Override
	public String getRequestBody() throws Exception {
		IntraFITransferMoneyInfoObj theInfoObj = (IntraFITransferMoneyInfoObj) this.mBaseInfoObj;
		return this.serialize(theInfoObj);

	}
	
	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new TransferDetailHandler();
	}

	@Override
	public String getURL() {
		IntraFITransferMoneyInfoObj info = (IntraFITransferMoneyInfoObj) this.mBaseInfoObj;
		// The FI id comes from the app resource, not the info object, unlike the recipient
		// requests, which read it from their info objects.
		String url = Utils.getFormattedString(R.string.intra_fi_transfer_money_url, Utils.getStringOrNull(R.string.fiid), info.getUserId(), info.getToRecipientId());

		return this.mStrBaseUrl + url;
	}
}
