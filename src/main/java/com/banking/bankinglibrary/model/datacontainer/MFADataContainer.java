/*
 * Maps the mfaInfo of an AuthToken response. On commit, it sorts the activated destinations into
 * SMS and voice maps keyed by contact value, plus a display list without duplicates. The add and
 * remove methods keep the maps and list in step after parsing. Status, type, TOTP prompt and
 * first-time flags are read through mfaInfo, giving empty or false values when it is absent.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "AuthToken", strict = false)
public class MFADataContainer extends BaseDataContainer {
	
	public static final String MFA_STATUS_ACCEPTED 	= "ACCEPTED";
	public static final String MFA_STATUS_DENIED	= "DENIED";
	public static final String MFA_STATUS_EXCEEDED	= "EXCEEDED";
	public static final String MFA_STATUS_INITIATED	= "INITIATED";
	public static final String MFA_STATUS_INVALID	= "INVALID";
	public static final String MFA_STATUS_OK		= "OK";
	public static final String MFA_STATUS_SECONDARY_AUTHENTICATION_REQUIRED		= "SECONDARY_AUTHENTICATION_REQUIRED";
	public static final String MFA_STATUS_TIMEDOUT 	= "TIMEDOUT";

	public static final String MFA_TYPE_NO_MFA		= "NO_MFA";
	public static final String MFA_TYPE_SECONDARY_AUTHENTICATION		= "SECONDARY_AUTHENTICATION";

	// below 2 variables are being used for storing MFA contactinfo
	private Map<String, ContactInfo> mMapSms	 = new HashMap<String, ContactInfo>();
	/**
	 * A contact value that arrives again under the same protocol replaces the earlier entry.
	 */
	private Map<String, ContactInfo> mMapCall	 = new HashMap<String, ContactInfo>();
	// this list is used for duplicate checks as well as the list of numbers to display.
	private List<String> mSetDisplayNumber  = new ArrayList<String>();
	
	@Element(name = "mfaInfo", required = false)
	private MFAInfo mMfaInfo;

	/**
	 * Not read from XML; set only through setTotpTokenId.
	 */
	private String mTotpTokenId;

	/**
	 * Stores only SMS and VOICE protocols, matched in any case; other protocols, including TOKEN,
	 * are ignored here.
	 */
	public void addContactInfo(ContactInfo contactInfo){
		
		if (contactInfo == null)
			return;

		if(contactInfo.getProtocol().equalsIgnoreCase("SMS"))
			mMapSms.put(contactInfo.getContactInfo(), contactInfo);
		else if(contactInfo.getProtocol().equalsIgnoreCase("VOICE"))
			mMapCall.put(contactInfo.getContactInfo(), contactInfo);
	}

	/**
	 * A linear contains check keeps each value once, so a number used for both SMS and VOICE
	 * appears once in the list but in both maps.
	 */
	public void addDisplayName(String displayName){
		if(!mSetDisplayNumber.contains(displayName))
			mSetDisplayNumber.add(displayName);
	}

	/**
	 * Removes the value from both maps and from the display list, so a number registered for SMS
	 * and voice disappears from all three in one call.
	 */
	public void removeContactInfo(String deletedContactInfo){
		if(deletedContactInfo == null)
			return;
		
		// below map stores contact info details
		if(mMapSms.containsKey(deletedContactInfo))
			mMapSms.remove(deletedContactInfo);
		if(mMapCall.containsKey(deletedContactInfo))
			mMapCall.remove(deletedContactInfo);
		
		// remove it from the display list as well
		if(mSetDisplayNumber.contains(deletedContactInfo))
			mSetDisplayNumber.remove(deletedContactInfo);
	}
	
	@Commit
	public void build(){
		// collect the activated SMS, voice and token destinations
		if (mMfaInfo != null && mMfaInfo.getDestinations() != null)
		{
			for (ContactInfo info : mMfaInfo.getDestinations())
			{
				// TOKEN destinations pass this filter, but addContactInfo skips them, so they
				// reach only the display list. Inactive destinations are skipped entirely.
				if ((info.isActivated()) && (info.getProtocol().equalsIgnoreCase("SMS")
						|| info.getProtocol().equalsIgnoreCase("VOICE")
						|| info.getProtocol().equalsIgnoreCase("TOKEN"))) {
					addContactInfo(info);
					addDisplayName(info.getContactInfo());
				}
			}
		}
	}


	/**
	 * Does not rerun build, so the maps and display list still reflect the earlier mfaInfo.
	 */
	public void setMfaInfo(MFAInfo mfaInfo)
	{
		this.mMfaInfo = mfaInfo;
	}	
	
	public Map<String, ContactInfo>	 getSmsMap()
	{
		return mMapSms;
	}	
	
	public Map<String, ContactInfo>	 getCallMap()
	{
		return mMapCall;
	}
	
	public List<String> getDisplayNumberList()
	{
		return mSetDisplayNumber;
	}
	
	/**
	 * Returns an empty string when no mfaInfo was parsed.
	 */
	public String getMFAStatus()
	{
		  String status = "";
		  if(mMfaInfo != null){
			  status = mMfaInfo.getStatus();
		  }
		return status;
	}

	public void setTotpTokenId(String totpTokenId) {
		this.mTotpTokenId = totpTokenId;
	}

	public String getTotpTokenId() {
		return mTotpTokenId;
	}

	public boolean isTotpPromptEnabled() {
		boolean totpPromptEnabled = false;
		if (mMfaInfo != null) {
			totpPromptEnabled = mMfaInfo.isTotpPromptEnabled();
		}
		return totpPromptEnabled;
	}

	public boolean isFirstTimeOOBUser() {
		boolean isFirstTimeUser = false;
		if (mMfaInfo != null) {
			isFirstTimeUser = mMfaInfo.isFirstTimeUser();
		}
		return isFirstTimeUser;
	}

	public String getMFAType()
	{
		String type = "";
		if(mMfaInfo != null){
			type = mMfaInfo.getType();
		}
		return type;
	}


}
