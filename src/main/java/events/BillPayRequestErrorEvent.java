package events;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;

/**
 * A bill pay startup request failed. The message's arg2 is the request id under which the
 * session keeps the error.
 */
public class BillPayRequestErrorEvent {
    private final Message message;
    private final NetworkEventListener.Status response;

    public BillPayRequestErrorEvent(Message message, NetworkEventListener.Status response) {
        this.message = message;
        this.response = response;
    }

    public Message getMessage() {
        return message;
    }

    public NetworkEventListener.Status getResponse() {
        return response;
    }
}
