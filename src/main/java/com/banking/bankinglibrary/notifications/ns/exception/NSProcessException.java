package com.banking.bankinglibrary.notifications.ns.exception;

/**
 * Exception that occurred when processing of a notifications service transaction occurred.
 *
 */
public class NSProcessException extends Exception{

    /**
     * Enum that represents the type of error that occurred.
     */
    public enum ErrorEnum {
        NO_CUSTOMER_ID,
        NO_DESTINATIONS_LOADED,
        NO_DEVICE_TOKEN,
        /**
         * Raised when a destination is missing, whether after a reload or when the sync step has
         * none to use.
         */
        NO_DESTINATION_FOUND
    };

    /**
     * Contains the error type.
     */
    private final ErrorEnum mType;


    /**
     * Public constructor that allows setting of the error type.
     * @param type Type of error that occurred.
     */
    public NSProcessException(ErrorEnum type) {
        // No message is set, so getMessage returns null.
        this.mType = type;
    }

    public NSProcessException(ErrorEnum type, String message){
        super(message);
        this.mType = type;
    }


}
