package com.banking.bankinglibrary.notifications.ns.exception;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

/**
 * An exception that represents issues that occurred during the parsing of a request or response.
 *
 */
public class NSParserException extends Exception {

    /**
     * The type of event that caused this exception.
     */
    private NSEventEnum mType;

    /**
     * Constructor to allow setting of the type of event that caused this exception.
     * @param type the type of event that caused this exception
     * @param cause the underlying cause
     */
    public NSParserException(NSEventEnum type, Throwable cause) {
        // The message comes from the cause, and the event type is kept separately.
        super(cause);
        this.mType = type;
    }

    /**
     * Retrieves the type of the process that caused this exception.
     * @return NSEventEnum process type.
     */
    public NSEventEnum getType() {
        // Can be null if the exception was built with a null type.
        return mType;
    }
}
