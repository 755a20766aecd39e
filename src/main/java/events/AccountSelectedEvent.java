package events;

/** An account was picked for a cardless withdrawal. */
public class AccountSelectedEvent {

    private final String accountId;

    public AccountSelectedEvent(final String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
