/*
 * Sends one beacon event to the backend once it passes a set of gating checks, and records every
 * outcome in a stored beacon log entry. Instances are built from plain fields or from WorkManager
 * `Data`. `sendRequest` returns a Completable that loads or creates the log, runs the checks,
 * calls `sendBeaconEvent`, and then writes success or failure back through the data manager.
 * `tryAgain` chooses a delivery path from `mSendDataMethod`, and a failed direct send falls back
 * to a new BACKGROUND instance. `mLogUuid` is the one mutable field: `sendRequest` overwrites it,
 * and later scheduling reads it.
 */
package com.obvora.internal.features.location.beacon.jobs

import android.content.Context
import androidx.work.Data
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger.LOG_BEACON_EVENTS
import com.obvora.internal.features.debug.PulsateDebugLogger.showLog
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.features.debug.PulsateLogTag.PULSATE_BEACON_EVENT
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.rx3.rxSingle
import org.altbeacon.beacon.Beacon
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * `mLogUuid` is a `var` because `sendRequest` replaces it with the uuid of the log entry it
 * actually loads, so retries and scheduled jobs point at that entry.
 */
internal class PulsateSendBeacon(
    private val mContext: Context,
    private var mLogUuid: String,
    private val mUuid: String,
    private val mMajor: String,
    private val mMinor: String,
    private val mEvent: String,
    private val mEventTime: Long,
    private val mSendDataMethod: PulsateConstants.SendDataMethod,
) {
    /**
     * Rebuilds an instance from WorkManager input. A null `extras` or a missing key gives an empty
     * string. The event time defaults to the current clock, so a job with no stored time always
     * passes the 15-minute check.
     */
    constructor(
        context: Context,
        extras: Data?,
        sendDataMethod: PulsateConstants.SendDataMethod
    ) : this(
        context,
        extras?.getString("BEACON_LOG_UUID") ?: "",
        extras?.getString("BEACON_UUID") ?: "",
        extras?.getString("BEACON_MAJOR") ?: "",
        extras?.getString("BEACON_MINOR") ?: "",
        extras?.getString("BEACON_EVENT") ?: "",
        extras?.getLong(
            "BEACON_EVENT_TIME",
            System.currentTimeMillis()
        ) ?: System.currentTimeMillis(),
        sendDataMethod
    )

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val mHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Nothing runs until subscription, and the body blocks on several `blockingGet` calls, so
     * callers subscribe on `Schedulers.io()`. With `force`, every gate is still evaluated for its
     * logging, but none can stop the send.
     */
    fun sendRequest(force: Boolean = false): Completable {
        return Completable.create { emitter ->
            showLog(
                LOG_BEACON_EVENTS,
                PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - sendRequest()"
            )

            // Captured once so the time-limit check and its log text use the same instant.
            val currentTime = System.currentTimeMillis()
            val dataManager = PulsateProvider.getDI().dataManager()

            // Fall back to a fresh log entry when none is stored yet
            val pulsateBeaconLogDBO = dataManager.getPulsateBeaconLog(mLogUuid)
                .onErrorResumeNext {
                    // A new log entry built from this instance's fields stands in when the lookup
                    // errors, so the rest of the method always has an entry to append to and
                    // persist.
                    Single.just(
                        PulsateBeaconLogDBO(
                            mUuid,
                            mMajor,
                            mMinor,
                            mEvent,
                            mEventTime,
                            "",
                            "",
                            ""
                        )
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()

            // Adopts whichever entry's uuid was resolved above, including the fallback's, so
            // `startBackgroundJob` and the BACKGROUND copy in `sendDirectRequest` reuse it.
            mLogUuid = pulsateBeaconLogDBO.logUuid

            pulsateBeaconLogDBO.beaconEventDetails += "PulsateSendBeacon - sendRequest()"

            // No `trimIndent` here, so the source indentation of the continuation lines ends up in
            // the stored details.
            pulsateBeaconLogDBO.beaconEventDetails += """Beacon Event Data - LogUuid: $mLogUuid
                Uuid: $mUuid Major: $mMajor Minor: $mMinor Event: $mEvent
                EventTime: ${PulsateDebugUtils.getReadableTime(mEventTime)}
                SendDataMethod: $mSendDataMethod
                """

            // Identifiers go in as given, in the order uuid, major, minor. The same object is
            // later recorded as the active beacon.
            val beacon = Beacon
                .Builder()
                .setId1(mUuid)
                .setId2(mMajor)
                .setId3(mMinor)
                .build()

            // This check runs first and is the only gate that persists a failure entry itself.
            // Because `isInTimeLimit` is evaluated before `force`, an old event gets its fail
            // entry stored even when a forced send goes ahead.
            if (!isInTimeLimit(pulsateBeaconLogDBO, currentTime) && !force) {
                emitter.onComplete()
                return@create
            }

            // A beacon the data manager already reports as active for this event is skipped
            // without writing to the log.
            if (isActiveBeacon(pulsateBeaconLogDBO) && !force) {
                emitter.onComplete()
                return@create
            }
            if (!isValidBeacon() && !force) {
                emitter.onComplete()
                return@create
            }
            if (!isLocationEnabled() && !force) {
                emitter.onComplete()
                return@create
            }

            // Only the first `onNext`, `onError` or `onComplete` ends the Completable. RxJava's
            // create emitter ignores terminal calls after the first one.
            dataManager.sendBeaconEvent(pulsateBeaconLogDBO, beacon, mEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onError(e: Throwable) {
                        showLog(
                            LOG_BEACON_EVENTS,
                            PULSATE_BEACON_EVENT,
                            "PulsateSendBeacon - sendRequest() - sendBeaconEvent() - onError()"
                        )
                        var showFailedLog = true

                        // An HTTP 404, or any other error whose message contains "Pulsate Error",
                        // still gets a failure log but completes normally. Callers such as
                        // `sendDirectRequest` therefore take no retry path for it.
                        if (e is HttpException) {
                            if (e.code() == 404) {
                                showFailedLog = false
                            }
                        } else if (e.message?.contains("Pulsate Error") == true) {
                            showFailedLog = false
                        }

                        // Runs before the emitter is signalled, so the failure entry is persisted
                        // whichever way the Completable ends.
                        handleError(pulsateBeaconLogDBO, e)

                        if (showFailedLog) {
                            emitter.onError(e)
                        } else {
                            emitter.onComplete()
                        }
                    }

                    override fun onComplete() {
                        showLog(
                            LOG_BEACON_EVENTS,
                            PULSATE_BEACON_EVENT,
                            "PulsateSendBeacon - sendRequest() - sendBeaconEvent() - onComplete()"
                        )
                        emitter.onComplete()
                    }

                    // A value means the send succeeded: the success is logged and persisted, the
                    // beacon is recorded as active for this event, and the Completable ends.
                    override fun onNext(t: Any) {
                        logOnNext(pulsateBeaconLogDBO)
                        PulsateProvider.getDI().locationManager().insertActiveBeacon(beacon, mEvent)

                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * DIRECT tries now and falls back to a job on failure. BACKGROUND schedules a job straight
     * away. FORCE sends while bypassing every gate and drops the result. Any other value does
     * nothing.
     */
    fun tryAgain() {
        when (mSendDataMethod) {
            PulsateConstants.SendDataMethod.DIRECT -> sendDirectRequest()
            PulsateConstants.SendDataMethod.BACKGROUND -> startBackgroundJob()
            PulsateConstants.SendDataMethod.FORCE -> sendRequest(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onComplete() {}
                    override fun onError(e: Throwable) {}
                })
            else -> {return}
        }
    }

    private fun startBackgroundJob() {
        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - startBackgroundJob() - Sending Beacon Event immediately failed. Scheduling Job."
        )

        // Hands the current field values to `PulsateSendBeaconJob`, including the possibly updated
        // `mLogUuid`.
        PulsateSendBeaconJob.scheduleJob(
            mContext, mLogUuid, mUuid, mMajor, mMinor, mEvent, mEventTime
        )
    }

    /**
     * Sends without `force`. Any error that reaches this observer, meaning every failure except
     * the 404 and "Pulsate Error" cases, creates a copy that runs `tryAgain` as BACKGROUND.
     */
    private fun sendDirectRequest() {
        sendRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    showLog(
                        LOG_BEACON_EVENTS,
                        PULSATE_BEACON_EVENT,
                        "PulsateSendBeacon - sendDirectRequest(force = true) - onComplete()"
                    )
                }

                override fun onError(e: Throwable) {
                    showLog(
                        LOG_BEACON_EVENTS,
                        PULSATE_BEACON_EVENT,
                        "PulsateSendBeacon - sendDirectRequest(force = true) - onError() - ${e.message}"
                    )
                    // The copy shares all fields but its method. `tryAgain` then routes it to
                    // `startBackgroundJob` rather than looping back into a direct send.
                    PulsateSendBeacon(
                        mContext,
                        mLogUuid,
                        mUuid,
                        mMajor,
                        mMinor,
                        mEvent,
                        mEventTime,
                        PulsateConstants.SendDataMethod.BACKGROUND
                    ).tryAgain()
                }
            })
    }

    /**
     * Returns false, after marking the entry failed and persisting it, when the event is more than
     * 15 minutes older than `currentTime`.
     */
    private fun isInTimeLimit(logDBO: PulsateBeaconLogDBO, currentTime: Long): Boolean {
        val eventDate = " - EventDate: ${PulsateDebugUtils.getReadableTime(mEventTime)}"
        val currentDate = " - CurrentDate: ${PulsateDebugUtils.getReadableTime(currentTime)}"
        // Example: with `currentTime` at 1,000,000,000 ms, the limit is 999,100,000. An event at
        // 999,000,000 is rejected. An event exactly 15 minutes old equals the limit, is not less
        // than it, and passes.
        val timeLimit = currentTime - TimeUnit.MINUTES.toMillis(15)

        // Skip any events that happened 15+ mins ago
        if (mEventTime < timeLimit) {
            showLog(
                LOG_BEACON_EVENTS,
                PULSATE_BEACON_EVENT,
                """
                PulsateSendBeacon - isInTimeLimit() - mEventTime < timeLimit - return
                timeLimit = $timeLimit
                currentTime = $currentTime
                eventTime = $mEventTime
                eventDate = $eventDate
                currentDate = $currentDate

            """.trimIndent()
            )

            logDBO.beaconEventDetails += "Event happened more than 15 mins ago$currentDate$eventDate\n"
            logDBO.beaconEventDetails += "BEACON EVENT FAIL"
            logDBO.beaconEventStatus = "BEACON EVENT FAIL"
            logDBO.beaconEventStatusMessage = "Event happened more than 15 mins ago"

            // Persisted here because `sendRequest` completes right after this returns false,
            // without any further write.
            PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(logDBO)

            return false
        }

        showLog(
            LOG_BEACON_EVENTS, PULSATE_BEACON_EVENT,
            """
                PulsateSendBeacon - isInTimeLimit()
                eventDate = $eventDate
                currentDate = $currentDate

            """.trimIndent()
        )

        return true
    }

    /**
     * Blocks on the data manager's answer. A true result makes `sendRequest` complete without
     * sending unless forced. Nothing is written to the log either way.
     */
    private fun isActiveBeacon(logDBO: PulsateBeaconLogDBO): Boolean {
        val isActive =
            PulsateProvider.getDI().dataManager().isActiveBeacon(logDBO, mUuid, mMajor, mMinor, mEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()

        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - isActiveBeacon() - $isActive"
        )

        if (isActive) {
            showLog(
                LOG_BEACON_EVENTS,
                PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - isActiveBeacon() - isActive - return"
            )

            return true
        }

        return false
    }

    /**
     * Blocks on the data manager's check of the three identifiers. A false result stops the send
     * unless forced, with only a debug log and no stored entry.
     */
    private fun isValidBeacon(): Boolean {
        val isValid = PulsateProvider.getDI().dataManager().isValidBeacon(mUuid, mMajor, mMinor)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()

        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - isValidBeacon() - $isValid"
        )

        if (!isValid) {
            showLog(
                LOG_BEACON_EVENTS,
                PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - isValidBeacon() - !isValid - return"
            )

            return false
        }

        return true
    }

    private fun isLocationEnabled(): Boolean {
        // `rxSingle` wraps the suspending `getUserData` call in a Single so this non-suspending
        // method can block on it like the other gates.
        val userDataSingle = rxSingle {
            PulsateProvider.getDI().userUseCases().getUserData()
        }
        val locationEnabled = userDataSingle
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()

        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - isLocationEnabled() - $locationEnabled"
        )

        if (!locationEnabled.isLocationEnabled) {
            showLog(
                LOG_BEACON_EVENTS,
                PULSATE_BEACON_EVENT,
                "PulsateSendBeacon - isLocationEnabled() - !locationEnabled - return"
            )

            return false
        }

        return true
    }

    /**
     * Appends the error message, a failure timestamp and the connectivity flag to the details,
     * marks the entry failed, and persists it.
     */
    private fun handleError(dbo: PulsateBeaconLogDBO, e: Throwable) {
        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - handleError() - Has access to the Internet - ${PulsateDebugUtils.internetConnection}"
        )

        dbo.beaconEventDetails += """
            ${e.message}
        """.trimIndent()

        dbo.beaconEventDetails += """
            BEACON EVENT FAIL - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()

        dbo.beaconEventDetails += """
            Has access to the Internet - ${PulsateDebugUtils.internetConnection}
        """.trimIndent()

        dbo.beaconEventStatus = "BEACON EVENT FAIL"
        // A null message is stored as the text "null", because Kotlin string templates render null
        // that way.
        dbo.beaconEventStatusMessage = "${e.message}"

        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - handleError() - ${e.message}"
        )

        PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(dbo)
    }

    /**
     * Appends a success marker and timestamp, sets both status fields to the success text, and
     * persists the entry.
     */
    private fun logOnNext(dbo: PulsateBeaconLogDBO) {
        showLog(
            LOG_BEACON_EVENTS,
            PULSATE_BEACON_EVENT,
            "PulsateSendBeacon - logOnNext()"
        )

        dbo.beaconEventDetails += "PulsateSendBeacon - logOnNext()"

        dbo.beaconEventDetails += """
            BEACON EVENT SUCCESS - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()

        dbo.beaconEventStatus = "BEACON EVENT SUCCESS"
        dbo.beaconEventStatusMessage = "BEACON EVENT SUCCESS"

        // This write is the only success record. `sendRequest` calls it before marking the beacon
        // active, so the log is stored even if that later call throws.
        PulsateProvider.getDI().dataManager().insertPulsateBeaconLog(dbo)
    }
}
