/*
 * Reads the mfaInfo of an AuthToken response. On commit, it picks the first SMS destination and
 * the first VOICE destination, matched in any case, as the text and call contacts.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "AuthToken", strict = false)
public class InitOOBDataContainer extends BaseDataContainer
{
	@Element(name = "mfaInfo", required = false)
	private MFAInfo mMfaInfo;
	
	/**
	 * Derived rather than read from XML; stays null when no destination with that protocol exists.
	 */
	private ContactInfo mSMSContactInfo;
	
	private ContactInfo mCallContactInfo;
	
	public ContactInfo getCallContactInfo()
	{
		return mCallContactInfo;
	}
	
	public MFAInfo getMfaInfo()
	{
		return mMfaInfo;
	}
	
	public ContactInfo getSMSContactInfo()
	{
		return mSMSContactInfo;
	}
	
	/**
	 * Replacing mfaInfo does not refresh the SMS and call contacts; setContactInfo must run again
	 * for that.
	 */
	public void setMfaInfo(MFAInfo mMfaInfo)
	{
		this.mMfaInfo = mMfaInfo;
	}	
	
	@Commit
	public void setContactInfo(){
		if (mMfaInfo != null && mMfaInfo.getDestinations() != null)
		{
			for (ContactInfo info : mMfaInfo.getDestinations())
			{
				if (mSMSContactInfo == null && "SMS".equalsIgnoreCase(info.getProtocol()))
					mSMSContactInfo = info;
				else if (mCallContactInfo == null && "VOICE".equalsIgnoreCase(info.getProtocol()))
					mCallContactInfo = info;
			}
		}
	}
	
}
