/*
 * Base for the MFA requests. It supplies an empty-string body and a header set that carries a
 * literal OAuth authorization value instead of an HMAC signature, plus the state handle from the
 * session's extra params and the active account GUID.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.data.AppSession;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public abstract class MFABaseRequest extends BaseRequestCreator {
	// Abstract internal class for MFA requests
	// ----------------------------------------------------------------------

	@Override
	public String getRequestBody() throws Exception{
		return "";
	}

	@Override
	public Map<String,String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException
	{
		Map<String,String> headers = getCommonHeaders();
		HashMap<String,String> extraParams = AppSession.getInstance().getExtraParams();
		
		headers.put(Utils.getStringOrNull(R.string.authorization), "OAuth");
		
		String stateHandle = extraParams.get(Utils.getStringOrNull(R.string.intuit_ifs_statehandle));
		// The state handle header is copied only when the session holds one; otherwise it is left
		// out.
		if (stateHandle != null)
			headers.put(Utils.getStringOrNull(R.string.intuit_ifs_statehandle), stateHandle);

		// Set on every call, whether or not the user is logged in.
		headers.put(Utils.getStringOrNull(R.string.intuit_seesionId), AppSession.getInstance().getActiveAccountGuid());

		return headers;
	}
}
