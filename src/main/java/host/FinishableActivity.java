package host;

/**
 * A host screen that a fragment may close once its flow has ended; canFinish says whether closing
 * it now is allowed.
 */
public interface FinishableActivity {
    boolean canFinish();
}
