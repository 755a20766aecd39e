package events;

/**
 * The quick balance sorting list found no accounts to sort, so sorting is turned off.
 */
public class AccountsChangedEvent {
}
