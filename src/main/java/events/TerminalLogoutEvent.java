package events;

/**
 * The user logged out from the ATM terminal screen.
 */
public class TerminalLogoutEvent {
}
