/*
 * Implements MainDispatcherProvider with two paths. getExecutor posts straight to a Handler on the
 * main looper. The SerialExecutor and its coroutine dispatcher instead wrap whatever Executor is
 * passed to the constructor. The dispatcher is built once here, unlike the interface default,
 * which wraps the serial executor on every call.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import executors.SerialExecutor;

public class MainThreadDispatcher implements MainDispatcherProvider
{
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final Executor mainExecutor = new Executor()
    {
        @Override
        public void execute(Runnable runnable)
        {
            mainHandler.post(runnable);
        }
    };

    public final SerialExecutor serialExecutor;

    public final CoroutineDispatcher dispatcher;

    public MainThreadDispatcher(Executor executor)
    {
        serialExecutor = new SerialExecutor(executor);
        dispatcher = ExecutorsKt.from(serialExecutor);
    }

    @Override
    public Executor getExecutor()
    {
        return mainExecutor;
    }

    @Override
    public CoroutineDispatcher getDispatcher()
    {
        return dispatcher;
    }

    @Override
    public SerialExecutor getSerialExecutor()
    {
        return serialExecutor;
    }
}
