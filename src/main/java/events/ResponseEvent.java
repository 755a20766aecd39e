package events;

/**
 * A bill-pay payee operation's latest result, posted on the shared bus. Subscribers switch on
 * {@link #getEventType()} and cast to the matching subclass.
 */
public abstract class ResponseEvent {

    public enum EventType {
        NO_DATA_EVENT,
        ADD_PAYEE_SUCCESS_EVENT,
        ADD_PAYEE_ERROR_EVENT,
        MERCHANT_SEARCH_SERVER,
        PARSER_ERROR_EVENT,
        CROSSTALK_ERROR_EVENT,
        TIMEOUT_ERROR_EVENT
    }

    private final EventType eventType;

    protected ResponseEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
