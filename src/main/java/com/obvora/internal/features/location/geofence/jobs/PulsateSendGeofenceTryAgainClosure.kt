/*
 * CompletableObserver that only writes debug log lines. onError logs the error message and
 * onComplete logs completion, both under the beacon-event log setting and tag with a
 * "sendDirectRequest" label. onSubscribe ignores the disposable, so the subscription cannot be
 * cancelled through this observer.
 */
package com.obvora.internal.features.location.geofence.jobs

import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class PulsateSendGeofenceTryAgainClosure : CompletableObserver {
  override fun onError(e: Throwable) {
    PulsateDebugLogger.showLog(
      PulsateDebugLogger.LOG_BEACON_EVENTS,
      PulsateLogTag.PULSATE_BEACON_EVENT,
      "PulsateSendBeacon - sendDirectRequest() - onError() - ${e.message}"
    )
  }

  override fun onComplete() {
    PulsateDebugLogger.showLog(
      PulsateDebugLogger.LOG_BEACON_EVENTS,
      PulsateLogTag.PULSATE_BEACON_EVENT,
      "PulsateSendBeacon - sendDirectRequest() - onComplete()"
    )
  }

  override fun onSubscribe(d: Disposable) {}
}
