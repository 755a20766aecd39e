package events;

/**
 * The outcome of adding a recipient at the same institution; the id is null on failure.
 */
public class IntraFiAddResultEvent {
    private final boolean success;
    private final String recipientId;

    public IntraFiAddResultEvent(boolean success, String recipientId) {
        this.success = success;
        this.recipientId = recipientId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
