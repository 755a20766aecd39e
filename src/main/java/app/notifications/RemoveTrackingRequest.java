/*
 * Carries only the remove-tracking event type and a listener; headers are null and no API call is
 * set.
 */
package app.notifications;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;

public class RemoveTrackingRequest extends NSRequest {
    public RemoveTrackingRequest(NSEventListener listener) {
        super(NSEventEnum.REMOVE_TRACKING, null, listener);
    }
}
