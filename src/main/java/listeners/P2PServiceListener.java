package listeners;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * Receives the messages of the person-to-person service: P2PService hands each response to the
 * listener registered under its instanceId through handleMessage.
 */
public interface P2PServiceListener extends NetworkEventListener {

    /** The wait for the service is over. */
    void onWaitComplete();
}
