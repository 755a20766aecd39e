package events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/**
 * The service accepted the device's tracking data.
 */
public class TrackingSyncedEvent extends NSEvent {

    public TrackingSyncedEvent(NSEventEnum type) {
        super(type);
    }
}
