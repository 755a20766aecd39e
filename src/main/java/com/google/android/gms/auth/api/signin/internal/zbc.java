/*
 * Runs as a background loader that asks each GoogleApiClient in the given set to sign in, counts
 * the clients that start one, and then blocks until that many onComplete callbacks arrive or five
 * seconds pass. The semaphore starts with zero permits and each onComplete adds one.
 * onStartLoading drains any leftover permits before forcing a new load.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import androidx.loader.content.AsyncTaskLoader;

public final class zbc extends AsyncTaskLoader implements SignInConnectionListener {
    private final Semaphore zba = new Semaphore(0);
    private final Set zbb;

    public zbc(Context context, Set set) {
        super(context);
        this.zbb = set;
    }

    @Override
    public final Object loadInBackground() {
        Iterator it = this.zbb.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (((GoogleApiClient) it.next()).maybeSignIn(this)) {
                i++;
            }
        }
        // Wait up to five seconds for every started sign-in to complete.
        try {
            // tryAcquire takes either all i permits or none and returns when the timeout expires,
            // so the load still ends after five seconds if a client never calls back; when i is 0
            // it returns at once.
            this.zba.tryAcquire(i, 5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void onComplete() {
        this.zba.release();
    }

    @Override
    public final void onStartLoading() {
        this.zba.drainPermits();
        forceLoad();
    }
}
