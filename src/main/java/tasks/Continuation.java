package tasks;

/**
 * If then() throws CancellationException the follow-on task is cancelled; any other exception
 * faults it.
 */
public interface Continuation<TTaskResult, TContinuationResult> {

    /**
     * Handle {@link Task} result and return another Task or result.
     */
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
