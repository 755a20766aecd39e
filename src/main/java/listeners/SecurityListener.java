package listeners;

/**
 * A screen told about key events and state changes of the security layer.
 */
public interface SecurityListener {
    /**
     * @return true if the event was handled
     */
    boolean handleEvent(int keyCode, Object arg);

    void onStateChanged(int keyCode);
}
