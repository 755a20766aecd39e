package withdrawal;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.mcw.MCWError;

/**
 * Receives the initiate call's result from NetworkService and hands it to the withdrawal run that
 * sent it: success is an accepted withdrawal, any other status becomes the run's MCWError.
 */
public class McwCallback implements NetworkEventListener {
    private McwTask task;

    void bind(McwTask task) {
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        Status status = Status.fromCode(message.arg1);
        if (status == Status.STATUS_SUCCESS) {
            task.complete();
        } else {
            task.fail(toError(status));
        }
    }

    static MCWError toError(Status status) {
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
