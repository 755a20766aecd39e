/*
 * Describes a request to register a notification destination. The constructor fixes the event
 * type, attaches a high-priority POST call to the given URL, and stores the destination's name,
 * device type, contact info, protocol and platform for later use in building the request.
 */
package app.notifications;

import com.android.volley.Request;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.di.mobilesdk.network.HttpMethod;

import java.util.Map;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;
import http.HttpRequest;

public class CreateDestinationRequest extends NSRequest {
    public final String contactInfo;
    /**
     * deviceType and name are not final, so they can be reassigned after construction, unlike
     * contactInfo, platform and protocol.
     */
    public String deviceType;
    public String name;
    public final String platform;
    public final Destination.Protocol protocol;

    public CreateDestinationRequest(String apiUrl, Map<String, String> headers, NSEventListener listener, String name, String deviceType, String contactInfo, Destination.Protocol protocol, String platform) {
        super(NSEventEnum.CREATE_DESTINATION, headers, listener);
        // The call has to be attached after super() because the base constructor leaves it unset;
        // without this line getApiCall would return null.
        super.setApiCall(new HttpRequest(apiUrl, HttpMethod.POST, Request.Priority.HIGH));
        this.name = name;
        this.deviceType = deviceType;
        this.contactInfo = contactInfo;
        this.protocol = protocol;
        this.platform = platform;
    }

    public String getContactInfo() {
        return this.contactInfo;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getName() {
        return this.name;
    }

    public String getPlatform() {
        return this.platform;
    }

    public Destination.Protocol getProtocol() {
        return this.protocol;
    }

    @Override
    public String toString() {
        return "NSCreateDestinationSender{mName='" + this.name + '\'' + ", mDeviceType='" + this.deviceType + '\'' + ", mContactInfo='" + this.contactInfo + '\'' + ", mProtocol=" + this.protocol + ", mPlatform='" + this.platform + '\'' + '}';
    }
}
