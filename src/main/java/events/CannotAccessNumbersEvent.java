package events;

/**
 * The user cannot reach any of the numbers offered for the one-time passcode.
 */
public class CannotAccessNumbersEvent {
}
