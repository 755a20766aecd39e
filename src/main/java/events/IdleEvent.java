package events;

/**
 * No result yet: no request has answered, or no operation is running.
 */
public class IdleEvent extends ResponseEvent {

    public IdleEvent() {
        super(EventType.NO_DATA_EVENT);
    }
}
