/*
 * Starts an out-of-band challenge in the MFA flow with a POST whose body is the serialized
 * InitOOBwithDestInfoObj, sent to a path built from the normalized FI id. Headers are the MFA set
 * from MFABaseRequest plus, when present, a journey id header, and InitOOBHandler reads the reply.
 * InitiateOOBUpdateChannelRequest reuses all of this and swaps only the body.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.InitOOBHandler;
import app.auth.parsers.ResponseHandler;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class InitiateOOBRequest extends MFABaseRequest {
    public InitiateOOBRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_POST);
	}

	@Override
	public String getRequestBody() throws Exception {
		InitOOBwithDestInfoObj theInfoObj = (InitOOBwithDestInfoObj)this.mBaseInfoObj;		
		return this.serialize(theInfoObj);

	}

	@Override
	public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
		// The journey id is added only when the helper is enabled and returns a non-null,
		// non-empty id; otherwise the MFA headers go out unchanged.
		Map<String, String> headers = super.getRequestHeaders();
        CallSignHelper helper = CallSignHelper.INSTANCE;

		if(helper.isEnabled() && !TextUtils.isEmpty(helper.getJourneyId()))
				headers.put(Utils.getStringOrNull(R.string.ad_journey_id), helper.getJourneyId());
		return headers;
	}

	@Override
	public ResponseHandler getResponseHandler(String fiid) {
		return new InitOOBHandler();
	}



	@Override
	public String getURL() {
		String url = Utils.getFormattedString(R.string.retrieve_init_oob_v5, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));				

		return this.mStrBaseUrl + url;

	}
}
