package app.mais.events;

import com.banking.bankinglibrary.notifications.helper.ErrorInfo;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

import java.io.Serializable;

/**
 * Represents an error that occurred while processing a MAIS (message alerts) operation.
 *
 */
public class MAISErrorEvent implements Serializable{

    /**
     * The event of the error that took place.
     */
    private final MAISEventEnum mType;

    /**
     * The error info object delivered from the service.
     */
    private final ErrorInfo mErrorInfo;

    /**
     * The type of the response error caused, when an error response occurs.
     */
    private final NotificationResponseErrorEnum mResponseErrorType;

    /**
     * Represents the causing of this error, if any.
     */
    private final Throwable mCause;

    /**
     * Constructor that allows setting of the event type, but null will be set as the error info.
     * @param type the of error that took place while processing.
     */
    public MAISErrorEvent(MAISEventEnum type) {
        // Without a response, the response type defaults to NOT_RESPONSE_ERROR rather than null.
        this.mType = type;
        this.mErrorInfo = null;
        this.mResponseErrorType
                = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
        this.mCause = null;
    }

    /**
     * Constructor that allows setting of the type.
     * @param type the of event that took place while processing.
     * @param responseErrorType the type of response error that happened.
     */
    public MAISErrorEvent(MAISEventEnum type,
                        NotificationResponseErrorEnum responseErrorType) {
        this.mType = type;
        // No service error info exists for this kind of error.
        mErrorInfo = null;
        this.mResponseErrorType = responseErrorType;
        this.mCause = null;
    }

    /**
     * Constructor that allows setting of the type.
     * @param type the of event that took place while processing.
     */
    public MAISErrorEvent(MAISEventEnum type, Throwable cause) {
        this.mType = type;
        this.mErrorInfo = null;
        // An exception-caused error is never classed as a response error.
        this.mResponseErrorType = NotificationResponseErrorEnum.NOT_RESPONSE_ERROR;
        this.mCause = cause;
    }

    /**
     * Constructor that allows setting of all member variables.
     * @param type of event that occurred while processing.
     * @param errorInfo error information from service.
     * @param responseErrorType the type of response error that happened.
     * @param cause the error exception.
     */
    public MAISErrorEvent(MAISEventEnum type, ErrorInfo errorInfo,
                        NotificationResponseErrorEnum responseErrorType, Throwable cause) {
        // Any argument may be null; the getters return the values unchanged.
        this.mType = type;
        this.mErrorInfo = errorInfo;
        this.mResponseErrorType = responseErrorType;
        this.mCause = cause;
    }

    /**
     * Retrieves the cause for this error.
     * @return Throwable the cause of this error, if any.
     */
    public Throwable getCause() {
        return mCause;
    }

    /**
     * Retrieves the error info object.
     * @return ErrorInfo from service.
     */
    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    /**
     * Retrieves the type of event that took place.
     * @return MAIS event type.
     */
    public MAISEventEnum getEventType() {
        return this.mType;
    }

    /**
     * Retrieves the type of response error that took place while processing.
     * @return the response error type.
     */
    public NotificationResponseErrorEnum getResponseErrorType() {
        return mResponseErrorType;
    }

    /**
     * Used in the processor's debug logs; all four fields are printed, and nulls show as "null".
     */
    @Override
    public String toString() {
        return "MAISErrorEvent{" +
                "mType=" + mType +
                ", mErrorInfo=" + mErrorInfo +
                ", mResponseErrorType=" + mResponseErrorType +
                ", mCause=" + mCause +
                '}';
    }
}
