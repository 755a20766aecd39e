package events;

/**
 * A transfer event that a TransferManager reports to its listeners; each manager gives its own
 * meaning to the type id.
 */
public final class Event {
    private final int typeId;

    public Event(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
