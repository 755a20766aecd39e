/*
 * Checked exception that pairs a description message with an ErrorEnum reason: either no customer
 * id or no subscriptions loaded.
 */
package com.banking.bankinglibrary.notifications.mais.exception;

public class MAISProcessException extends Exception {

    public enum ErrorEnum {
        NO_CUSTOMER_ID,
        NO_SUBSCRIPTIONS_LOADED
    }

    private final ErrorEnum mType;

    public MAISProcessException(ErrorEnum type, String description) {
        super(description);
        this.mType = type;
    }

}
