package tasks;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A collection of executors designed for Tasks.
 */
public final class TaskExecutors {

    /**
     * Created during class initialisation, so getMainExecutor() always returns this one shared
     * instance.
     */
    public static final TaskExecutors instance = new TaskExecutors();

    public static final int cpuCount;
    public static final int corePoolSize;
    public static final int maxPoolSize;

    static {
        // Read once when the class loads, so later changes to the processor count have no effect.
        cpuCount = Runtime.getRuntime().availableProcessors();
        corePoolSize = cpuCount + 1;
        // With 4 processors, corePoolSize is 5 and maxPoolSize is 9.
        maxPoolSize = cpuCount * 2 + 1;
    }

    /**
     * Only silences lint's API-level check on allowCoreThreadTimeOut.
     */
    @SuppressLint("NewApi")
    public static void allowCoreTimeOut(ThreadPoolExecutor executor, boolean value) {
        executor.allowCoreThreadTimeOut(value);
    }

    /**
     * Creates a new pool of threads.
     * <p/>
     * This pool will keep up to {@code 2 * NUMBER_OF_CORES + 1 } threads
     * that will be killed if they're inactive for {@code 1 sec}.
     * The size of the queue is infinite.
     */
    public static ExecutorService newDefaultExecutor() {
        ThreadPoolExecutor result = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        // Idle core threads also exit after the 1 second keep-alive, so an idle pool can shrink to
        // zero threads. ThreadPoolExecutor rejects this setting when the keep-alive is zero.
        allowCoreTimeOut(result, true);
        return result;
    }

    /**
     * Executes Runnables on the UI thread.
     */
    public static Executor getMainExecutor() {
        return instance.mainExecutor;
    }

    public final Executor mainExecutor;

    public TaskExecutors() {
        mainExecutor = new MainThreadExecutor();
    }

    public static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // post() queues the command on the main looper even when called from the main thread,
            // so the command never runs inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

}
