package events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/**
 * The service dropped the device's tracking data.
 */
public class TrackingRemovedEvent extends NSEvent {

    public TrackingRemovedEvent(NSEventEnum type) {
        super(type);
    }
}
