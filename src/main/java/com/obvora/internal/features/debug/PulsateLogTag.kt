/*
 * Collects stored SDK debug logs from the local database, turns them into plain text and uploads
 * each text as its own file to Firebase Storage. sendLogsToFirebaseStorage builds one timestamped
 * folder and fetches a base-state header once. It then writes one file per tag that has rows, plus
 * beacon and geofence files, all through sendLogs. Each upload's result is folded into one flag
 * that decides whether the stored logs are deleted. sendScreenLogsToFirebaseStorage follows the
 * same path for screen records under a separate folder root and returns its single upload's
 * result.
 */
package com.obvora.internal.features.debug

import android.os.Build
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.data.room.logs.models.PulsateLogDBO
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx3.await

/**
 * The enum values double as the list of tags that createTagLogs walks. Each mTag equals the
 * value's own name, and it is used both as the query pattern and as the file name prefix.
 */
enum class PulsateLogTag constructor(
        val mTag: String
) {
    PULSATE_FULL("PULSATE_FULL"),
    PULSATE("PULSATE"),
    PULSATE_MANAGER("PULSATE_MANAGER"),
    PULSATE_USER_MANAGER("PULSATE_USER_MANAGER"),
    PULSATE_LIFECYCLE_MANAGER("PULSATE_LIFECYCLE_MANAGER"),
    PULSATE_ANALYTICS_MANAGER("PULSATE_ANALYTICS_MANAGER"),
    PULSATE_CRASH_MANAGER("PULSATE_CRASH_MANAGER"),
    PULSATE_NEW_RELIC("PULSATE_NEW_RELIC"),
    PULSATE_DATA_MANAGER("PULSATE_DATA_MANAGER"),
    PULSATE_DATABASE("PULSATE_DATABASE"),
    PULSATE_JOB_MANAGER("PULSATE_JOB_MANAGER"),
    PULSATE_SESSION_MANAGER("PULSATE_SESSION_MANAGER"),
    PULSATE_SESSION_MANAGER_STATE("PULSATE_SESSION_MANAGER_STATE"),
    PULSATE_LOCATION_MANAGER("PULSATE_LOCATION_MANAGER"),
    PULSATE_BEACON_MANAGER("PULSATE_BEACON_MANAGER"),
    PULSATE_BEACON_MANAGER_STATE("PULSATE_BEACON_MANAGER_STATE"),
    PULSATE_BEACON_MONITOR("PULSATE_BEACON_MONITOR"),
    PULSATE_BEACON_RANGE("PULSATE_BEACON_RANGE"),
    PULSATE_BEACON_EVENT("PULSATE_BEACON_EVENT"),
    PULSATE_LOCATION_UPDATE("PULSATE_LOCATION_UPDATE"),
    PULSATE_GEOFENCE_MANAGER("PULSATE_GEOFENCE_MANAGER"),
    PULSATE_GEOFENCE_MANAGER_STATE("PULSATE_GEOFENCE_MANAGER_STATE"),
    PULSATE_GEOFENCE_SCAN("PULSATE_GEOFENCE_SCAN"),
    PULSATE_GEOFENCE_EVENT("PULSATE_GEOFENCE_EVENT"),
    PULSATE_GEOFENCE_EVENT_SHORT("PULSATE_GEOFENCE_EVENT_SHORT"),
    PULSATE_FEED_MANAGER("PULSATE_FEED_MANAGER"),
    PULSATE_INBOX_MANAGER("PULSATE_INBOX_MANAGER"),
    PULSATE_IN_APP_MANAGER("PULSATE_IN_APP_MANAGER"),
    PULSATE_FCM_MANAGER("PULSATE_FCM_MANAGER"),
    PULSATE_FCM("PULSATE_FCM"),
    PULSATE_NETWORK_MANAGER("PULSATE_NETWORK_MANAGER"),
    PULSATE_NETWORK_MANAGER_SHORT("PULSATE_NETWORK_MANAGER_SHORT");

    /**
     * Only sendLogsToFirebaseStorage and sendScreenLogsToFirebaseStorage are public. The private
     * helpers format rows into UTF-8 text and hand the bytes to sendLogs.
     */
    companion object {

        private suspend fun createTagLogs(
                mainFolder: String,
                date: String,
                basicStateLogs: String
        ): Boolean
        {
            val dataManager = PulsateProvider.getDI().dataManager()
            var uploaded = true

            // Values are visited in declaration order, and each one issues its own query.
            for (tag: PulsateLogTag in PulsateLogTag.values()) {
                val logList = dataManager.getAllPulsateLogsForTag("%${tag.mTag}%").await()
                // A tag with no rows produces no file and leaves the flag unchanged, so an empty
                // database yields true.
                if (logList.isNotEmpty()) {
                    // The file name comes from the enum value, so each value writes its own path
                    // even when its pattern also matches rows of longer tags.
                    val logFileTag = tag.mTag
                    // For example PULSATE_FCM becomes "PULSATE_FCM-" followed by the run's
                    // timestamp, so every file from one run shares that suffix.
                    val fileTag = "${logFileTag}-${date}"

                    // The upload is placed before "&& uploaded" so it still runs after an earlier
                    // failure; with the operands swapped, short-circuiting would skip every later
                    // upload.
                    uploaded = createLogs(
                            mainFolder,
                            fileTag,
                            logList,
                            basicStateLogs
                    ) && uploaded
                }
            }
            return uploaded
        }

        private suspend fun createLogs(
                folder: String,
                tag: String,
                logs: List<PulsateLogDBO>,
                basicState: String
        ): Boolean
        {
            // Output is the base-state header followed by one line per row: readable time, a
            // space, then the message.
            val builder = StringBuilder()
            builder.append(basicState)

            for (log in logs) {
                builder.append(log.readableTime)
                builder.append(" ")
                builder.append(log.message)
                builder.append("\n")
            }

            // The entire file is built in memory and encoded once before uploading.
            val data = builder.toString().toByteArray(StandardCharsets.UTF_8)

            return sendLogs(
                    folder = folder,
                    tag = tag,
                    data = data
            )
        }

        /**
         * Beacon and geofence files share this layout. Each row's toString is followed by a dashed
         * separator framed by blank lines. Unlike tag files, these are uploaded even when the list
         * is empty, giving a file that holds only the header.
         */
        private suspend fun createGeofenceLogs(
                folder: String,
                tag: String,
                logs: List<PulsateGeofenceLogDBO>,
                basicState: String
        ): Boolean
        {
            val builder = StringBuilder()
            builder.append(basicState)

            for (log in logs) {
                builder.append(log.toString())
                builder.append("\n\n--------------------------------------------------------------\n\n")
            }

            val data = builder.toString().toByteArray(StandardCharsets.UTF_8)

            return sendLogs(
                    folder = folder,
                    tag = tag,
                    data = data
            )
        }

        private suspend fun createBeaconLogs(
                folder: String,
                tag: String,
                logs: List<PulsateBeaconLogDBO>,
                basicState: String
        ): Boolean
        {
            val builder = StringBuilder()
            builder.append(basicState)

            for (log in logs) {
                builder.append(log.toString())
                builder.append("\n\n--------------------------------------------------------------\n\n")
            }

            val data = builder.toString().toByteArray(StandardCharsets.UTF_8)

            return sendLogs(
                    folder = folder,
                    tag = tag,
                    data = data
            )
        }

        /**
         * Suspends the caller until one of the two listeners resumes the continuation with the
         * upload's outcome.
         */
        private suspend fun sendLogs(
                folder: String,
                tag: String,
                data: ByteArray
        ): Boolean = suspendCoroutine { continuation ->
            val storage = FirebaseStorage.getInstance("gs://sdk-debug-logs.example")
            // Paths are resolved from the bucket root.
            val storageRef = storage.getReference()

            // The folder already ends in a slash, so this yields "<folder><tag>.txt".
            val fileRef = storageRef.child("${folder}${tag}.txt")

            // The byte array is uploaded in a single call.
            val uploadTask: UploadTask = fileRef.putBytes(data)

            // Resumes with false on failure and true on success
            uploadTask.addOnFailureListener(PulsateLogTagCompanionSendLogsClosure2x1(continuation))
                    .addOnSuccessListener(
                            PulsateLogTagSamComGoogleAndroidGmsTasksOnSuccessListenerClosure0(
                                    PulsateLogTagCompanionSendLogsClosure2x2(continuation)
                            )
                    )
        }

        suspend fun sendLogsToFirebaseStorage()
        {
            // Despite the variable name, this holds the device model, not the manufacturer.
            val manufacturer = Build.MODEL
            val apiLevel: Int = Build.VERSION.SDK_INT

            // The same formatted string names the run folder and suffixes every file. The pattern
            // contains no slash, so it stays a single path segment.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault())
            val date = simpleDateFormat.format(Date())

            // The layout is logs/<app name>/<fixed segment>/<model>_<api level>/<timestamp>/.
            val mainFolder = "logs/${PulsateDebugUtils.applicationNameSimple}/4.1.20/${manufacturer}_${apiLevel}/${date}/"

            val dataManager = PulsateProvider.getDI().dataManager()

            val mPulsate = PulsateProvider.getDI().pulsateManager()
            mPulsate.logPulsateState()

            // Every query and the base-state snapshot below run only after this five-second pause
            // that follows logPulsateState.
            delay(5 * 1000)

            // The header is computed once and prepended to every file of this run.
            val basicStateLogs = PulsateDebugLogger.createBaseState().await()

            // Tag files come first, and their combined result seeds the flag for the beacon and
            // geofence uploads that follow.
            var uploaded = createTagLogs(
                    mainFolder = mainFolder,
                    date = date,
                    basicStateLogs = basicStateLogs
            )

            // Beacon logs
            val beaconLogs = dataManager.getAllPulsateBeaconLogs().await()
            // These fixed names do not come from the enum, so they never collide with tag file
            // names.
            val beaconLogsName = "BEACON_ALL_EVENTS-${date}"

            uploaded = createBeaconLogs(
                    folder = mainFolder,
                    tag = beaconLogsName,
                    logs = beaconLogs,
                    basicState = basicStateLogs
            ) && uploaded

            // Beacon failed event
            val beaconErrorLog = dataManager.getPulsateBeaconLogWithStatus("BEACON EVENT FAIL").await()
            val beaconErrorName = "BEACON_ERROR_EVENTS-${date}"

            uploaded = createBeaconLogs(
                    folder = mainFolder,
                    tag = beaconErrorName,
                    logs = beaconErrorLog,
                    basicState = basicStateLogs
            ) && uploaded

            // Geofence logs
            val geofenceLogs = dataManager.getAllPulsateGeofenceLogs().await()
            val geofenceLogsName = "GEOFENCE_ALL_EVENTS-${date}"

            // The geofence pair mirrors the beacon pair: all rows first, then only the rows with
            // the failure status.
            uploaded = createGeofenceLogs(
                    folder = mainFolder,
                    tag = geofenceLogsName,
                    logs = geofenceLogs,
                    basicState = basicStateLogs
            ) && uploaded

            // Geofence failed event
            val geofenceErrorLog = dataManager.getPulsateGeofenceLogWithStatus("GEOFENCE EVENT FAIL").await()
            val geofenceErrorName = "GEOFENCE_ERROR_EVENTS-${date}"

            uploaded = createGeofenceLogs(
                    folder = mainFolder,
                    tag = geofenceErrorName,
                    logs = geofenceErrorLog,
                    basicState = basicStateLogs
            ) && uploaded

            // The delete runs only when every upload above reported success; after a failed
            // upload the stored rows are kept.
            if (uploaded) dataManager.deletePulsateLogs()
        }

        /**
         * Returns true without uploading or touching the database when there are no screen
         * records. Otherwise it returns the single upload's result. Nothing is deleted on either
         * path.
         */
        suspend fun sendScreenLogsToFirebaseStorage(): Boolean
        {
            val manufacturer = Build.MODEL
            val apiLevel: Int = Build.VERSION.SDK_INT

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd_HH_mm_ss", Locale.getDefault())
            val date = simpleDateFormat.format(Date())

            // Uses a separate "screen_logs" root with the same device and timestamp segments as
            // the main log folder.
            val mainFolder = "screen_logs/${PulsateDebugUtils.applicationNameSimple}/4.1.20/${manufacturer}_${apiLevel}/${date}/"

            val dataManager = PulsateProvider.getDI().dataManager()

            // Called directly without await, unlike the other data manager queries in this file.
            val screenRecordLogs = dataManager.getAllScreenRecords()
            if (screenRecordLogs.isEmpty()) return true

            val basicState = PulsateDebugLogger.createBaseState().await()

            val builder = StringBuilder()
            builder.append(basicState)

            // Each line holds the readable time, name and timeSpent, separated by single spaces.
            for (log in screenRecordLogs) {
                builder.append(log.getReadableTime())
                builder.append(" ")
                builder.append(log.name)
                builder.append(" ")
                builder.append(log.timeSpent)
                builder.append("\n")
            }

            val name = "screen_record-${date}"

            val data = builder.toString().toByteArray(StandardCharsets.UTF_8)

            return sendLogs(
                    folder = mainFolder,
                    tag = name,
                    data = data
            )
        }


    }
}
