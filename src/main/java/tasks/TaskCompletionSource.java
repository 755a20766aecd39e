package tasks;

/**
 * Owns one Task and completes it once. The first completion call wins. After that, trySet* calls
 * return false and the throwing variants raise IllegalStateException.
 */
public class TaskCompletionSource<TResult> {

    public final Task<TResult> task;

    public TaskCompletionSource() {
        // Each source creates its own task, and completion reaches it only through this source.
        task = new Task<>();
    }

    /**
     * Gets the Task associated with this TaskCompletionSource.
     */
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Transitions the Task to the canceled state.
     *
     * @throws IllegalStateException
     *             If this Task has already been set to a completion state.
     */
    public void cancel() {
        if (!trySetCancelled()) {
            throw new IllegalStateException(
                    "Cannot cancel a completed task.");
        }
    }

    /**
     * Transitions the Task to the faulted state with the given Exception.
     *
     * @throws IllegalStateException
     *             If this Task has already been set to a completion state.
     */
    public void setError(Exception error) {
        if (!trySetError(error)) {
            throw new IllegalStateException(
                    "Cannot set the error on a completed task.");
        }
    }

    /**
     * Transitions the Task to the completed state with the given TResult.
     *
     * @throws IllegalStateException
     *             If this Task has already been set to a completion state.
     */
    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException(
                    "Cannot set the result of a completed task.");
        }
    }

    public boolean trySetCancelled() {
        return task.trySetCancelled();
    }

    public boolean trySetError(Exception e) {
        return task.trySetError(e);
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }

}
