/*
 * Maps one notification destination to and from XML with the Simple XML framework. The class-level
 * namespace prefix applies to the root element, while each field carries its own prefix. @Order
 * fixes the element sequence on output, and strict = false lets reading skip unknown elements. The
 * nested Protocol enum names the delivery channel. Fields are read through getters, and a few are
 * rewritten through setters before the object goes out in an update.
 */
package com.banking.bankinglibrary.notifications.ns;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "destination", strict = false)
@Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns4")
@Order(elements = {"id", "contactInfo", "nickname", "protocol", "platform", "devicetype", "activated", "default", "enrolledDateTime"})
public class Destination {

    // Delivery channels. Each constant's mValue equals its name, so toString prints the same text
    // as name().
    public enum Protocol {
        PUSH("PUSH"),
        EMAIL("EMAIL"),
        SMS("SMS");

        public final String mValue;

        Protocol(String value) {
            this.mValue = value;
        }

        public String toString() {
            return mValue;
        }
    }

    // Empty string in both the no-argument and five-argument constructors.
    // DestinationList.findById and removeById call equals on it, so it must not be null once the
    // object is in a list.
    @Element(name = "id")
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private String mId;

    // Optional on read; UpdateProcessor.prepareDestination fills it with the device label from
    // NSCoordinator.getDeviceInfo().
    @Element(name = "nickname", required = false)
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private String mName;

    // For PUSH destinations this holds the device token, which
    // DestinationList.findByProtocolAndContact matches on.
    @Element(name = "contactInfo")
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private String mContactInfo;

    @Element(name = "devicetype", required = false)
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private String mDeviceType;

    // The no-argument constructor leaves this null. DestinationList compares it with ==, which
    // works for enum constants.
    @Element(name = "protocol")
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private Protocol mProtocol;

    @Element(name = "platform", required = false)
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private String mPlatform;

    @Element(name = "enrolledDateTime")
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private String mEnrolledDateTime;

    // Required primitives; a fresh object is activated and not default.
    @Element(name = "activated")
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private boolean mIsActivated;

    @Element(name = "default")
    @Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
    private boolean mIsDefault;

    // Strings start empty rather than null, so toString and id comparisons work before any field
    // is set; only protocol stays null.
    public Destination() {
        mId = "";
        mName = "";
        mContactInfo = "";
        mDeviceType = "";
        mProtocol = null;
        mPlatform = "";
        mEnrolledDateTime = "";
        mIsActivated = true;
        mIsDefault = false;
    }

    // Builds a destination not yet enrolled: id and enrolled time are empty, activated is true and
    // default is false. The delegate takes its arguments in a different order (contactInfo, name,
    // protocol, platform, deviceType), so keep the mapping in step.
    public Destination(String contactInfo, String name, String deviceType, Protocol protocol, String platform) {
        this("", contactInfo, name, protocol, platform, deviceType, true, false, "");
    }

    public Destination(String id, String contactInfo, String name, Protocol protocol, String platform, String deviceType, boolean isActivated, boolean isDefault, String enrolledDateTime) {
        mId = id;
        mName = name;
        mContactInfo = contactInfo;
        mDeviceType = deviceType;
        mProtocol = protocol;
        mPlatform = platform;
        mEnrolledDateTime = enrolledDateTime;
        mIsActivated = isActivated;
        mIsDefault = isDefault;
    }

    public String getContactInfo() {
        return mContactInfo;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public Protocol getProtocol() {
        return mProtocol;
    }

    // The four setters cover exactly the fields that UpdateProcessor.prepareDestination rewrites;
    // id, protocol, the flags and the enrolled time have none.
    public void setContactInfo(String contactInfo) {
        this.mContactInfo = contactInfo;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    // The output includes contactInfo, which holds the device token once prepareDestination has
    // run.
    @Override
    public String toString() {
        return "Destination{" +
                "mId='" + mId + '\'' +
                ", mContactInfo='" + mContactInfo + '\'' +
                ", mName='" + mName + '\'' +
                ", mProtocol=" + mProtocol +
                ", mIsActivated=" + mIsActivated +
                ", mIsDefault=" + mIsDefault +
                ", mPlatform='" + mPlatform + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mEnrolledDateTime='" + mEnrolledDateTime + '\'' +
                '}';
    }
}
