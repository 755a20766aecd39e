package listeners;

import android.os.Message;

/**
 * A screen that polls the status of an out-of-band or MFA request through a polling service.
 */
public interface PollingCallback {
    void handlePollStatus(String pollStatus, Message msg);

    void handleErrorMessage(Message msg);

    void setRequestType(int requestType);
}
