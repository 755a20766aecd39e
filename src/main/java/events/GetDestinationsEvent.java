/*
 * Event that hands its NSEventEnum type to NSEvent and keeps the DestinationList as given.
 * Listeners read that same list object back through getDestinations().
 */
package events;

import com.banking.bankinglibrary.notifications.ns.DestinationList;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/**
 * The destinations the service holds for the user.
 */
public class GetDestinationsEvent extends NSEvent {
    private final DestinationList mDestinations;

    public GetDestinationsEvent(NSEventEnum type, DestinationList destinations) {
        super(type);
        this.mDestinations = destinations;
    }

    public DestinationList getDestinations() {
        return mDestinations;
    }
}
