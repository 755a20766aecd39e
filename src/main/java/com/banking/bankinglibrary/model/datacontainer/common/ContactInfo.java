/*
 * One multi-factor delivery destination parsed from an availableDestinations element. Every child
 * element lives in the ns2 notification namespace. It is Serializable, and MFAInfo holds a list of
 * these. The three public protocol constants are plain strings.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "availableDestinations", strict = false)
public class ContactInfo implements Serializable {

    public static final String SMS_PROTOCOL = "SMS";
    public static final String VOICE_PROTOCOL = "VOICE";
    public static final String TOKEN_PROTOCOL = "TOKEN";
    /**
     * Every element below uses this single namespace reference. It must equal the namespace URI in
     * the incoming XML, or the elements will not bind and will stay at their defaults.
     */
    private static final String NS2 = "http://schema.banking.example/domain/banking/notification/v2";

    @Element(name = "contactInfo", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private String mContactInfo;

    @Element(name = "id", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private String mId;

    @Element(name = "protocol", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private String mProtocol;

    @Element(name = "nickname", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private String mNickname;

    /**
     * The XML element is named default, which Java reserves, so the field carries a different
     * name. When the element is absent it stays false, as does activated.
     */
    @Element(name = "default", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private boolean mIsDefault;

    @Element(name = "activated", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private boolean mIsActivated;

    /**
     * The telephone country code is stored apart from contactInfo, so callers must combine the two
     * themselves if they need a full number.
     */
    @Element(name = "telephoneCountryCode", required = false)
    @Namespace(prefix = "ns2", reference = NS2)
    private String mCountryCode;

    public ContactInfo() {
        // Default Constructor
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public boolean getDefault() {
        return mIsDefault;
    }

    /**
     * Despite its name, this returns the value of the id element; setIDType writes the same field.
     */
    public String getIDType() {
        return mId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public boolean isActivated() {
        return mIsActivated;
    }

    public void setActivated(boolean isActivated) {
        mIsActivated = isActivated;
    }

    public void setContactInfo(String contactInfo) {
        mContactInfo = contactInfo;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setDefault(boolean isDefault) {
        mIsDefault = isDefault;
    }

    public void setIDType(String idType) {
        mId = idType;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

}
