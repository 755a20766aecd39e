package com.banking.bankinglibrary.notifications.ns;

import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;

import events.NSEvent;

/**
 * Receives the outcome of one notification service request: the processor that sent it, through
 * the request's listener.
 */
public interface NSEventListener {
    void onSuccess(NSEvent event);

    /**
     * Also receives the NSParseErrorEvent of a reply that could not be read.
     */
    void onError(NSErrorEvent error);
}
