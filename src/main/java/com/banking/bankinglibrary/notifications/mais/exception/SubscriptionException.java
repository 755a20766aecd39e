/*
 * Checked exception that tags a description with a SubscriptionErrorEnum type, which callers read
 * back through getErrorType().
 */
package com.banking.bankinglibrary.notifications.mais.exception;

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionErrorEnum;

public class SubscriptionException extends Exception {

    private final SubscriptionErrorEnum mErrorType;

    public SubscriptionException(SubscriptionErrorEnum type, String description) {
        super(description);
        this.mErrorType = type;
    }

    public SubscriptionErrorEnum getErrorType() {
        return mErrorType;
    }

    @Override
    public String toString() {
        // super.toString() yields the class name, then ': ' and the description when one is set,
        // so that text follows ' Details'. A null error type makes name() throw here.
        return "SubscriptionException{" +
                "mErrorType=" + mErrorType.name() + "'" +
                " Details" + super.toString() +
                '}';
    }
}
