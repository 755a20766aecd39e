package app.mais.events;

import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

import java.io.Serializable;

import events.MAISCallback;

/**
 * A MAIS (message alerts) operation that failed: which one, the service's error info, the kind of
 * response error and the exception behind it, each of them null when not known. An error without
 * a response counts as NOT_RESPONSE_ERROR.
 */
public class MAISErrorEvent implements Serializable {

    private final MAISEventEnum mType;
    private final ErrorInfo mErrorInfo;
    private final NotificationResponseErrorEnum mResponseErrorType;
    private final Throwable mCause;
    /** The subscription the request was about, set by the processor that reports the error. */
    private MAISCallback mCallback;

    public MAISErrorEvent(MAISEventEnum type) {
        this(type, null, NotificationResponseErrorEnum.NOT_RESPONSE_ERROR, null);
    }

    public MAISErrorEvent(MAISEventEnum type, NotificationResponseErrorEnum responseErrorType) {
        this(type, null, responseErrorType, null);
    }

    public MAISErrorEvent(MAISEventEnum type, Throwable cause) {
        this(type, null, NotificationResponseErrorEnum.NOT_RESPONSE_ERROR, cause);
    }

    public MAISErrorEvent(MAISEventEnum type, ErrorInfo errorInfo,
                          NotificationResponseErrorEnum responseErrorType, Throwable cause) {
        this.mType = type;
        this.mErrorInfo = errorInfo;
        this.mResponseErrorType = responseErrorType;
        this.mCause = cause;
    }

    public MAISEventEnum getEventType() {
        return mType;
    }

    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    public NotificationResponseErrorEnum getResponseErrorType() {
        return mResponseErrorType;
    }

    public Throwable getCause() {
        return mCause;
    }

    public MAISCallback getCallback() {
        return mCallback;
    }

    public void setCallback(MAISCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public String toString() {
        return "MAISErrorEvent{mType=" + mType + ", mErrorInfo=" + mErrorInfo
                + ", mResponseErrorType=" + mResponseErrorType + ", mCause=" + mCause + '}';
    }
}
