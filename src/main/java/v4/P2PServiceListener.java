package v4;

import android.os.Message;

/**
 * Receives the messages of the person-to-person service.
 */
public interface P2PServiceListener {
    void onServiceMessage(Message msg);

    /** The wait for the service is over. */
    void onWaitComplete();
}
