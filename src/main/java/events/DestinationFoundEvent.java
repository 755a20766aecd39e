package events;

import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/**
 * The result of a destination lookup; the destination is null when none matched.
 */
public class DestinationFoundEvent extends NSEvent {
    private final Destination mDestination;

    public DestinationFoundEvent(NSEventEnum type, Destination destination) {
        super(type);
        this.mDestination = destination;
    }

    public Destination getDestination() {
        return mDestination;
    }
}
