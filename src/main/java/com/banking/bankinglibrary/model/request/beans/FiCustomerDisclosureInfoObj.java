/*
 * Mutable disclosure request under request type 1050 carrying the FI customer id, FIID and a
 * disclosure string, each set through a setter.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class FiCustomerDisclosureInfoObj extends BaseInfoObj{
	
	/**
	 * These are candidate values for setDisclosure; they are public static but not final, so any
	 * code can reassign them.
	 */
	public static String ACCEPT_DISCLOSURE					= "acceptDisclosure";
	public static String REJECT_DISCLOSURE					= "rejectDisclosure";
	
	private String mDisclosure;
	private String mStrFICustomerId;
	private String mStrFIID;
	
	public FiCustomerDisclosureInfoObj () {
		super ();
		
		setRequestType(1050);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
	
	public String getDisclosure () {
		return mDisclosure;
	}
	
	public String getFICustomerId () {
		return mStrFICustomerId;
	}
	
	public String getFIID () {
		return mStrFIID;
	}
	
	public void setDisclosure (String disclosure) {
		mDisclosure = disclosure;
	}
	
	public void setFICustomerId (String FICustomerId) {
		mStrFICustomerId = FICustomerId;
	}
	
	public void setFIID (String FIID) {
		mStrFIID = FIID;
	}
}
