package events;

/**
 * A bill pay startup request succeeded.
 */
public class BillPayRequestSuccessEvent {
    private final int requestId;

    public BillPayRequestSuccessEvent(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }
}
