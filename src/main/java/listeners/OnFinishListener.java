package listeners;

/**
 * Told when a web view has finished its flow.
 */
public interface OnFinishListener {
    void onFinish();
}
