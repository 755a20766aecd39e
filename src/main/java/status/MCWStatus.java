package status;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;

/**
 * Where the session's ATM withdrawal stands, kept in the session so that its screen can be redrawn
 * after it was away: the state, and the error when the state is RESULT_FAILED.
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
