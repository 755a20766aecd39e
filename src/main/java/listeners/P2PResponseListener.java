package listeners;

/**
 * Told when the person-to-person service has finished a request.
 */
public interface P2PResponseListener {
    void onRequestProcessingComplete(long requestId);
}
