package com.banking.bankinglibrary.notifications.mais;

import app.mais.events.MAISErrorEvent;

/**
 * A listener class for responding to the completion and error states of the MAIS state machine.
 *
 */
@SuppressWarnings("unused")
public interface MAISCoordinatorListener {
    /**
     * Called after an action finishes without a recorded error; subscriptionId may be null for
     * actions that have no single subscription.
     */
    void onMAISComplete(final MAISCoordinator.MAISEnum action, final String subscriptionId);

    /**
     * Called when an error comes from the MAIS state machine.
     *
     * @param tag        The action being taken by the user when the error occurred.
     * @param errorEvent The error that occurred.
     */
    void onMAISError(final MAISCoordinator.MAISEnum tag,
                     final MAISErrorEvent errorEvent);

}
