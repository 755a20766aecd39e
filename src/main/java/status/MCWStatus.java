package status;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;

/**
 * Where the mobile cash withdrawal service stands, and the error it stopped on, if any.
 */
public class MCWStatus {
    private final MCWServiceState state;
    private final MCWError error;

    public MCWStatus(MCWServiceState state) {
        this(state, null);
    }

    public MCWStatus(MCWServiceState state, MCWError error) {
        this.state = state;
        this.error = error;
    }

    public MCWServiceState getState() {
        return state;
    }

    public MCWError getError() {
        return error;
    }
}
