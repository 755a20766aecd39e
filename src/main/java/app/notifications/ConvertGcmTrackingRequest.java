/*
 * Carries a push token and a timestamp for a convert-tracking event; it passes null headers and
 * sets no API call, so getApiCall returns null for it.
 */
package app.notifications;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;

public class ConvertGcmTrackingRequest extends NSRequest {
    public final String gcmToken;
    public final long timestamp;

    public ConvertGcmTrackingRequest(String gcmToken, long timestamp, NSEventListener listener) {
        super(NSEventEnum.CONVERT_GCM_TRACKING, null, listener);
        this.gcmToken = gcmToken;
        this.timestamp = timestamp;
    }

    public String getGcmToken() {
        return gcmToken;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
