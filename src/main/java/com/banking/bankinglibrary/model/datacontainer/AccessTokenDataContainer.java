/*
 * Holds the values of an OAuth access token response as plain mutable strings: the token, its
 * secret, its expiry, a customer id and an auth id. Each field has a final getter and setter with
 * no checks, so any value, including null, is stored as given and read back unchanged.
 */
package com.banking.bankinglibrary.model.datacontainer;

public class AccessTokenDataContainer extends BaseDataContainer
{
	private String mStrOauthToken;
	private String mStrTokenSecret;
	/**
	 * The expiry is kept as a string, and nothing here parses or checks it.
	 */
	private String mStrTokenExpiry;
	private String mStrFiCustomerId;
	private String mStrAuthId;

	public AccessTokenDataContainer()
	{
		super();
	}

	public final String getAuthId()
	{
		return mStrAuthId;
	}

	public final String getFiCustomerId()
	{
		return mStrFiCustomerId;
	}

	public final String getOauthToken()
	{
		return mStrOauthToken;
	}

	public final String getTokenExpiry()
	{
		return mStrTokenExpiry;
	}

	public final String getTokenSecret()
	{
		return mStrTokenSecret;
	}

	public final void setAuthId(String strAuthId)
	{
		this.mStrAuthId = strAuthId;
	}

	public final void setFiCustomerId(String strFiCustomerId)
	{
		this.mStrFiCustomerId = strFiCustomerId;
	}

	public final void setOauthToken(String strOauthToken)
	{
		this.mStrOauthToken = strOauthToken;
	}

	public final void setTokenExpiry(String strTokenExpiry)
	{
		this.mStrTokenExpiry = strTokenExpiry;
	}

	public final void setTokenSecret(String strTokenSecret)
	{
		this.mStrTokenSecret = strTokenSecret;
	}
}
