/*
 * Maps an XML address element onto seven optional string fields, each with a getter and a setter.
 * The root is non-strict, so child elements that no field matches are ignored rather than failing
 * the parse.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "address", strict = false)
public class P2PAddress {
	/**
	 * Every element here is optional, so a missing one leaves its field null.
	 */
	@Element(name = "address1", required = false)
	private String mAddress1;
	
	@Element(name = "address2", required = false)
	private String mAddress2;
	
	@Element(name = "address3", required = false)
	private String mAddress3;
	
	@Element(name = "city", required = false)
	private String mCity;
	
	@Element(name = "state", required = false)
	private String mState;
	
	@Element(name = "country", required = false)
	private String mCountry;
	
	/**
	 * The XML name is the all-lowercase "postalcode", unlike the field name. Changing it would
	 * stop the value from mapping.
	 */
	@Element(name = "postalcode", required = false)
	private String mPostalCode;

	public String getAddress1() {
		return mAddress1;
	}

	public String getAddress2() {
		return mAddress2;
	}

	public String getAddress3() {
		return mAddress3;
	}

	public String getCity() {
		return mCity;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getPostalCode() {
		return mPostalCode;
	}

	public String getState() {
		return mState;
	}
	public void setAddress1(String address1) {
		this.mAddress1 = address1;
	}

	public void setAddress2(String address2) {
		this.mAddress2 = address2;
	}

	public void setAddress3(String address3) {
		this.mAddress3 = address3;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public void setPostalCode(String postalCode) {
		this.mPostalCode = postalCode;
	}

	public void setCountry(String country) {
		this.mCountry = country;
	}

	public void setState(String state) {
		this.mState = state;
	}

	@Override
	public String toString() {
		// Fields that were never set print as the text null.
		return "P2PAddress [address1="
				+ mAddress1 + ", address2=" + mAddress2
				+ ", address3=" + mAddress3 + ", city=" 
				+ mCity + ", state=" + mState 
				+ ", country=" + mCountry + ", postalCode=" 
				+ mPostalCode	+ "]";
	}

}
