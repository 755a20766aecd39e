/*
 * Collects stored diagnostic records, turns them into New Relic upload requests and deletes each
 * record's source once its request uploads. invoke reads the settings and current user and derives
 * an access token. It then uses createLog to gather every stored "crash" and "anr_exception" entry
 * as one request per row, and hands the list to uploadAndDelete. All builders append to one shared
 * mutable list, so the order of builder calls is the upload order. The beacon, geofence and tag
 * builders follow one pattern: each prefixes the shared base-state text to the records it formats.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.data.network.models.PulsateNewRelicRequest
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx3.await

/**
 * Holds only the repository; the data manager and other services are looked up through
 * PulsateProvider inside each method, so nothing is cached between invocations.
 */
class PulsateUploadAndDeleteNewRelic constructor(
    private val repo: PulsateNewRelicRepo
) {

    /**
     * Builds the SDK-log requests in a fixed order: tag logs, all beacon events, failed beacon
     * events, all geofence events, failed geofence events. Each group is read from the data
     * manager and awaited before the next starts.
     */
    private suspend fun addPulsateLogsToList(
        settings: PulsateSettingsDBO,
        accessToken: String,
        currentUser: PulsateCurrentUserDBO,
        logList: MutableList<PulsateNewRelicRequest>
    ) {
        val manager = PulsateProvider.getDI().dataManager()
        PulsateProvider.getDI().pulsateManager().logPulsateState()
        // The five-second pause sits between logging the current state and snapshotting the base
        // state, so the snapshot is taken after that logging call has had time to run.
        delay(5000)

        // The base-state text is captured once and reused as the header of every request built
        // below.
        val basicStateLogs = PulsateDebugLogger.createBaseState().await()

        createTagLogs(basicStateLogs, settings, accessToken, currentUser, logList)

        val beaconLogsAllDBO =
            manager.getAllPulsateBeaconLogs().await()
        createBeaconLogs("BEACON_ALL_EVENTS", basicStateLogs, beaconLogsAllDBO, settings, accessToken, currentUser, logList)

        val beaconLogsErrorDBO =
            manager.getPulsateBeaconLogWithStatus("BEACON EVENT FAIL").await()
        createBeaconLogs("BEACON_ERROR_EVENTS", basicStateLogs, beaconLogsErrorDBO, settings, accessToken, currentUser, logList)

        val geofenceLogsAllDBO =
            manager.getAllPulsateGeofenceLogs().await()
        createGeofenceLogs("GEOFENCE_ALL_EVENTS", basicStateLogs, geofenceLogsAllDBO, settings, accessToken, currentUser, logList)

        val geofenceLogsErrorDBO =
            manager.getPulsateGeofenceLogWithStatus("GEOFENCE EVENT FAIL").await()
        createGeofenceLogs("GEOFENCE_ERROR_EVENTS", basicStateLogs, geofenceLogsErrorDBO, settings, accessToken, currentUser, logList)

    }


    /**
     * A beacon list yields at most one request, with uid -1 and type "beacon". The caller's tag
     * tells the all-events batch from the error batch.
     */
    private fun createBeaconLogs(
        tag: String,
        basicStateLogs: String,
        logs: List<PulsateBeaconLogDBO>,
        settings: PulsateSettingsDBO,
        accessToken: String,
        currentUser: PulsateCurrentUserDBO,
        logList: MutableList<PulsateNewRelicRequest>
    ) {
        // Returning on an empty list keeps a request holding only the base-state header from being
        // queued.
        if (logs.isEmpty()) return
        val mStringBuilder = StringBuilder()
        mStringBuilder.append(basicStateLogs)
        // Example: two logs give header + log1 + separator + log2 + separator, with a separator
        // after every entry, including the last.
        logs.forEach {
            mStringBuilder.append(it.toString())
            mStringBuilder.append("\n\n--------------------------------------------------------------\n\n")
        }
        val str = mStringBuilder.toString()

        if (str.isNotBlank()) {
            logList.add(
                PulsateNewRelicRequest(
                    -1L,
                    settings.appId,
                    settings.apiKey,
                    accessToken,
                    currentUser.alias,
                    str,
                    "beacon",
                    tag
                )
            )
        }
    }

    /**
     * Same shape as createBeaconLogs, but for geofence rows and with type "geofence".
     */
    private fun createGeofenceLogs(
        tag: String,
        basicStateLogs: String,
        logs: List<PulsateGeofenceLogDBO>,
        settings: PulsateSettingsDBO,
        accessToken: String,
        currentUser: PulsateCurrentUserDBO,
        logList: MutableList<PulsateNewRelicRequest>
    ) {
        if (logs.isEmpty()) return
        val mStringBuilder = StringBuilder()
        mStringBuilder.append(basicStateLogs)
        logs.forEach {
            mStringBuilder.append(it.toString())
            mStringBuilder.append("\n\n--------------------------------------------------------------\n\n")
        }
        val str = mStringBuilder.toString()

        if (str.isNotBlank()) {
            logList.add(
                PulsateNewRelicRequest(
                    -1L,
                    settings.appId,
                    settings.apiKey,
                    accessToken,
                    currentUser.alias,
                    str,
                    "geofence",
                    tag
                )
            )
        }
    }

    /**
     * With mergeLogs set, all stored entries of this type are concatenated into one request with
     * uid -1. Without it, each entry becomes its own request that keeps the row's uid.
     */
    private suspend fun createLog(
        settings: PulsateSettingsDBO,
        accessToken: String,
        currentUser: PulsateCurrentUserDBO,
        logList: MutableList<PulsateNewRelicRequest>,
        tag: String,
        mergeLogs: Boolean,
    ) {
        val allLogs = this.repo.getAllNewRelicWithType(tag)
        val mStringBuilder = StringBuilder()
        // Each merged entry is framed by dashed lines, with its date above its log text. A blank
        // result, such as from an empty list, adds no request.
        if (mergeLogs) {
            allLogs.forEach {
                mStringBuilder.append("\n")
                mStringBuilder.append("\n --------------------------------------- \n")
                mStringBuilder.append(it.date)
                mStringBuilder.append("\n")
                mStringBuilder.append(it.newRelicLog)
                mStringBuilder.append("\n --------------------------------------- \n")
                mStringBuilder.append("\n")
            }
            val str = mStringBuilder.toString()
            if (str.isNotBlank()) {
                logList.add(
                    PulsateNewRelicRequest(
                        -1L,
                        settings.appId,
                        settings.apiKey,
                        accessToken,
                        currentUser.alias,
                        str,
                        tag,
                        tag
                    )
                )
            }
        } else {
            // Keeping each row's uid lets uploadAndDelete delete exactly that row for "crash" and
            // "anr_exception". A null uid is sent as 0.
            allLogs.forEach {
                logList.add(
                    PulsateNewRelicRequest(
                        it.uid ?: 0L,
                        settings.appId,
                        settings.apiKey,
                        accessToken,
                        currentUser.alias,
                        it.newRelicLog,
                        tag,
                        tag
                    )
                )
            }
        }


    }


    /**
     * Queries once per PulsateLogTag value and adds one request per tag that has matches, with
     * type "tag" and the tag string as its tag.
     */
    private suspend fun createTagLogs(
        basicStateLogs: String,
        settings: PulsateSettingsDBO,
        accessToken: String,
        currentUser: PulsateCurrentUserDBO,
        logList: MutableList<PulsateNewRelicRequest>
    ) {
        val manager = PulsateProvider.getDI().dataManager()
        PulsateLogTag.values().forEach { tag ->
            // LIKE pattern matching any log that contains the tag
            val beaconLogsAllDBO =
                manager.getAllPulsateLogsForTag("%${tag.mTag}%").await()
            if (beaconLogsAllDBO.isNotEmpty()) {
                val mStringBuilder = StringBuilder()
                mStringBuilder.append(basicStateLogs)
                beaconLogsAllDBO.forEach {
                    // Each entry is a newline, then the date and the message with nothing between
                    // them.
                    mStringBuilder.append("\n")
                    mStringBuilder.append(it.logDate)
                    mStringBuilder.append(it.message)
                }
                val str = mStringBuilder.toString()
                if (str.isNotBlank()) {
                    logList.add(
                        PulsateNewRelicRequest(
                            -1L,
                            settings.appId,
                            settings.apiKey,
                            accessToken,
                            currentUser.alias,
                            str,
                            "tag",
                            tag.mTag
                        )
                    )
                }
            }
        }
    }
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
            PulsateLogTag.PULSATE_NEW_RELIC,
            message
        )
    }

    /**
     * Uploads requests one at a time, in list order, and clears the source of each request only
     * after its own upload returns without throwing.
     */
    private suspend fun uploadAndDelete(newRelicLogs: List<PulsateNewRelicRequest>) {
        val manager = PulsateProvider.getDI().dataManager()
        if (newRelicLogs.isEmpty()) {
            log("PulsateUploadNewRelic - newRelicLogs.isEmpty()")
            return
        }

        // A failure on one request is reported and the loop goes on, so later requests still
        // upload and the failed one's data stays stored.
        newRelicLogs.forEach {
            try {
                this.repo.uploadNewRelic(it)
                when (it.messageType) {
                    "caught_exception" -> {
                        this.repo.deleteNewRelicWithType("caught_exception")
                    }

                    "pulsate_error" -> {
                        this.repo.deleteNewRelicWithType("pulsate_error")
                    }

                    "crash", "anr_exception" -> {
                        // Only these two types delete a single row by uid. The other types clear
                        // by type or through the manager.
                        this.repo.deleteNewRelicWithUid(it.uid)
                    }

                    "tag" -> {
                        // The tag, geofence and beacon deletions are not limited to the uploaded
                        // rows. Two beacon requests still both upload, because their text was
                        // built before the first delete ran.
                        manager.deletePulsateLogs()
                    }

                    "geofence" -> {
                        manager.deletePulsateGeofenceLogs()
                    }

                    "beacon" -> {
                        manager.deletePulsateBeaconLogs()
                    }

                }
                log("PulsateUploadNewRelic - uploadNewRelic success")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log("PulsateUploadNewRelic - uploadNewRelic error")
                // The error is reported through the New Relic manager.
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        }
    }

    /**
     * Returns true whether or not any upload succeeded; individual failures are only logged and
     * reported inside uploadAndDelete.
     */
    suspend operator fun invoke(): Boolean {
        log("PulsateUploadNewRelic - invoke")

        val settings = this.repo.getPulsateSettings()
        // The token is built only when both appId and apiKey are non-blank. Otherwise an empty
        // string is sent in each request.
        val accessToken =
            if (settings.appId.isNotBlank() && settings.apiKey.isNotBlank()) {
                PulsateUtils.createApiAccessTokenWith(settings.appId, settings.apiKey)
            } else ""

        val currentUser = this.repo.getCurrentUser()

        val newRelicList = mutableListOf<PulsateNewRelicRequest>()
        // Crash entries are queued before ANR entries, so they upload first.
        createLog(settings, accessToken, currentUser, newRelicList, "crash", false)
        createLog(settings, accessToken, currentUser, newRelicList, "anr_exception", false)
        uploadAndDelete(newRelicList)
        return true
    }
}
