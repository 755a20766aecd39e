package events;

/**
 * A transfer recipient that was just added or chosen.
 */
public class RecipientIdEvent {
    private final String recipientId;

    public RecipientIdEvent(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
