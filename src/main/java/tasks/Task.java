package tasks;

import bolts.ExecutorException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Performs two cool things:
 *
 * 1. Runs a block of work in a background thread or on the main thread
 * 2. Invokes callbacks when this work is done
 */
public class Task<TResult> {

    /**
     * An {@link java.util.concurrent.Executor} that executes tasks in parallel.
     */
    public static final ExecutorService backgroundExecutor = BackgroundExecutors.getBackgroundExecutor();

    /**
     * An {@link java.util.concurrent.Executor} that runs tasks on the calling thread up to a depth
     * limit. In case the limit is reached we delegate to
     * {@link #backgroundExecutor}
     */
    public static final Executor depthLimitedExecutor = BackgroundExecutors.getDepthLimitedExecutor();

    /**
     * An {@link java.util.concurrent.Executor} that executes tasks on the UI thread.
     */
    public static final Executor uiExecutor = TaskExecutors.getMainExecutor();

    /**
     * forResult hands out these shared completed instances for null and Boolean results instead of
     * allocating new tasks.
     */
    public static Task<?> nullTask = new Task<>(null);
    /**
     * Boolean.TRUE matches the TResult constructor before unboxing is considered, so this is a
     * completed result, not a cancelled task.
     */
    public static Task<Boolean> trueTask = new Task<>(Boolean.TRUE);
    public static Task<Boolean> falseTask = new Task<>(Boolean.FALSE);
    /**
     * Uses the boolean constructor, so this task is cancelled with no result.
     */
    public static Task<?> cancelledTask = new Task<>(true);

    /**
     * Guards every state field below; all reads and writes of task state go through it.
     */
    public final Object lock = new Object();
    public boolean complete;
    public boolean cancelled;
    public TResult result;
    public Exception error;
    public boolean errorObserved;
    public ErrorTracker errorTracker;
    /**
     * Filled only while the task is incomplete. It becomes null after notification, and nothing
     * adds to it after that.
     */
    public List<Continuation<TResult, Void>> continuations = new ArrayList<>();

    /** Makes a new Task that has not been completed. Call trySetResult(TResult),
     * trySetError(Exception), or trySetCancelled() to transition
     * this Task to a completed state.
     */
    public Task() { }

    /** Makes a Task completed with the given result. */
    public Task(TResult result) {
        // Completes at construction. No continuations exist yet, so notification has nothing to
        // run.
        trySetResult(result);
    }

    /** Makes a Task that is either cancelled or completed with a null result. */
    public Task(boolean cancelled) {
        if (cancelled) {
            trySetCancelled();
        } else {
            trySetResult(null);
        }
    }

    public static void runContinuation(TaskCompletionSource tcs, Continuation continuation,
            Task task, Executor executor, CancellationToken ct) {
        dispatchContinuation(tcs, continuation, task, executor, ct);
    }

    /**
     * Invokes the callable on the given executor, returning a Task to represent the operation.
     */
    public static <TResult> Task<TResult> callAsync(Callable<TResult> function, Executor executor) {
        return callAsyncCancellable(function, executor, null);
    }

    /**
     * Invokes the callable on the given executor, returning a Task to represent the operation.
     */
    public static <TResult> Task<TResult> callAsyncCancellable(
            final Callable<TResult> function,
            Executor executor,
            final CancellationToken ct) {
        // If function.call() throws CancellationException the task is cancelled, and any other
        // exception faults it. If the executor itself throws, the task is faulted with an
        // ExecutorException wrapping that exception.
        final TaskCompletionSource tcs = new TaskCompletionSource();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        tcs.setResult(function.call());
                    } catch (CancellationException e) {
                        tcs.cancel();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
        return tcs.getTask();
    }

    public static <TContinuationResult, TResult> void dispatchContinuation(
            final TaskCompletionSource<TContinuationResult> tcs,
            final Continuation<TResult, TContinuationResult> continuation,
            final Task<TResult> task,
            Executor executor,
            final CancellationToken ct) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the executor's thread. A Task returned by the continuation
                        // becomes the result value as it is; it is not awaited.
                        tcs.setResult(continuation.then(task));
                    } catch (CancellationException e) {
                        tcs.cancel();
                    } catch (Exception e) {
                        tcs.setError(e);
                    }
                }
            });
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
    }

    /**
     * Creates a completed task with the given value.
     */
    public static <TResult> Task<TResult> forResult(TResult value) {
        // Null and Boolean values reuse the shared tasks, so two calls with the same value return
        // the same task.
        if (value == null) {
            return (Task<TResult>) nullTask;
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? (Task<TResult>) trueTask : (Task<TResult>) falseTask;
        }

        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        taskCompletionSource.setResult(value);
        return taskCompletionSource.getTask();
    }

    /**
     * Creates a faulted task with the given error.
     */
    public static <TResult> Task<TResult> forError(Exception error) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        tcs.setError(error);
        return tcs.getTask();
    }

    public static Listener emptyContinuation() {
        return null;
    }

    /**
     * Adds a continuation to this task that will be scheduled to run on
     * {@link #depthLimitedExecutor} when the task completes. A continuation can transform a value
     * when it runs, and to chain additional work by returning a Task.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        return continueWithExecutor(continuation, depthLimitedExecutor, null);
    }

    /**
     * Adds a continuation to this task that will be scheduled to run on the given executor
     * when the task completes. A continuation can transform a value when it runs,
     * and to chain additional work by returning a Task.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithExecutor(
            final Continuation<TResult, TContinuationResult> continuation,
            final Executor executor,
            final CancellationToken ct) {

        final TaskCompletionSource tcs = new TaskCompletionSource();

        boolean completed;
        // The completion check and registration share one lock, so a continuation is either queued
        // before completion or dispatched below, never both and never neither.
        synchronized (lock) {
            completed = isCompleted();
            if (!completed) {
                this.continuations.add(new Continuation<TResult, Void>() {
                    @Override
                    public Void then(Task<TResult> task) {
                        runContinuation(tcs, continuation, task, executor, null);
                        return null;
                    }
                });
            }
        }

        // Dispatch happens outside the lock. With the depth-limited executor the continuation may
        // run inline right here.
        if (completed) {
            dispatchContinuation(tcs, continuation, this, executor, ct);
        }

        return tcs.getTask();
    }

    /**
     * Gets the error of a completed task and marks it as observed.
     *
     * @return The error, or null.
     */
    public Exception getError() {
        synchronized (lock) {
            // Only a non-null error is marked observed. The tracker runs at most once, because it
            // is cleared afterwards.
            if (error != null) {
                errorObserved = true;
                ErrorTracker errorTracker = this.errorTracker;
                if (errorTracker != null) {
                    errorTracker.run();
                    this.errorTracker = null;
                }
            }
            return error;
        }
    }

    /** Gets the result of a completed task. Will be null if the task was cancelled or errored. */
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            // Goes through getError, so checking for a fault also marks the error observed.
            return getError() != null;
        }
    }

    public final void notifyContinuations() {
        synchronized (lock) {
            // Runs on the completing thread while it holds the lock. Each queued continuation only
            // dispatches to its own executor.
            for (Continuation<TResult, Void> continuation : this.continuations) {
                try {
                    continuation.then(Task.this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    // Checked exceptions are rethrown unchecked so they reach the caller of
                    // trySet*.
                    throw new RuntimeException(e);
                }
            }
            // After this point the list is null. continueWithExecutor only touches the list while
            // the task is incomplete, so it never reaches the null list.
            this.continuations = null;
        }
    }

    /**
     * Transitions the Task to the canceled state, if possible. Does nothing if it has already
     * completed or has already been cancelled.
     *
     * @return Whether the Task is now in the canceled state.
     */
    public boolean trySetCancelled() {
        synchronized (lock) {
            // Only the first transition succeeds. Result, error and cancellation exclude each
            // other.
            if (complete) {
                return false;
            }
            this.complete = true;
            this.cancelled = true;
            // Wakes any thread waiting on the lock.
            lock.notifyAll();
            notifyContinuations();
            return true;
        }
    }

    /**
     * Transitions the Task to the faulted state with the given Exception, if possible. Does nothing
     * if it has already completed or has already been cancelled.
     *
     * @return Whether the Task is now in the faulted state.
     */
    public boolean trySetError(Exception error) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            this.complete = true;
            this.error = error;
            // Reset before notifying, so the check below sees only reads made by continuations
            // that ran inline during notification.
            this.errorObserved = false;
            lock.notifyAll();
            notifyContinuations();
            if (!errorObserved) {
                Task.emptyContinuation();
            }
            return true;
        }
    }

    /**
     * Transitions the Task to the completed state, if possible. Does nothing if it has already
     * completed or has already been cancelled.
     *
     * @return Whether the Task is now in the completed state.
     */
    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
            lock.notifyAll();
            notifyContinuations();
            return true;
        }
    }

    public interface Listener  {
    }

}
