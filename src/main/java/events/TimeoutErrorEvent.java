package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * A request that got no usable answer: timed out, no connection, or another network failure.
 */
public class TimeoutErrorEvent extends CrossTalkErrorEvent {

    public TimeoutErrorEvent(ErrorType errorType, Throwable throwable) {
        super(EventType.TIMEOUT_ERROR_EVENT, errorType, throwable);
    }
}
