package v4;

/**
 * Told when the person-to-person service has finished a request.
 */
public interface P2PResponseListener {
    void onRequestProcessingComplete(long requestId);
}
