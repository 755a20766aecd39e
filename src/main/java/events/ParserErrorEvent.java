package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * A request or response body that could not be written or read.
 */
public class ParserErrorEvent extends ErrorEvent {

    public ParserErrorEvent(ErrorType errorType, Throwable throwable) {
        super(EventType.PARSER_ERROR_EVENT, errorType, throwable);
    }
}
