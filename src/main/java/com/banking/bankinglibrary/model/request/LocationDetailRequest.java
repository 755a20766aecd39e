/*
 * Looks up FI locations with a GET, choosing the search by what the LocationDetailInfoObj holds:
 * coordinates when both are set, otherwise a free-text address. LocationHandler reads the reply.
 */
package com.banking.bankinglibrary.model.request;

import app.auth.parsers.LocationHandler;
import app.auth.parsers.ResponseHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LocationDetailRequest extends GatewayServiceRequest {

	public LocationDetailRequest() {
		super();
		this.setMethodType(REQUEST_METHOD_GET);
	}

	@Override
	public ResponseHandler getResponseHandler(String fiid) {

		return new LocationHandler();
	}

	@Override
	public String getURL() {
		LocationDetailInfoObj theLocationDetailInfoObj = (LocationDetailInfoObj) this.mBaseInfoObj;		
		String url = Utils.getFormattedString(R.string.location_detail_url, theLocationDetailInfoObj.getFiid());
    	// Both latitude and longitude must be non-null for the coordinate query; with only one
    	// set, the address branch runs.
    	if (theLocationDetailInfoObj.getLatitude() != null && theLocationDetailInfoObj.getLongitude() != null) {
    		url += "latitude=" + theLocationDetailInfoObj.getLatitude() + "&" + "longitude=" + theLocationDetailInfoObj.getLongitude();
    	} else {
    		String addressLine = theLocationDetailInfoObj.getAddressLine();
    		if (addressLine != null)
    		{
    			try {
					// URLEncoder turns spaces into plus signs, so "1 Main St" is appended as
					// search=1+Main+St. With no address either, nothing is appended to the path.
					addressLine = URLEncoder.encode(addressLine, "UTF-8");
				} catch (UnsupportedEncodingException e) { }
    		    url += "search=" + addressLine;
    		}
    	}

		return this.mStrBaseUrl + url;
	}
}
