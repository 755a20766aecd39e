/*
 * Maps an address XML element onto nine optional string fields and makes it Parcelable so it can
 * pass between Android components. Simple XML fills the fields directly, setters change them
 * later, and the parcel constructor rebuilds them in the exact order writeToParcel writes them.
 * County and postal code suffix have no getter or setter, so only XML parsing or a parcel sets
 * them.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "address", strict = false)
public class Address implements Parcelable {

    /**
     * Parcelable needs this creator to rebuild instances; newArray returns an array of the given
     * length holding only nulls.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel parcel) {
            return new Address(parcel);
        }

        @Override
        public Address[] newArray(int index) {
            return new Address[index];
        }
    };

    @Element(name = "address1", required = false)
    private String mAddress1;

    @Element(name = "address2", required = false)
    private String mAddress2;

    @Element(name = "address3", required = false)
    private String mAddress3;

    @Element(name = "city", required = false)
    private String mCity;

    @Element(name = "country", required = false)
    private String mCountry;

    @Element(name = "postalCode", required = false)
    private String mPostalCode;

    @Element(name = "state", required = false)
    private String mState;

    /**
     * Unlike the other fields, county and the postal code suffix still travel through the parcel
     * even though no accessor exposes them.
     */
    @Element(name = "county", required = false)
    private String mCounty;

    @Element(name = "postalCodeSuffix", required = false)
    private String mPostalCodeSuffix;

    /**
     * Needed for Simple XML to build an instance before it fills the annotated fields; every field
     * starts null.
     */
    public Address() {
        // Default Constructor
    }

    /**
     * The read order is city, state, country, address1 to 3, postal code, county, suffix, and it
     * must match writeToParcel exactly. Moving one read shifts every later value into the wrong
     * field.
     */
    private Address(Parcel parcel) {
        mCity = parcel.readString();
        mState = parcel.readString();
        mCountry = parcel.readString();
        mAddress1 = parcel.readString();
        mAddress2 = parcel.readString();
        mAddress3 = parcel.readString();
        mPostalCode = parcel.readString();
        mCounty = parcel.readString();
        mPostalCodeSuffix = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public void setAddress1(String mAddress1) {
        this.mAddress1 = mAddress1;
    }

    public void setAddress2(String mAddress2) {
        this.mAddress2 = mAddress2;
    }

    public void setAddress3(String mAddress3) {
        this.mAddress3 = mAddress3;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setPostalCode(String mPostalCode) {
        this.mPostalCode = mPostalCode;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Any field added here must also be read at the same position in the parcel constructor.
        parcel.writeString(mCity);
        parcel.writeString(mState);
        parcel.writeString(mCountry);
        parcel.writeString(mAddress1);
        parcel.writeString(mAddress2);
        parcel.writeString(mAddress3);
        parcel.writeString(mPostalCode);
        parcel.writeString(mCounty);
        parcel.writeString(mPostalCodeSuffix);
    }
}
