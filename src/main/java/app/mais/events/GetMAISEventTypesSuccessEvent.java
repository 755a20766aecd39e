/*
 * Carries the event types the service lists, as a success event that the constructor always tags
 * GET_EVENT_TYPES. The list is stored as passed and returned as the same reference.
 */
package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.MessageEventTypes;

/**
 * The event types the user can subscribe to.
 */
public class GetMAISEventTypesSuccessEvent extends MAISEvent {

    private final MessageEventTypes mEventTypes;

    public GetMAISEventTypesSuccessEvent(MessageEventTypes mEventTypes) {
        super(MAISEventEnum.GET_EVENT_TYPES);
        this.mEventTypes = mEventTypes;
    }

    public MessageEventTypes getEventTypes() {
        return mEventTypes;
    }
}
