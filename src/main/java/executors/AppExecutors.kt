/*
 * Shares one set of executors: single-thread executors for disk and image work, a three-thread
 * network pool, and one that posts to the Android main thread.
 */
package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppExecutors private constructor(val diskIO: Executor, val imageProcessing: Executor, val networkIO: Executor, val mainThread: Executor) {

    // Singleton instance
    companion object {

        private var instance: AppExecutors? = null

        fun getInstance() : AppExecutors {
            // The instance is built lazily on the first call, under a lock on the class.
            if (instance == null) {
                synchronized(AppExecutors::class.java){
                    instance = AppExecutors(
                                    Executors.newSingleThreadExecutor(),
                                    Executors.newSingleThreadExecutor(),
                                    Executors.newFixedThreadPool(3),
                                    MainThreadExecutor())
                }
            }
            return instance!!
        }
    }

    // MainThread Executor needs looper to publish event on main thread handler.
    class MainThreadExecutor : Executor {
        /**
         * Bound to the main looper, so posted commands run on the main thread in post order.
         */
        val mainThreadHandler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }

}
