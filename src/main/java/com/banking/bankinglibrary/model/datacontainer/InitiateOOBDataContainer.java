/*
 * Reads mfaStatus and invalidAttempts from inside the mfaInfo element of an AuthToken response,
 * and defines string constants for status values.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "AuthToken", strict = false)
public class InitiateOOBDataContainer extends BaseDataContainer
{
	public static final String OOB_STATUS_ACCEPTED 	= "ACCEPTED";
	public static final String OOB_STATUS_DENIED	= "DENIED";
	public static final String OOB_STATUS_EXCEEDED	= "EXCEEDED";
	public static final String OOB_STATUS_INITIATED	= "INITIATED";
	public static final String OOB_STATUS_INVALID	= "INVALID";
	public static final String OOB_STATUS_TIMEDOUT 	= "TIMEDOUT";
	
	@Element(name = "mfaStatus", required = false)
	@Path("mfaInfo")
	private String mMfaStatus;
	
	/**
	 * A primitive int, so it reads as 0 when the element is absent.
	 */
	@Element(name = "invalidAttempts", required = false)
	@Path("mfaInfo")
	private int mInvalidAttempts;
	
	public int getInvalidAttempts()
	{
		return mInvalidAttempts;
	}
	
	public String getMFAStatus()
	{
		return mMfaStatus;
	}
	
}
