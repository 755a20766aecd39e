package app.security;

/**
 * Told when the signed-in session has been idle past its timeout.
 */
public interface SecurityListener {

    /**
     * @param timeoutType why the session ended (SessionTimeoutManager.TIMEOUT_INACTIVITY)
     */
    void onSessionTimeout(int timeoutType);
}
