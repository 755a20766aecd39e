package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * A response whose transaction id is not the one sent, so it answers another request.
 */
public class CrossTalkErrorEvent extends ErrorEvent {

    public CrossTalkErrorEvent(ErrorType errorType, Throwable throwable) {
        super(EventType.CROSSTALK_ERROR_EVENT, errorType, throwable);
    }

    protected CrossTalkErrorEvent(EventType eventType, ErrorType errorType, Throwable throwable) {
        super(eventType, errorType, throwable);
    }
}
