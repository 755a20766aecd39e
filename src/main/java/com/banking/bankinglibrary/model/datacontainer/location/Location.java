/*
 * Describes one location parsed from a location XML element: its address, contact details,
 * coordinates and distance as raw strings, a list of services and lobby opening hours. Every
 * element is optional, and each string field starts as an empty string, so a getter gives ""
 * rather than null when its element is absent. Opening hours arrive through the nested DayHours
 * object and are exposed as a WeekDay list.
 */
package com.banking.bankinglibrary.model.datacontainer.location;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "location", strict = false)
public class Location {

    @Element(name = "locationType", required = false)
    private String mType = "";

    @Element(name = "addressLine", required = false)
    private String mAddressLine = "";

    @Element(name = "locationName", required = false)
    private String mName = "";

    @Element(name = "cityName", required = false)
    private String mCity = "";

    @Element(name = "stateCode", required = false)
    private String mStateCode = "";

    @Element(name = "postalCode", required = false)
    private String mPostalCode = "";

    @Element(name = "distance", required = false)
    private String mDistance = "";

    @Element(name = "mapIcon", required = false)
    private String mMapIcon = "";

    @Element(name = "mapUrl", required = false)
    private String mImageUrl = "";

    @Element(name = "countryCode", required = false)
    private String mCountryCode = "";

    @Element(name = "phone", required = false)
    private String mPhone = "";

    @Element(name = "mobileValue", required = false)
    private String mMobileValue = "";

    @Element(name = "fax", required = false)
    private String mFax = "";

    @Element(name = "email", required = false)
    private String mEmail = "";

    /**
     * Coordinates are kept as text, so callers must parse them into numbers themselves.
     */
    @Element(name = "latitude", required = false)
    private String mLatitude = "";

    @Element(name = "longitude", required = false)
    private String mLongitude = "";

    @Element(name = "distanceUnit", required = false)
    private String mDistanceUnit = "";

    /**
     * Reads each service's text from repeated service elements nested inside a services element.
     */
    @Path("services")
    @ElementList(entry = "service", inline = true, required = false)
    private List<String> mServices = new ArrayList<>();

    /**
     * Hours are read from operationTimes/lobby/daysHours. The element name given here, daysHours,
     * is the one matched, and it takes precedence over the root name declared on DayHours.
     */
    @Path(value = "operationTimes/lobby/")
    @Element(name = "daysHours", required = false)
    private DayHours mDayHours = new DayHours();

    /**
     * These are location type labels offered to callers; nothing in this class compares against
     * them.
     */
    public static final String BRANCH = "Branch";
    public static final String ATM_BRANCH = "ATM & Branch";
    public static final String ATM = "ATM";

    public final String getLocationType() {

        return mType;
    }

    public final String getAddressLine() {

        return mAddressLine;
    }

    public final String getLocationName() {

        return mName;
    }

    public final String getCityName() {

        return mCity;
    }

    public final String getStateCode() {

        return mStateCode;
    }

    public final String getPostalCode() {

        return mPostalCode;
    }

    public final String getDistance() {

        return mDistance;
    }


    public final String getCountryCode() {

        return mCountryCode;
    }

    public String getPhone() {

        return mPhone;
    }

    public String getMobileValue() {

        return mMobileValue;
    }


    public String getEmail() {

        return mEmail;
    }

    public final String getLatitude() {

        return mLatitude;
    }

    public final String getLongitude() {

        return mLongitude;
    }

    public final String getDistanceUnit() {

        return mDistanceUnit;
    }

    /**
     * Returns the live list, so changes made by the caller alter this object's services.
     */
    public final List<String> getServices() {

        return mServices;
    }

    public final List<WeekDay> getWeekTimings() {

        // A null hours object yields a fresh empty list, so callers need no null check.
        return (mDayHours != null) ? mDayHours.getWorkingHours() : new ArrayList<WeekDay>();
    }

    /**
     * This setter and the next let callers override the parsed country code and location type
     * after parsing.
     */
    public final void setCountryCode(String countryCode) {

        mCountryCode = countryCode;
    }

    public final void setLocationType(String locationType) {

        mType = locationType;
    }
}
