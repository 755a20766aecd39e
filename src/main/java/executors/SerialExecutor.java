package executors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.threading.ControllableExecutor;

/**
 * Hands the tasks to the backing executor one at a time, in the order they were given: the next task
 * is handed on only once the one before it has finished.
 */
public class SerialExecutor implements ControllableExecutor
{
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private final Object lock = new Object();
    private Runnable active;

    public SerialExecutor(Executor executor)
    {
        this.executor = executor;
    }

    @Override
    public void execute(final Runnable command)
    {
        synchronized (lock)
        {
            tasks.add(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        command.run();
                    }
                    finally
                    {
                        scheduleNext();
                    }
                }
            });
            if (active == null)
            {
                scheduleNext();
            }
        }
    }

    private void scheduleNext()
    {
        synchronized (lock)
        {
            if ((active = tasks.poll()) != null)
            {
                executor.execute(active);
            }
        }
    }

    /**
     * True when no task is queued or running.
     */
    @Override
    public boolean isIdle()
    {
        synchronized (lock)
        {
            return active == null && tasks.isEmpty();
        }
    }
}
