/*
 * Holds a consumer key and consumer secret as mutable strings with final accessors. Nothing here
 * parses or checks them, and either one is null until set.
 */
package com.banking.bankinglibrary.model.datacontainer;

public class ClientCredentialSuccessDC extends BaseDataContainer
{
	private String mConsumerKey;
	private String mConsumerSecret;

	public final String getConsumerKey()
	{
		return mConsumerKey;
	}

	public final String getConsumerSecret()
	{
		return mConsumerSecret;
	}

	public final void setConsumerKey(String strConsumerKey)
	{
		this.mConsumerKey = strConsumerKey;
	}

	public final void setConsumerSecret(String strConsumerSecret)
	{
		this.mConsumerSecret = strConsumerSecret;
	}
}
