/*
 * Maps a Locations response: Location entries directly under the root, plus start latitude and
 * longitude strings that stay empty when absent.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Locations", strict = false)
public class LocationDataContainer extends BaseDataContainer {
	/**
	 * @return the start longitude
	 */
	public final String getStartLongitude() {
		return mStartLongitude;
	}

	/**
	 * @param locationList
	 *            the location list to set
	 */
	public final void setListLocationList(List <Location> locationList) {
		mLocations = locationList;
	}

	/**
	 * @return the start latitude
	 */
	public final String getStartLatitude() {
		return mStartLatitude;
	}

	/**
	 * Inline, so each Location element is a direct child of Locations with no wrapper.
	 */
	@ElementList(inline = true, required = false)
	private List <Location> mLocations = new ArrayList <Location> ();

	@Element(name = "startLongitude", required = false)
	private String mStartLongitude = "";

	@Element(name = "startLatitude", required = false)
	private String mStartLatitude = "";

	/**
	 * @return the mLocations
	 */
	public final List <Location> getList() {
		return mLocations;
	}

}
