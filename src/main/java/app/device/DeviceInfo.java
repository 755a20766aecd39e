package app.device;

import com.banking.bankinglibrary.mcw.MCWError;
import com.banking.bankinglibrary.mcw.MCWServiceState;

/**
 * Where the session's ATM withdrawal stands, kept in the session so that its screen can be redrawn
 * after it was away: the state, and the error when the state is RESULT_FAILED.
 */
public class DeviceInfo {
    private final MCWServiceState state;
    private final MCWError error;

    public DeviceInfo(MCWServiceState state) {
        this(state, null);
    }

    public DeviceInfo(MCWServiceState state, MCWError error) {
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
