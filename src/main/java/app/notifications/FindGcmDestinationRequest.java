/*
 * Holds a push token for a find-by-token destination event, with null headers and no API call, so
 * getApiCall returns null.
 */
package app.notifications;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;

public class FindGcmDestinationRequest extends NSRequest {
    public final String gcmToken;

    public FindGcmDestinationRequest(String gcmToken, NSEventListener listener) {
        super(NSEventEnum.FIND_GCM_DESTINATION, null, listener);
        this.gcmToken = gcmToken;
    }

    public String getGcmToken() {
        return this.gcmToken;
    }
}
