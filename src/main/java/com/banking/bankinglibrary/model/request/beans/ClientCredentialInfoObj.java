/*
 * Mutable credential bean under request type 1028 holding a user name, password, one-time passcode
 * and TOTP token id. Each is filled through a setter after construction, and any field never set
 * stays null.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class ClientCredentialInfoObj extends BaseInfoObj {
	
	private String mOneTimePasscode;
	private String mStrPassword;
	private String mStrUserName;
	private String mTotpTokenId;
	
	
	public ClientCredentialInfoObj() {
		super();
		
		setRequestType(1028);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
	
	/**
	 * Each getter and setter is a one-line pass-through with no trimming or validation.
	 */
	public String getOneTimePasscode () { return mOneTimePasscode; }
	public String getPassword () { return mStrPassword; }
	public String getTotpTokenId () { return mTotpTokenId; }
	public String getUserName () { return mStrUserName; }
		
	public void setOneTimePasscode (String oneTimePasscode) { mOneTimePasscode = oneTimePasscode; }
	public void setPassword (String mStrPassword) { this.mStrPassword = mStrPassword; }
	public void setTotpTokenId (String totpTokenId) { mTotpTokenId = totpTokenId; }
	public void setUserName (String mStrUserName) { this.mStrUserName = mStrUserName; }	
}
