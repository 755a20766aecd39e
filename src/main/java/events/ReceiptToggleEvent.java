package events;

/**
 * The user switched the cash withdrawal receipt on or off.
 */
public class ReceiptToggleEvent {
    private final boolean receiptOn;

    public ReceiptToggleEvent(boolean receiptOn) {
        this.receiptOn = receiptOn;
    }

    public boolean isReceiptOn() {
        return receiptOn;
    }
}
