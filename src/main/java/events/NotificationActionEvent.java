package events;

/** A push notification asks the home screen for an action (kept sticky until read). */
public class NotificationActionEvent {

    private final String action;

    public NotificationActionEvent(final String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
