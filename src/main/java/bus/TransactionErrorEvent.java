package bus;

import com.banking.bankinglibrary.mcw.MCWError;

/**
 * Posted when an ATM withdrawal failed, with the reason.
 */
public class TransactionErrorEvent {
    private final MCWError error;

    public TransactionErrorEvent(MCWError error) {
        this.error = error;
    }

    public MCWError getError() {
        return error;
    }
}
