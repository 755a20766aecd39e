package events;

/** The check back tutorial was dismissed. */
public class TutorialDismissedEvent {
}
