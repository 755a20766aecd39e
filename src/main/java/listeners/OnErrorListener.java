package listeners;

/**
 * Told when a web view failed to load its page.
 */
public interface OnErrorListener {
    void onError();
}
