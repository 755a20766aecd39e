package withdrawal;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.mcw.MCWError;

/**
 * Receives from NetworkService the result of each call of the withdrawal run that it belongs to
 * (the token exchange, then the initiate call) and hands it back to the run.
 */
public class McwCallback implements NetworkEventListener {
    private McwTask task;

    void bind(McwTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        task.onResult(message.arg1);
    }

    /**
     * The error of a failed initiate call. A failed token exchange is always
     * MCW_OAUTH2_NETWORK_ERROR.
     */
    static MCWError toInitiateError(int code) {
        Status status = Status.fromCode(code);
        if (status == null) {
            return MCWError.MCW_UNKNOWN_ERROR;
        }
        switch (status) {
            case STATUS_UNAUTHORIZED:
                return MCWError.MCW_INITIATE_AUTH_ERROR;
            case STATUS_ERROR:
            case STATUS_SERVER_ERROR:
                return MCWError.MCW_INITIATE_BAD_REQUEST_ERROR;
            case STATUS_NO_NETWORK:
            case STATUS_UNKNOWN_HOST:
            case STATUS_SERVICE_UNAVAILABLE:
                return MCWError.MCW_INTERACTION_NETWORK_ERROR;
            default:
                return MCWError.MCW_UNKNOWN_ERROR;
        }
    }
}
