/*
 * Observes a Completable and ignores subscribing and success, passing only its error to the crash
 * manager taken from PulsateProvider.getDI().
 */
package com.obvora.internal.data.room.logs

import com.obvora.internal.PulsateProvider
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class PulsateLogsRepoInsertPulsateLogClosure2 : CompletableObserver {
    /**
     * The Disposable is not stored, so this observer cannot cancel the work it watches.
     */
    override fun onSubscribe(d: Disposable) {
        // No-op
    }

    override fun onComplete() {
        // No-op
    }

    override fun onError(e: Throwable) {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
    }
}
