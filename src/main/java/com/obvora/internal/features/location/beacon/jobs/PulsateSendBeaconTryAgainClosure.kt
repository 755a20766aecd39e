/*
 * An RxJava CompletableObserver whose only job is to write debug log lines, under the beacon-event
 * flag and tag, when a completable finishes or fails. The Disposable from onSubscribe is not kept,
 * so the observer cannot cancel the source. Because onError is implemented, errors stop here and
 * are only logged.
 */
package com.obvora.internal.features.location.beacon.jobs

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class PulsateSendBeaconTryAgainClosure: CompletableObserver {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - sendDirectRequest() - onComplete()"
        )
    }

    override fun onError(e: Throwable) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS, PulsateLogTag.PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - sendDirectRequest() - onError() - ${e.message}"
        )
    }
}
