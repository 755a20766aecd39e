/*
 * Holds process-wide executors, built once when the class loads and read through static getters.
 * The background pool comes from TaskExecutors on Android and is a cached thread pool elsewhere.
 * There is also a single-thread scheduler. The depth-limited executor runs each command on the
 * calling thread, and switches to the background pool once nesting on that thread goes too deep.
 */
package tasks;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A collection of executors designed for background work.
 */
public final class BackgroundExecutors {

    public static final BackgroundExecutors instance;

    static {
        // Built when the class loads, and Task reads it when Task itself loads.
        instance = new BackgroundExecutors();
    }

    public final Executor depthLimitedExecutor;

    public static ExecutorService getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }

    public static Executor getDepthLimitedExecutor() {
        return instance.depthLimitedExecutor;
    }

    public final ExecutorService backgroundExecutor;
    public final ScheduledExecutorService scheduledExecutor;

    public BackgroundExecutors() {
        backgroundExecutor = isAndroid() ? TaskExecutors.newDefaultExecutor() : Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        depthLimitedExecutor = new DepthLimitedExecutor();
    }

    /**
     * Decides by whether the java.runtime.name property contains "android", in any case. A missing
     * property counts as not Android.
     */
    public static boolean isAndroid() {
        String runtime = System.getProperty("java.runtime.name");
        if (runtime == null) {
            return false;
        }

        return runtime.toLowerCase(Locale.US).contains("android");
    }

    /**
     * Depth is counted per thread. Calls nested up to 15 deep run inline. The 16th nested execute
     * on the same thread sees depth 16, which is over MAX_DEPTH, so it posts the command to the
     * background executor instead.
     */
    public static class DepthLimitedExecutor implements Executor {
        private static final int MAX_DEPTH = 15;
        public ThreadLocal<Integer> depth = new ThreadLocal<>();

        public final int decrementDepth() {
            Integer boxedDepth = depth.get();
            int newDepth = (boxedDepth != null ? boxedDepth : 0) - 1;
            // At zero the thread-local entry is removed rather than kept as 0, so an idle thread
            // holds no value.
            if (newDepth == 0) {
                depth.remove();
            } else {
                depth.set(newDepth);
            }

            return newDepth;
        }

        public final int incrementDepth() {
            Integer boxedDepth = depth.get();
            int newDepth = (boxedDepth != null ? boxedDepth : 0) + 1;
            depth.set(newDepth);
            return newDepth;
        }

        @Override
        public void execute(Runnable command) {
            int depth = incrementDepth();
            try {
                if (depth > MAX_DEPTH) {
                    getBackgroundExecutor().execute(command);
                } else {
                    command.run();
                }
            } finally {
                // Running in finally keeps the counter balanced even when the command throws.
                decrementDepth();
            }
        }
    }

}
