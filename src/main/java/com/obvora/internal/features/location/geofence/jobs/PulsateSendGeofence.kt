/*
 * Sends one geofence enter/exit event to the server and records each attempt in a stored geofence
 * log. tryAgain picks the route from the send method. DIRECT sends at once and, on failure, hands
 * a BACKGROUND copy to a scheduled job. FORCE sends with the checks skipped. sendRequest loads the
 * log and geofence rows, then runs three gates in order: time limit, already-active geofence,
 * location enabled. Only after that does it call the API. The log object is changed in memory and
 * saved by isInTimeLimit on its failure path, by logOnNext, and by handleError.
 */
package com.obvora.internal.features.location.geofence.jobs

import android.content.Context
import android.location.Location
import androidx.work.Data
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.room.geofence.models.PulsateGeofenceDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateDebugLogger.LOG_GEOFENCE_EVENTS
import com.obvora.internal.features.debug.PulsateDebugLogger.showLog
import com.obvora.internal.features.debug.PulsateDebugUtils
import com.obvora.internal.features.debug.PulsateDebugUtils.internetConnection
import com.obvora.internal.features.debug.PulsateLogTag.PULSATE_GEOFENCE_EVENT
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.rxSingle
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * mLogUuid is a var because sendRequest replaces it with the uuid of the log record it loads, so
 * later log text and any retry copy use that uuid.
 */
internal class PulsateSendGeofence(
    private val mContext: Context,
    private var mLogUuid: String,
    internal val mGuid: String,
    internal val mName: String,
    internal val mEvent: Int,
    internal val mEventTime: Long,
    private val mLat: Double,
    private val mLng: Double,
    private val mSendDataMethod: PulsateConstants.SendDataMethod
) {

    /**
     * Builds an instance from WorkManager input data. A missing Data or missing key falls back to
     * an empty string, event 0, the current time, or 0.0 coordinates. A missing event time
     * therefore always passes the 15 minute gate.
     */
    constructor(
        context: Context, extras: Data?,
        sendDataMethod: PulsateConstants.SendDataMethod
    ) : this(
        context,
        extras?.getString("GEOFENCE_LOG_UUID") ?: "",
        extras?.getString("GEOFENCE_GUID") ?: "",
        extras?.getString("GEOFENCE_NAME") ?: "",
        extras?.getInt("GEOFENCE_EVENT", 0) ?: 0,
        extras
            ?.getLong(
                "GEOFENCE_EVENT_TIME",
                System.currentTimeMillis()
            )
            ?: System.currentTimeMillis(),
        extras
            ?.getDouble(
                "GEOFENCE_TRIGGERING_LAT",
                DEFAULT_LAT
            )
            ?: DEFAULT_LAT,
        extras
            ?.getDouble(
                "GEOFENCE_TRIGGERING_LNG",
                DEFAULT_LNG
            )
            ?: DEFAULT_LNG,
        sendDataMethod
    )

    fun tryAgain() {
        // Values not listed below fall into the else branch and send nothing.
        when (mSendDataMethod) {
            PulsateConstants.SendDataMethod.DIRECT -> sendDirectRequest()
            PulsateConstants.SendDataMethod.BACKGROUND -> startBackgroundJob()
            PulsateConstants.SendDataMethod.FORCE -> {
                // force = true skips all three gates in sendRequest, so the event is sent even
                // when it is old, already active, or location is off.
                sendRequest(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(PulsateSendGeofenceTryAgainClosure())
            }
            else -> {
                // noop
            }
        }
    }

    /**
     * Returns a cold Completable; nothing is read or sent until it is subscribed. The body uses
     * blockingGet, so it must be subscribed on a background scheduler, as every caller here does
     * with Schedulers.io().
     */
    fun sendRequest(force: Boolean = false): Completable {
        return Completable.create { emitter ->
            PulsateDebugLogger.showLog(
                LOG_GEOFENCE_EVENTS,
                PULSATE_GEOFENCE_EVENT,
                "PulsateSendGeofence - sendRequest()"
            )

            // A single timestamp is captured here so the log text and the time-limit check compare
            // against the same instant.
            val now = System.currentTimeMillis()
            val dataManager = PulsateProvider.getDI()
                .dataManager()
            val geofenceLogDBO = dataManager
                .getPulsateGeofenceLog(mLogUuid)
                .onErrorResumeNext { PulsateSendGeofenceSendRequestPulsateGeofenceLogDBOClosure1x1(this).invoke(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()
            // Overwrites the constructor value with the loaded record's uuid; the retry instance
            // built in sendDirectRequest inherits this value.
            mLogUuid = geofenceLogDBO.logUuid

            val geofenceDBO = PulsateProvider.getDI()
                .dataManager()
                .getGeofenceWithGuid(geofenceLogDBO.geofenceGuid)
                .onErrorResumeNext { PulsateSendGeofenceSendRequestGeofenceDBOClosure1x1(this).invoke(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet()

            geofenceLogDBO.geofenceTriggeringLat = mLat
            geofenceLogDBO.geofenceTriggeringLng = mLng
            // trimIndent drops the leading blank line and the whitespace-only last line, leaving
            // one line followed by a newline before the next append.
            geofenceLogDBO.geofenceEventDetails += """
                PulsateSendGeofence - sendRequest() - ${PulsateDebugUtils.getReadableTime(now)}

                    """.trimIndent()
            // This block is not trimmed, so its source indentation and line breaks are kept in the
            // stored details. mLogUuid here is the value set just above.
            geofenceLogDBO.geofenceEventDetails += """Geofence Event Data - LogUuid: $mLogUuid
                Guid: $mGuid Name: $mName Event: $mEvent
                EventTime: ${PulsateDebugUtils.getReadableTime(mEventTime)}
                SendDataMethod: $mSendDataMethod
                """

            // Gates run in this order, and each early exit completes normally rather than failing.
            // A skipped event is therefore not retried by the DIRECT path. Only the time-limit
            // gate saves the log; no insert call is made here when the active or location gates
            // stop the send.
            if (!isInTimeLimit(geofenceLogDBO, now) && !force) {
                emitter.onComplete()
                return@create
            }

            if (isActiveGeofence(geofenceLogDBO) && !force) {
                emitter.onComplete()
                return@create
            }

            if (!isLocationEnabled() && !force) {
                emitter.onComplete()
                return@create
            }

            // The event id and the triggering coordinates come from this instance's fields, not
            // from the loaded log, whose coordinates were just overwritten with the same values.
            dataManager
                .sendGeofenceEvent(
                    geofenceLogDBO,
                    mGuid,
                    mEvent,
                    mLat,
                    mLng
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<Any> {

                    override fun onSubscribe(d: Disposable) {
                        // noop
                    }

                    // On a response, the success is logged and saved, and the guid/event pair is
                    // recorded as active through the location manager before completing.
                    override fun onNext(response: Any) {
                        logOnNext(geofenceLogDBO, geofenceDBO)
                        PulsateProvider.getDI()
                            .locationManager()
                            .insertActiveGeofence(mGuid, mEvent)
                        emitter.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        // A 404 or a "Pulsate Error" message completes instead of failing
                        val unrecoverable = when {
                            // Examples: HTTP 404 completes; HTTP 500 fails. A non-HTTP error with
                            // message "Pulsate Error: x" completes; one with a null message fails.
                            e is HttpException -> e.code() != 404
                            e.message != null -> !e.message!!.contains("Pulsate Error")
                            else -> true
                        }
                        // The failure is written to the log on both branches. Only a propagated
                        // error reaches sendDirectRequest's onError and triggers the background
                        // retry.
                        handleError(geofenceLogDBO, e)
                        if (unrecoverable) {
                            emitter.onError(e)
                        } else {
                            emitter.onComplete()
                        }
                    }

                    // onNext has usually completed the emitter already. A Completable emitter
                    // ignores terminal signals after the first, so this second onComplete has no
                    // effect in that case.
                    override fun onComplete() {
                        PulsateDebugLogger.showLog(
                            LOG_GEOFENCE_EVENTS,
                            PULSATE_GEOFENCE_EVENT,
                            "PulsateSendGeofence - sendRequest() - " +
                                "sendGeofenceEvent() - " +
                                "onComplete()"
                        )
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Blocks on the data manager's check for this guid and event; a null result counts as not
     * active.
     */
    private fun isActiveGeofence(geofenceLogDBO: PulsateGeofenceLogDBO): Boolean {
        val isActiveGeofence =
            PulsateProvider
                .getDI()
                .dataManager()
                .isActiveGeofence(geofenceLogDBO, mGuid, mEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .blockingGet() ?: false

        showLog(
            LOG_GEOFENCE_EVENTS,
            PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - isActiveGeofence() - $isActiveGeofence"
        )
        return if (isActiveGeofence) {
            PulsateDebugLogger.showLog(
                LOG_GEOFENCE_EVENTS,
                PULSATE_GEOFENCE_EVENT,
                "PulsateSendGeofence - isActiveGeofence() - isActive - return"
            )
            true
        } else {
            false
        }
    }

    /**
     * True when the event is no older than DEFAULT_EVENT_LIMIT_MINUTES before now, with the
     * boundary included.
     */
    private fun isInTimeLimit(geofenceLogDBO: PulsateGeofenceLogDBO, now: Long): Boolean {
        val eventDate = " - EventDate: " + PulsateDebugUtils.getReadableTime(mEventTime)
        val currentDate = " - CurrentDate: " + PulsateDebugUtils.getReadableTime(now)
        // Example: now = 1,000,000,000 ms gives timeLimit = 1,000,000,000 - 900,000 = 999,100,000.
        // An event at 999,100,000 passes; one at 999,000,000 fails.
        val timeLimit = now - TimeUnit.MINUTES.toMillis(DEFAULT_EVENT_LIMIT_MINUTES)
        return if (mEventTime >= timeLimit) {
            showLog(
                LOG_GEOFENCE_EVENTS,
                PULSATE_GEOFENCE_EVENT,
                """
                PulsateSendGeofence - isInTimeLimit()
                eventDate = $eventDate
                currentDate = $currentDate
            """.trimIndent()
            )
            true
        } else {
            PulsateDebugLogger.showLog(
                LOG_GEOFENCE_EVENTS,
                PULSATE_GEOFENCE_EVENT,
                """
                PulsateSendGeofence - isInTimeLimit() - mEventTime < timeLimit - return
                timeLimit = $timeLimit
                currentTime = $now
                eventTime = $mEventTime
                eventDate = $eventDate
                currentDate = $currentDate

            """.trimIndent()
            )
            // The failure path marks the log as failed and saves it immediately, because
            // sendRequest completes right after this returns false.
            geofenceLogDBO.geofenceEventDetails += "Event happened more than " + DEFAULT_EVENT_LIMIT_MINUTES + " mins ago" +
                currentDate + eventDate + "\n"
            geofenceLogDBO.geofenceEventDetails += "GEOFENCE EVENT FAIL"
            geofenceLogDBO.geofenceEventStatus = "GEOFENCE EVENT FAIL"
            geofenceLogDBO.geofenceEventStatusMessage = "Event happened more than 15 mins ago"
            PulsateProvider.getDI()
                .dataManager().insertPulsateGeofenceLog(geofenceLogDBO)
            false
        }
    }

    /**
     * rxSingle wraps the suspending getUserData call in a Single so it can be awaited with
     * blockingGet inside the Completable body.
     */
    private fun isLocationEnabled(): Boolean {
        val userDataDBO = rxSingle {
            PulsateProvider.getDI()
                .userUseCases()
                .getUserData()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .blockingGet()
        showLog(
            LOG_GEOFENCE_EVENTS,
            PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - isLocationEnabled() - $userDataDBO"
        )
        return if (!userDataDBO.isLocationEnabled) {
            PulsateDebugLogger.showLog(
                LOG_GEOFENCE_EVENTS,
                PULSATE_GEOFENCE_EVENT,
                "PulsateSendGeofence - isLocationEnabled() - " +
                    "!locationEnabled - return"
            )
            false
        } else {
            true
        }
    }

    /**
     * Marks the log as a success and adds the distance from the stored geofence centre to the
     * triggering point. It then saves the log.
     */
    internal fun logOnNext(geofenceLogDBO: PulsateGeofenceLogDBO, geofenceDBO: PulsateGeofenceDBO) {
        PulsateDebugLogger.showLog(
            LOG_GEOFENCE_EVENTS,
            PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - logOnNext()"
        )
        geofenceLogDBO.geofenceEventDetails += "PulsateSendGeofence - " +
            "logOnNext()"
        geofenceLogDBO.geofenceEventDetails += """
            GEOFENCE EVENT SUCCESS - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()
        geofenceLogDBO.geofenceEventStatus = "GEOFENCE EVENT SUCCESS"
        geofenceLogDBO.geofenceEventStatusMessage = "GEOFENCE EVENT SUCCESS"

        // If converting the stored geofence coordinates throws, the exception is reported and the
        // status message stays "GEOFENCE EVENT SUCCESS"; the log is still saved below.
        try {
            val loc1 = Location("")
            loc1.latitude = geofenceDBO.lat.toDouble()
            loc1.longitude = geofenceDBO.lng.toDouble()
            val loc2 = Location("")
            loc2.latitude = mLat
            loc2.longitude = mLng
            // Location.distanceTo gives the distance in metres between the stored centre and the
            // triggering point.
            val distanceInMeters = loc1.distanceTo(loc2)

            geofenceLogDBO.geofenceEventDetails +=
                "GEOFENCE EVENT SUCCESS - Distance between location and geofence $distanceInMeters\n"
            geofenceLogDBO.geofenceEventDetails += """
                GEOFENCE EVENT SUCCESS - Geofence Radius ${geofenceDBO.radius}
            """.trimIndent()

            val afterSuccess =
                "SUCCESS - Distance: $distanceInMeters Radius: ${geofenceDBO.radius}"
            geofenceLogDBO.geofenceEventStatusMessage = afterSuccess
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }

        PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(geofenceLogDBO)
    }

    /**
     * Fire-and-forget send: the subscription is not kept, and success is only logged.
     */
    private fun sendDirectRequest() {
        sendRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {
                    // noop
                }

                override fun onComplete() {
                    PulsateDebugLogger.showLog(
                        LOG_GEOFENCE_EVENTS,
                        PULSATE_GEOFENCE_EVENT,
                        "PulsateSendGeofence - sendDirectRequest() - onComplete()"
                    )
                }

                override fun onError(e: Throwable) {
                    PulsateDebugLogger.showLog(
                        LOG_GEOFENCE_EVENTS,
                        PULSATE_GEOFENCE_EVENT,
                        "PulsateSendGeofence - sendDirectRequest() - onError() - ${e.message}"
                    )
                    // The retry copy carries the same event data, with the possibly updated log
                    // uuid, and uses BACKGROUND, so its tryAgain schedules a job instead of
                    // recursing here.
                    PulsateSendGeofence(
                        mContext,
                        mLogUuid,
                        mGuid,
                        mName,
                        mEvent,
                        mEventTime,
                        mLat,
                        mLng,
                        PulsateConstants.SendDataMethod.BACKGROUND
                    ).tryAgain()
                }
            })
    }

    /**
     * Passes every event field to the job so it can rebuild this object later.
     */
    private fun startBackgroundJob() {
        PulsateDebugLogger.showLog(
            LOG_GEOFENCE_EVENTS,
            PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - startBackgroundJob() - " +
                "Sending Beacon Event immediately failed. Scheduling Job."
        )

        PulsateSendGeofenceJob.scheduleJob(
            mContext,
            mLogUuid,
            mGuid,
            mName,
            mEvent,
            mEventTime,
            mLat,
            mLng
        )
    }

    /**
     * Appends the error message, a failure timestamp and the connectivity state, then saves the
     * log. A null error message becomes the text "null" in the status message.
     */
    fun handleError(geofenceLogDBO: PulsateGeofenceLogDBO, e: Throwable) {
        showLog(
            LOG_GEOFENCE_EVENTS,
            PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - handleError() - " +
                "Has access to the Internet - ${internetConnection}"
        )
        geofenceLogDBO.geofenceEventDetails += """
            ${e.message}
        """.trimIndent()
        geofenceLogDBO.geofenceEventDetails += """
            GEOFENCE EVENT FAIL - ${PulsateDebugUtils.getReadableTime(System.currentTimeMillis())}
        """.trimIndent()
        geofenceLogDBO.geofenceEventDetails += """
            Has access to the Internet - ${internetConnection}
        """.trimIndent()
        geofenceLogDBO.geofenceEventStatus = "GEOFENCE EVENT FAIL"
        geofenceLogDBO.geofenceEventStatusMessage = e.message.toString()
        PulsateDebugLogger.showLog(
            LOG_GEOFENCE_EVENTS,
            PULSATE_GEOFENCE_EVENT,
            "PulsateSendGeofence - handleError() - ${e.message}"
        )
        PulsateProvider.getDI().dataManager().insertPulsateGeofenceLog(geofenceLogDBO)
    }

    companion object {
        /**
         * Age limit used by isInTimeLimit, in minutes; 15 minutes is 900,000 ms.
         */
        private const val DEFAULT_EVENT_LIMIT_MINUTES: Long = 15
        /**
         * Coordinates used when the input data has no triggering position.
         */
        private const val DEFAULT_LAT = 0.0
        private const val DEFAULT_LNG = 0.0
    }
}
