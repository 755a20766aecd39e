/*
 * Pairs the Action that the error dialog hands to its listener on OK with the container holding
 * the dialog's title and message.
 */
package com.banking.bankinglibrary.components.errorhandler;

public class ErrorStatus {

    public ErrorStatusContainer container;

    public Action action;

    public ErrorStatus(Action action, ErrorStatusContainer container) {
        this.action = action;
        this.container = container;
    }

    public Action getAction() {
        return action;
    }

    public ErrorStatusContainer getContainer() {
        return container;
    }

    public enum Action {
        BACK, DISMISS, SESSION_TIMEOUT, NONE
    }
}
