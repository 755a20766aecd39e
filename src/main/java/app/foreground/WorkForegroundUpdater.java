/*
 * Promotes a running work item to a foreground service with a notification. setForegroundAsync
 * returns a future at once and does the work in a task handed to the provider's serial executor.
 * That task looks up the work spec by the UUID's string form and rejects unknown or finished work.
 * It then records the foreground info with the processor and starts the system dispatcher service
 * with a notify intent keyed by the spec's generational id. The future completes with null on
 * success or cancellation, and with the thrown exception on any failure, so callers see errors
 * only through the future.
 */
package app.foreground;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecKt;
import app.threading.MainDispatcherProvider;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {

    public static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    public final ForegroundProcessor foregroundProcessor;
    public final WorkSpecDao workSpecDao;
    public final MainDispatcherProvider taskExecutor;

    @SuppressLint("LambdaLast")
    public WorkForegroundUpdater(
            @NonNull WorkDatabase workDatabase,
            @NonNull ForegroundProcessor foregroundProcessor,
            @NonNull MainDispatcherProvider taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        // The DAO is taken once here, so the database must already be usable when this updater is
        // built.
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @NonNull
    @Override
    public ListenableFuture<Void> setForegroundAsync(
            @NonNull final Context context,
            @NonNull final UUID id,
            @NonNull final ForegroundInfo foregroundInfo) {

        final SettableFuture<Void> future = SettableFuture.create();
        taskExecutor.executeOnSerialExecutor(
                new Runnable() {
                    @SuppressLint("SyntheticAccessor")
                    @Override
                    public void run() {
                        try {
                            // If the caller cancelled before the task ran, nothing is started, and
                            // the later set(null) has no effect on an already-cancelled future.
                            if (!future.isCancelled()) {
                                String workSpecId = id.toString();
                                WorkSpec taskRequest = workSpecDao.getWorkSpec(workSpecId);
                                // A missing row or a terminal state such as succeeded, failed or
                                // cancelled means the worker has already returned; the exception
                                // reaches the caller through the future, not as a direct throw.
                                if (taskRequest == null || taskRequest.state.isFinished()) {
                                    throw new IllegalStateException(
                                            "Calls to setForegroundAsync() must complete before a "
                                                    + "ListenableWorker signals completion of "
                                                    + "work by returning an instance of "
                                                    + "Result.");
                                }
                                // The processor is keyed by the plain id string, while the notify
                                // intent carries the generational id derived from the same spec;
                                // both use the same foregroundInfo.
                                foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                                context.startService(
                                        SystemForegroundDispatcher.createNotifyIntent(context, WorkSpecKt.generationalId(taskRequest), foregroundInfo));
                            }
                            future.set(null);
                        } catch (Throwable throwable) {
                            // Catching Throwable routes the state check above and any database or
                            // service-start failure into the future instead of losing them on the
                            // executor thread.
                            future.setException(throwable);
                        }
                    }
                });
        return future;
    }
}
