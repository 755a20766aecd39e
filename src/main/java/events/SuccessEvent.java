/*
 * Wraps the server's reply for an added payee in a response typed ADD_PAYEE_SUCCESS_EVENT, which
 * subscribers switch on before casting.
 */
package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;

/**
 * The payee the server added.
 */
public class SuccessEvent extends ResponseEvent {
    private final PayeeResponseTag response;

    public SuccessEvent(PayeeResponseTag response) {
        super(EventType.ADD_PAYEE_SUCCESS_EVENT);
        this.response = response;
    }

    public PayeeResponseTag getResponse() {
        return response;
    }
}
