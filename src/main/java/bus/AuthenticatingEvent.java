package bus;

/**
 * Posted when an ATM withdrawal starts fetching the OAuth2 token that authorizes it.
 */
public class AuthenticatingEvent {
}
