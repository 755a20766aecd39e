/*
 * Runs tasks on one lazily created background HandlerThread. post starts the thread and its
 * Handler under lock on first use, then queues the runnable; shutdown quits the thread and clears
 * both fields, so a later post starts a new one. Callers must set users above zero before any post
 * that has to start the thread.
 */
package app.contacts;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundHandler {
    public static BackgroundHandler instance;
    public int users = 0;
    public HandlerThread thread;
    public Handler handler;
    public final Object lock = new Object();

    public static BackgroundHandler getInstance() {
        if (instance == null) {
            instance = new BackgroundHandler();
        }
        return instance;
    }

    public final void ensureStarted() {
        synchronized (this.lock) {
            if (this.handler == null) {
                // The worker thread may only be started while someone uses it
                if (this.users <= 0) {
                    throw new IllegalStateException(StringCipher.decode(186, ""));
                }
                this.thread = new HandlerThread(StringCipher.decode(-17, ""));
                this.thread.start();
                this.handler = new Handler(this.thread.getLooper());
            }
        }
    }

    public final void post(Runnable runnable) {
        synchronized (this.lock) {
            // Holding the reentrant lock across start and post keeps shutdown from clearing
            // handler in between.
            this.ensureStarted();
            this.handler.post(runnable);
        }
    }

    public final void shutdown() {
        synchronized (this.lock) {
            this.thread.quit();
            this.thread = null;
            this.handler = null;
        }
    }
}
