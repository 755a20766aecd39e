/*
 * Mutable e-sign disclosure request under request type 1074. The disclosure type, FI customer id,
 * FIID, update date and the accepted and existing-disclosure flags are all set through setters
 * after construction. Both flags are primitive booleans, so they read false until set.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class ESignDisclosureInfoObj extends BaseInfoObj {

	private String mDisclosureType;
	private String mStrFICustomerId;
	private String mStrFIID;
	private boolean mExistingDisclosure;
	private boolean mAccepted;
	private String mUpdatedDate;
	
	public ESignDisclosureInfoObj() {
		super();
		
		setRequestType(1074);
		setLoadingStatusMessageId(R.string.Please_wait);
	}
	
	public String getDisclosureType() {
		return mDisclosureType;
	}
	
	public String getFICustomerId () {
		return mStrFICustomerId;
	}
	
	public String getFIID () {
		return mStrFIID;
	}
	
	public String getUpdatedDate() {
		return mUpdatedDate;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean hasAccepted() {
		return mAccepted;
	}
	
	public boolean isExistingDisclosure() {
		return mExistingDisclosure;
	}
	
	/**
	 * Unboxes its argument, so passing null throws a NullPointerException.
	 */
	public void setAccepted(Boolean accepted) {
		mAccepted = accepted;
	}
	
	public void setDisclosureType(String disclosureType) {
		mDisclosureType = disclosureType;
	}
	
	public void setExistingDisclosure(boolean existingDisclosure) {
		mExistingDisclosure = existingDisclosure;
	}
	
	public void setFICustomerId (String FICustomerId) {
		mStrFICustomerId = FICustomerId;
	}
	
	public void setFIID (String FIID) {
		mStrFIID = FIID;
	}
	
	public void setUpdatedDate(String updatedDate) {
		mUpdatedDate = updatedDate;
	}
}
