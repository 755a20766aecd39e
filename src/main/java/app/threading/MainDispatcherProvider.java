package app.threading;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public interface MainDispatcherProvider
{
    /**
     * Returns an {@link Executor} that runs tasks on the main thread.
     */
    Executor getExecutor();

    /**
     * Returns a {@link CoroutineDispatcher} backed by the serial executor.
     */
    default CoroutineDispatcher getDispatcher()
    {
        // Built anew on each call, so callers that compare dispatchers by identity see a different
        // object each time.
        return ExecutorsKt.from(getSerialExecutor());
    }

    /**
     * Returns the {@link ControllableExecutor} that tasks are posted to.
     */
    ControllableExecutor getSerialExecutor();

    /**
     * Tasks go through the serial executor, so they run one after another in submission order
     * rather than straight onto the main handler.
     */
    default void executeOnSerialExecutor(Runnable runnable)
    {
        getSerialExecutor().execute(runnable);
    }
}
