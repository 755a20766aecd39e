package com.banking.bankinglibrary.events;

/** Notifies that there are no OOB destinations */
public class OOBNoDestinationsEvent extends OOBCompleteEvent {

    /**
     * Always reports failure.
     */
    public OOBNoDestinationsEvent() {
        super(false);
    }
}
