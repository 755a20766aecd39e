package q4;

/** The check back tutorial was dismissed. */
public class TutorialDismissedEvent {
}
