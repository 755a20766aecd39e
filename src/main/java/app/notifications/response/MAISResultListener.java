package app.notifications.response;

import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;

/**
 * This interface defines callback methods for being notified on the results of various
 * MAIS operations.
 *
 */
public interface MAISResultListener {

    /**
     * Called when an error occurs performing a MAIS operation.
     *
     * @param mErrorEvent The result of the operation
     */
    void onError(MAISErrorEvent mErrorEvent);

    /**
     * Called when the operation successfully completes.
     *
     * @param mEvent The event that provides the result of the operation performed.
     */
    void onSuccess(MAISEvent mEvent);

}
