package events;

/** An amount was picked for a cardless withdrawal. */
public class AmountSelectedEvent {

    private final String amount;

    public AmountSelectedEvent(final String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
