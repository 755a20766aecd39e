package events;

/**
 * The user picked the account item that is already selected in the navigation.
 */
public class AccountItemReselectedEvent {
}
