/*
 * Reads a bill-pay customer's email address from person/contactInfo and login id from
 * billPayCredential inside a FICustomer element. Either value is null when its element is missing.
 */
package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "FICustomer", strict=false)
public class BillPayUserDataContainer extends BaseDataContainer
{
	@Element(name = "emailAddress", required = false)
	@Path("person/contactInfo")
	private String mEmailAddress;

	@Element(name = "loginId", required = false)
	@Path("billPayCredential")
	private String mLoginId;

	public String getEmailAddress()
	{
		return mEmailAddress;
	}

	public String getLoginId()
	{
		return mLoginId;
	}
}
