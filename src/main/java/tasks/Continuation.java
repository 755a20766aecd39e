package tasks;

/**
 * If then() throws CancellationException the follow-on task is cancelled; any other exception
 * faults it.
 */
public interface Continuation<TTaskResult, TContinuationResult> {

    /**
     * Handle {@link Task2} result and return another Task2 or result.
     */
    TContinuationResult then(Task2<TTaskResult> task) throws Exception;
}
