/*
 * Error event for a failed request or response parse. It carries the parser exception as its cause
 * and the given response error type, with no service error info.
 */
package com.banking.bankinglibrary.notifications.ns.event;

import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.ns.NSEventEnum;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;

public class NSParseErrorEvent extends NSErrorEvent {

    public NSParseErrorEvent(NSEventEnum eventType,
                             NotificationResponseErrorEnum errorType,
                             NSParserException cause) {
        super(eventType, null, errorType, cause);
    }
}
