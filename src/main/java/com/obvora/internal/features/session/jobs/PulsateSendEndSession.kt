/*
 * Sends the end-of-session update and decides what happens when it fails. sendRequest wraps
 * dataManager.endSessionUpdateData in a Completable and posts OnPulsateSessionEnd to the lifecycle
 * manager when the call succeeds or fails with a message containing "Pulsate Error". tryAgain
 * chooses a path from the SendDataMethod given at construction. DIRECT sends now and falls back to
 * a BACKGROUND instance on error, BACKGROUND schedules PulsateEndSessionJob, and FORCE sends once
 * with no fallback. PulsateEndSessionJob itself uses NONE and only calls sendRequest.
 */
package com.obvora.internal.features.session.jobs

import android.content.Context
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.text.contains

internal class PulsateSendEndSession(
    private val mContext: Context, private val mSendDataMethod: PulsateConstants.SendDataMethod
) {

    /**
     * Subscribes and returns at once; the work runs on the io scheduler. On error, a fresh
     * BACKGROUND instance calls tryAgain, so a failed direct send ends up as a network-constrained
     * WorkManager job.
     */
    private fun sendDirectRequest() {
        sendRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onError(d: Throwable) {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_SESSION_MANAGER,
                        PulsateLogTag.PULSATE_SESSION_MANAGER,
                        "PulsateSendEndSession - sendDirectRequest() - onError() - ${d.message}"
                    )
                    PulsateSendEndSession(
                        mContext,
                        PulsateConstants.SendDataMethod.BACKGROUND
                    ).tryAgain()
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_SESSION_MANAGER,
                        PulsateLogTag.PULSATE_SESSION_MANAGER,
                        "PulsateSendEndSession - sendDirectRequest() - onComplete()"
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    // do nothing
                }
            })
    }

    /**
     * The only place this class hands work to PulsateEndSessionJob. Because that job uses REPLACE,
     * repeated failures still leave a single pending job.
     */
    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_SESSION_MANAGER,
            PulsateLogTag.PULSATE_SESSION_MANAGER,
            "PulsateSendEndSession - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job."
        )
        PulsateEndSessionJob.scheduleJob(mContext)
    }

    /**
     * Deferred: nothing is sent until someone subscribes, and each subscription calls
     * endSessionUpdateData again. The DI lookups sit inside create, so they run at subscription
     * time, not when the Completable is built.
     */
    fun sendRequest(): Completable {
        return Completable.create { emitter ->
            PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_SESSION_MANAGER,
                PulsateLogTag.PULSATE_SESSION_MANAGER,
                "PulsateSendEndSession - sendRequest()"
            )
            val dataManager = PulsateProvider.getDI().dataManager()
            val lifecycleManager = PulsateProvider.getDI().pulsateLifecycleManager()

            dataManager.endSessionUpdateData()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    // The match is case-sensitive, and a null message counts as a failure, because
                    // the safe call yields null and null != true. Example: "Pulsate Error 400"
                    // completes and posts OnPulsateSessionEnd(false). "timeout" is passed on as an
                    // error, so the caller falls back or retries.
                    override fun onError(e: Throwable) {
                        // A "Pulsate Error" response still ends the session; anything else is reported as a failure
                        if (e.message?.contains("Pulsate Error", false) != true) {
                            emitter.onError(e)
                        } else {
                            // The Completable completes before the session-end event is posted.
                            // The false flag marks an end reached through this error branch rather
                            // than a normal completion.
                            emitter.onComplete()
                            lifecycleManager.onPulsateSessionEvent(
                                PulsateSessionEvent.OnPulsateSessionEnd(
                                    false
                                )
                            )
                        }
                    }

                    // Success path: completes the Completable, then posts
                    // OnPulsateSessionEnd(true).
                    override fun onComplete() {
                        PulsateDebugLogger.showLog(
                            PulsateDebugLogger.LOG_GEOFENCE_EVENTS,
                            PulsateLogTag.PULSATE_GEOFENCE_EVENT,
                            "PulsateSendGeofence - sendRequest() - sendGeofenceEvent() - onComplete()"
                        )
                        emitter.onComplete()
                        lifecycleManager.onPulsateSessionEvent(PulsateSessionEvent.OnPulsateSessionEnd(
                            true
                        ))
                    }

                    override fun onSubscribe(d: Disposable) {
                        // do nothing
                    }

                    // Emitted items are ignored; only how the stream ends matters.
                    override fun onNext(t: Any) {
                        // do nothing
                    }

                })
        }
    }

    /**
     * Entry point for callers; the method passed to the constructor fixes which path runs. Methods
     * not listed, such as NONE, do nothing.
     */
    fun tryAgain() {
        when (mSendDataMethod) {
            PulsateConstants.SendDataMethod.BACKGROUND
            -> {
                // Skips the immediate attempt and goes straight to WorkManager.
                startBackgroundJob()
            }

            PulsateConstants.SendDataMethod.DIRECT
            -> {
                // Tries now; the BACKGROUND fallback happens inside sendDirectRequest's onError.
                sendDirectRequest()
            }

            PulsateConstants.SendDataMethod.FORCE
            -> {
                // One attempt only. Errors are logged and nothing is scheduled, so a failed FORCE
                // send is not retried here.
                sendRequest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        override fun onError(d: Throwable) {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_SESSION_MANAGER,
                                PulsateLogTag.PULSATE_SESSION_MANAGER,
                                "PulsateSendEndSession - sendDirectRequest() - onError() - ${d.message}"
                            )
                        }

                        override fun onComplete() {
                            PulsateDebugLogger.showLog(
                                PulsateDebugLogger.LOG_SESSION_MANAGER,
                                PulsateLogTag.PULSATE_SESSION_MANAGER,
                                "PulsateSendEndSession - sendDirectRequest() - onComplete()"
                            )
                        }

                        override fun onSubscribe(d: Disposable) {
                            //do nothing
                        }
                    })
            }

            else
            -> {
                //do nothing
            }
        }
    }
}
