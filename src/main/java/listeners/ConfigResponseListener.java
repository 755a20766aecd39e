package listeners;

import android.os.Message;

/**
 * Receives the response of the unsecured configuration request.
 */
public interface ConfigResponseListener {
    void onMessageReceived(Message msg);
}
