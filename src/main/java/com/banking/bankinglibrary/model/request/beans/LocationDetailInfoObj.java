/*
 * Request bean for type 1004 that carries a location as address parts (line, city, state, zip,
 * country), latitude and longitude, plus an fiid, all as plain strings. The constructor sets the
 * type and the location loading message. The setters store values as given, with no parsing, range
 * check or normalization.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class LocationDetailInfoObj extends BaseInfoObj{
	
	private String mStrAddressLine;
	private String mStrCity;	
	private String mStrState;
	private String mStrZip;
	private String mStrCountry;
	
	/**
	 * Coordinates are kept as strings, so any numeric formatting is up to the caller.
	 */
	private String mStrLatitude;
	private String mStrLongitude;
	private String mStrFiid;
	
	public LocationDetailInfoObj() {
		
		super();
		setRequestType(1004);
		setLoadingStatusMessageId(R.string.Loading_Ret_Location_Message);
	}

	public String getAddressLine() {
		return mStrAddressLine;
	}
	
	public String getCity() {
		return mStrCity;
	}
	
	public String getCountry() {
		return mStrCountry;
	}
	
	public String getFiid() {
		return mStrFiid;
	}
	
	public String getLatitude() {
		return mStrLatitude;
	}
	
	public String getLongitude() {
		return mStrLongitude;
	}
	
	public String getState() {
		return mStrState;
	}
	
	public String getZip() {
		return mStrZip;
	}

	public void setAddressLine(String mStrAddressLine) {
		this.mStrAddressLine = mStrAddressLine;
	}

	public void setCity(String mStrCity) {
		this.mStrCity = mStrCity;
	}

	public void setCountry(String mStrCountry) {
		this.mStrCountry = mStrCountry;
	}

	/**
	 * Unlike P2PBaseInfoObj.setFIID, stores the value without normalizeDiPrefix.
	 */
	public void setFiid(String mStrFiid) {
		this.mStrFiid = mStrFiid;
	}

	public void setLatitude(String mStrLatitude) {
		this.mStrLatitude = mStrLatitude;
	}

	public void setLongitude(String mStrLongitude) {
		this.mStrLongitude = mStrLongitude;
	}

	public void setState(String mStrState) {
		this.mStrState = mStrState;
	}

	public void setZip(String mStrZip) {
		this.mStrZip = mStrZip;
	}
	
}
