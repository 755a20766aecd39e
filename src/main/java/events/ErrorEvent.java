package events;

import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;

/**
 * A failed payee operation: the server's error body, or for the subclasses the operation step
 * that failed and its exception.
 */
public class ErrorEvent extends ResponseEvent {
    private final ErrorTag error;
    private final ErrorType errorType;
    private final Throwable throwable;

    /** The server answered with an error body. */
    public ErrorEvent(ErrorTag error) {
        super(EventType.ADD_PAYEE_ERROR_EVENT);
        this.error = error;
        this.errorType = null;
        this.throwable = null;
    }

    protected ErrorEvent(EventType eventType, ErrorType errorType, Throwable throwable) {
        super(eventType);
        this.error = null;
        this.errorType = errorType;
        this.throwable = throwable;
    }

    /** Null unless the server sent an error body. */
    public ErrorTag getError() {
        return error;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
