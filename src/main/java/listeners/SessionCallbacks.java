package listeners;

/**
 * A screen told when the session times out.
 */
public interface SessionCallbacks {
    void onSessionTimeout(int timeoutType);

    boolean isSessionInvalid();
}
