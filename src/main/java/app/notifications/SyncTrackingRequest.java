/*
 * Holds an event id, a timestamp and an enabled flag for a sync-tracking event; with null headers
 * and no API call, it only carries these values to whatever handles the event.
 */
package app.notifications;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import com.banking.bankinglibrary.notifications.ns.NSEventListener;

public class SyncTrackingRequest extends NSRequest {
    public final String eventId;
    public final boolean isEnabled;
    public final long timestamp;

    public SyncTrackingRequest(String eventId, long timestamp, boolean isEnabled, NSEventListener listener) {
        super(NSEventEnum.SYNC_TRACKING, null, listener);
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.isEnabled = isEnabled;
    }

    public String getEventId() {
        return this.eventId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }
}
