package com.banking.bankinglibrary.model.datacontainer;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Status", strict=false)
public class ClientCredentialDataContainer extends ErrorDataContainer
{
	private String  mMfaStatus;
	private int     mAttemptCount;

	/**
	 * Conducts super build, then takes the MFA status from the status message and, when the error
	 * message holds JSON with an MFA status, the MFA status and attempt count from that JSON.
	 */
	@Override
	@Commit
	public void build()
	{
		super.build();
		// Starts from the status message, with an empty string when there is none. JSON in the
		// error message below overrides it.
		mMfaStatus = !TextUtils.isEmpty(mStatusMessage) ? mStatusMessage : "";
		 //Extract Message out of String
		if ((!TextUtils.isEmpty(mErrorMessage)) )
		{
			try
			{
				// Checking if mErrorMessage is JSON string
				if(mErrorMessage.contains("mfaStatus")) {
					// Extract values from Json
					JSONObject json = (JSONObject) new JSONTokener(mErrorMessage).nextValue();
					mMfaStatus = json.getString("mfaStatus");
					// Missing or malformed mfaStatus or attempts keys throw JSONException, which
					// is logged. A status read before that failure stays set.
					mAttemptCount = json.getInt("attempts");
				}
			}
			catch (JSONException e)
			{
				Utils.logDebug("ClientCredentialDataContainer : ", "JSONException: " + e.getMessage());
			}
		}
	}

	public int getAttemptCount()
	{
		return mAttemptCount;
	}

	public String getMFAStatus()
	{
		return mMfaStatus;
	}

}
