/*
 * Logout request that sets only type 1006 and the logout loading message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class LogoutInfoObj extends BaseInfoObj {
	
	
	public LogoutInfoObj() {
		super();
		setRequestType(1006);
		setLoadingStatusMessageId(R.string.Loading_Logout_Message);		
	}
	
	

}
