/*
 * Builds a disclosure status update under request type 1092 on a new Disclosure constructed from
 * the one passed in, so the status and timestamp are set on that new instance rather than on the
 * argument. The accepted flag becomes status Y or N, and FIID and the product user GUID are read
 * from the new instance.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import app.support.DateTimeUtils;

public class DisclosureStatusInfoObj extends BaseInfoObj {
    
	//==============================================================================================
	// Members
	//==============================================================================================

	private Disclosure mDisclosure;

	
	//==============================================================================================
	// Constructors/Initializers
	//==============================================================================================

	public DisclosureStatusInfoObj(final Disclosure disclosure, final boolean accepted) {
		super();
		
		setRequestType(1092);
		setLoadingStatusMessageId(R.string.Please_wait);

		mDisclosure = new Disclosure(disclosure);
		if (accepted) {
			mDisclosure.setStatus("Y");
		} else {
			mDisclosure.setStatus("N");
		}

		// Stamped when the bean is built, so a bean built early and sent later carries the earlier
		// time.
		mDisclosure.setForUpdate(DateTimeUtils.getCurrentTimestamp());
	}
	
	public Disclosure getDisclosure() {
		return mDisclosure;
	}
	
	public String getFIID() {
		return mDisclosure.getFIID();
	}

	public String getProductUserGUID() {
		return mDisclosure.getProductUserGuid();
	}
}
