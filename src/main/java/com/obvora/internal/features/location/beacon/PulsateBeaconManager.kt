/*
 * Keeps the AltBeacon library monitoring one region for each beacon stored in the database, and
 * turns the library's enter and exit callbacks into beacon events sent through PulsateSendBeacon.
 * start() registers this object as the monitor notifier, monitors a wildcard region and calls
 * onNewBeaconsReceived(). That method checks the user's location and beacon settings, loads the
 * beacon list and, after a rate-limiting wait, passes it to updateMonitoringBeacons(), which stops
 * stale regions and starts missing ones. Work runs in coroutines on mScope, which stop() cancels
 * and only start() recreates. mAllPulsateBeacons is also the lock that keeps an update and a stop
 * from interleaving, and logCurrentState() dumps library and database state to the debug log.
 */
package com.obvora.internal.features.location.beacon

import android.app.Application
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.room.beacon.models.PulsateBeaconDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.location.beacon.jobs.PulsateSendBeacon
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region

/**
 * Registered with the library as a MonitorNotifier in startMonitoringAllBeacons(), so the three
 * overrides below run for every monitored region, the wildcard one included.
 */
class PulsateBeaconManager(val mApplication : Application, private val mPulsateDataManager: PulsateDataManager, private val mPulsateUserUseCases: PulsateUserUseCases) : MonitorNotifier {

    //## Variables ##--------------------------------------------- ########################################--
    val mAltBeaconManager: BeaconManager
    /**
     * Pending update from onNewBeaconsReceived(). Each new call cancels it first, so a burst of
     * calls leaves only the latest one to reach updateMonitoringBeacons().
     */
    private var mBeaconUpdateJob: Job? = null
    /**
     * Wall-clock millis of the last startMonitoringBeacon() call. It stays 0 until then, which
     * makes the first update in onNewBeaconsReceived() skip the 60 s wait.
     */
    private var mLastBeaconUpdateAt : Long = 0
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Holds only the beacons started by the latest update, not every monitored one. It is also the
     * object that updateMonitoringBeacons() and stop() synchronize on.
     */
    var mAllPulsateBeacons = mutableListOf<PulsateBeacon>()
    /**
     * Set true by start() before monitoring begins, and false by stop() or when starting fails;
     * onNewBeaconsReceived() calls start() while it is false.
     */
    private var mIsManagerActive = false
    /**
     * Blocks a second logCurrentState() dump until the coroutine of the first one has finished.
     */
    private var mIsLoggingState = false
    /**
     * Built on a plain Job, so a coroutine that fails with an uncaught exception cancels the whole
     * scope. stop() cancels it on purpose, and start() replaces it once it is inactive; blocks
     * launched on the cancelled scope by other methods do not run.
     */
    private var mScope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Given as context to every launch in this class.
     */
    private val mHandler: CoroutineExceptionHandler = PulsateBeaconManagerSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler)
    //## Constants and Config ##----------------------------------- ########################################--
    private val EXIT_PERIOD = TimeUnit.SECONDS.toMillis(30)
    /**
     * Together with the next value, the library scans in the foreground for 10 s and then pauses
     * for 15 s, a cycle of 25 s.
     */
    private val FOREGROUND_BEACON_SCAN_PERIOD = TimeUnit.SECONDS.toMillis(10)
    private val FOREGROUND_BETWEEN_SCAN_PERIOD = TimeUnit.SECONDS.toMillis(15)
    /**
     * Event names passed to PulsateSendBeacon for the two region transitions.
     */
    private val BEACON_ENTER_EVENT = "enter"
    private val BEACON_EXIT_EVENT = "exit"
    //## Functions ##---------------------------------------------- ########################################--
    //##------------------------------------------------------------------------------------------------##--

    // LOG
    private fun log(message : String) {
        // Both log helpers share the LOG_BEACON_MANAGER switch; logState() writes under a separate
        // state tag so the dump can be filtered apart.
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MONITOR, message)
    }

    // LOG STATE
    private fun logState(message : String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER_STATE, message)
    }

    //##------------------------------------------------------------------------------------------------##--
    // SEND ENTER BEACON EVENT
    private fun sendBeaconEnterEvent(beacon : Beacon){
        log("sendBeaconEnterEvent - " + beacon.id1 + " " + beacon.id2 + " " + beacon.id3)
        try {
            // A new sender is built for each event and run with tryAgain(). The identifiers go in
            // as strings, the current wall-clock time is the event time, and DIRECT is the send
            // method.
            PulsateSendBeacon(
                mApplication,
                "",
                beacon.id1.toString(),
                beacon.id2.toString(),
                beacon.id3.toString(),
                BEACON_ENTER_EVENT,
                System.currentTimeMillis(),
                PulsateConstants.SendDataMethod.DIRECT).tryAgain()
        } catch (e : IllegalArgumentException) {
            // Only IllegalArgumentException and IllegalStateException are caught here. They are
            // reported and logged so that a failed send does not escape into the library callback
            // that called this; other exceptions propagate.
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconEnterEvent - Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconEnterEvent - Exception " + e.message)
        }
    }

    // SEND EXIT BEACON EVENT
    private fun sendBeaconExitEvent(beacon : Beacon){
        // Matches sendBeaconEnterEvent() except for BEACON_EXIT_EVENT, so the two must be changed
        // together.
        log("sendBeaconExitEvent - " + beacon.id1 + " " + beacon.id2 + " " + beacon.id3)
        try {
            PulsateSendBeacon(
                mApplication,
                "",
                beacon.id1.toString(),
                beacon.id2.toString(),
                beacon.id3.toString(),
                BEACON_EXIT_EVENT,
                System.currentTimeMillis(),
                PulsateConstants.SendDataMethod.DIRECT).tryAgain()
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconExitEvent - Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("sendBeaconExitEvent - Exception " + e.message)
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // SET PERIODS
    private fun setScanPeriods( exitPeriod : Long,
                                scanPeriod : Long,
                                betweenScanPeriod : Long) {
        // To Detect Beacon exits
        BeaconManager.setRegionExitPeriod(exitPeriod)
        // To Detect Beacon arrivals
        mAltBeaconManager.foregroundScanPeriod = scanPeriod
        // The exit period goes through the static BeaconManager.setRegionExitPeriod, so it applies
        // to the library as a whole. The library reports an exit only after a region has gone
        // unseen for that long, which is 30 s here.
        mAltBeaconManager.foregroundBetweenScanPeriod = betweenScanPeriod
    }

    //##------------------------------------------------------------------------------------------------##--
    // START MONITORING ALL BEACONS
    // Then onNewBeaconsReceived() once to make sure has right beacons to monitor
    private fun startMonitoringAllBeacons() {
        // The order matters. The notifier is added before monitoring starts so the first callbacks
        // reach this class, and onNewBeaconsReceived() then queues the first per-beacon update.
        log("startMonitoringAllBeacons()")
        try {
            mAltBeaconManager.addMonitorNotifier(this)
            // With all three ids null, this region matches any beacon. updateMonitoringBeacons()
            // never stops it because it skips regions with null ids, and the enter and exit
            // handlers ignore it because their id checks fail.
            val region = Region("all-beacons-region", null, null, null)
            mAltBeaconManager.startMonitoring(region)
            // This has its own try, so a failure while queuing the update is only logged and
            // mIsManagerActive stays true. A failure in the calls above marks the manager
            // inactive.
            try {
                onNewBeaconsReceived()
            } catch (e : IllegalArgumentException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                log("startMonitoringAllBeacons() Exception " + e.message)
            } catch (e : IllegalStateException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                log("startMonitoringAllBeacons() Exception " + e.message)
            }
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringAllBeacons() Exception " + e.message)
            mIsManagerActive = false
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringAllBeacons() Exception " + e.message)
            mIsManagerActive = false
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // START MONITORING A SINGLE BEACON
    private fun startMonitoringBeacon(beacon: PulsateBeacon) {
        log("startMonitoringBeacon() $beacon")
        try {
            // This is set before the region is built, so even a beacon whose ids fail to parse
            // restarts the 60 s window checked in onNewBeaconsReceived().
            mLastBeaconUpdateAt = System.currentTimeMillis()
            // The region's unique id is the beacon's toString(). updateMonitoringBeacons() matches
            // database beacons against monitored regions by that same string, so the two must stay
            // identical.
            val region = Region(beacon.toString(), Identifier.parse(beacon.uuid),
                Identifier.parse(beacon.major), Identifier.parse(beacon.minor))
            mAltBeaconManager.startMonitoring(region)
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringBeacon() - Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringBeacon() - Exception " + e.message)
        } catch (e : NullPointerException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringBeacon() - Exception " + e.message)
        } catch (e : Exception) {
            // The last catch takes any other Exception, so a single bad beacon never ends the loop
            // in startMonitoringNewBeaconList().
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // START MONITORING A LIST OF BEACONS
    private fun startMonitoringNewBeaconList(newBeacons: List<PulsateBeacon>) {
        log("startMonitoringNewBeaconList()")
        log("startMonitoringNewBeaconList() - newBeacons: " + newBeacons.size)
        try {
            // Every failure for a beacon is caught inside startMonitoringBeacon(), so a bad entry
            // does not skip the beacons after it.
            for (beacon in newBeacons) {
                startMonitoringBeacon(beacon)
            }
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        } catch (e : Exception) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("startMonitoringNewBeaconList() - Exception " + e.message)
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // STOP MONITORING ALL BEACONS
    private fun stopMonitoringAllBeacons() {
        log("stopMonitoringAllBeacons()")
        try {
            // Notifiers are removed before any region is stopped, so no enter or exit event is
            // sent for the regions torn down here. start() adds this class back.
            mAltBeaconManager.removeAllMonitorNotifiers()
            // Every monitored region is stopped, the wildcard one included.
            val regionsToStop = mAltBeaconManager.monitoredRegions.iterator()
                for (region in regionsToStop) { stopMonitoringBeacon(region) }
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringAllBeacons() - Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringAllBeacons() - Exception " + e.message)
        } catch (e : ArrayIndexOutOfBoundsException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringAllBeacons() - Exception " + e.message)
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // STOP MONITORING A SINGLE BEACON
    private fun stopMonitoringBeacon( region : Region) {
        log("stopMonitoringBeacon()")
        try {
            log("stopMonitoringBeacon() $region")
            mAltBeaconManager.stopMonitoring(region)
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringBeacon() - Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("stopMonitoringBeacon() - Exception " + e.message)
        }
    }


    //##------------------------------------------------------------------------------------------------##--
    // FILTER AND UPDATE VALID BEACONS BEING MONITORED
    private fun updateMonitoringBeacons(pulsateBeaconDBOs: List<PulsateBeaconDBO>) {
        log("updateMonitoringBeacons")
        try {
            // This takes the same lock as stop(), so a stop cannot clear mAllPulsateBeacons or
            // tear down regions in the middle of an update. The early returns inside still release
            // the lock.
            synchronized(mAllPulsateBeacons) {
                log("updateMonitoringBeacons - pulsateBeaconDBOs: " + pulsateBeaconDBOs.size)
                // convert PulsateBeaconDBO to PulsateBeacon
                val databaseBeaconList = mutableListOf<PulsateBeacon>()
                // Each row is converted with toPulsateBeacon(); the list keeps the database order
                // and any duplicates.
                for (beacon in pulsateBeaconDBOs) {databaseBeaconList.add(beacon.toPulsateBeacon())}
                // stop monitoring regions whose beacon is no longer in the database; a beacon's
                // region has the beacon's string form as its unique id
                val databaseRegionIds = databaseBeaconList.map { it.toString() }
                // Walks a snapshot copy, so stopping regions inside the loop does not change the
                // collection being iterated. For example, with database beacons A and B and
                // monitored regions A, C and the wildcard, only C is stopped.
                for (monitoredRegion in mAltBeaconManager.monitoredRegions.toList()) {
                    if (monitoredRegion.id1 == null || monitoredRegion.id2 == null || monitoredRegion.id3 == null) { continue }
                    if (!databaseRegionIds.contains(monitoredRegion.uniqueId)) { stopMonitoringBeacon(monitoredRegion) }
                }
                // check if database empty
                if (databaseBeaconList.isEmpty()) {
                    // An empty database therefore stops every per-beacon region but leaves
                    // mAllPulsateBeacons as it was.
                    log("updateMonitoringBeacons - databaseBeaconList.isEmpty() - return")
                    return
                }
                // check if each beacon is already being monitored
                val newBeaconList = mutableListOf<PulsateBeacon>()
                // Matching here builds a PulsateBeacon from each region's three ids and compares
                // with ==, so it depends on PulsateBeacon's equality rather than on the unique id
                // used above. For example, database A, B, C with only A monitored gives a
                // newBeaconList of B and C.
                for (beacon in databaseBeaconList) {
                    log("updateMonitoringBeacons - searching if beacon is already being monitored - $beacon")
                    var found = false
                    for (monitoredRegion in mAltBeaconManager.monitoredRegions) {
                        if ( monitoredRegion.id1 == null || monitoredRegion.id2 == null || monitoredRegion.id3 == null) {
                            continue
                        } else {
                            val uuid = monitoredRegion.id1.toString()
                            val major = monitoredRegion.id2.toString()
                            val minor = monitoredRegion.id3.toString()
                            val monitoredBeacon = PulsateBeacon(uuid, major, minor)
                            if ( monitoredBeacon == beacon) {
                                log("updateMonitoringBeacons - beacon is being monitored")
                                found = true
                                break
                            }
                        }
                    }
                    if (!found) {
                        log("updateMonitoringBeacons - beacon is not being monitored")
                        newBeaconList.add(beacon)
                    }
                }
                // check if all beacons are already being monitored
                if (newBeaconList.isEmpty()) {
                    log("updateMonitoringBeacons - newBeaconList.isEmpty() - return")
                    return
                } else {
                    // The list is replaced with just the newly started beacons. In the example
                    // above it becomes B and C, even though A is still monitored.
                    mAllPulsateBeacons.clear()
                    mAllPulsateBeacons.addAll(newBeaconList)
                    startMonitoringNewBeaconList(newBeaconList)
                    // debug info
                    log("updateMonitoringBeacons - getMonitoredRegions: " + mAltBeaconManager.monitoredRegions.size)
                    log("updateMonitoringBeacons - getMonitoringNotifiers: " + mAltBeaconManager.monitoringNotifiers.size)
                }
            }
        } catch (e : IllegalArgumentException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("updateMonitoringBeacons() Exception " + e.message)
        } catch (e : IllegalStateException) {
            PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            log("updateMonitoringBeacons() Exception " + e.message)
        }
    }


    //##------------------------------------------------------------------------------------------------##--
    // MonitorNotifier interface implementation - Callbacks from the Beacon AltBeaconManager
    override fun didDetermineStateForRegion(state: Int, region: Region) {
        // The library's state constants are turned into text only for the logs; no event is sent
        // from here. logCurrentState() triggers this callback through requestStateForRegion().
        val stateString = if (state == MonitorNotifier.OUTSIDE) {
            "OUTSIDE"
        } else if (state == MonitorNotifier.INSIDE) {
            "INSIDE"
        } else {
            "UNKNOWN"
        }
        log("didDetermineStateForRegion - State: $stateString Region: $region")
        logState("didDetermineStateForRegion - $region state: $stateString")
    }
    override fun didEnterRegion(region: Region) {
        log("didEnterRegion - Region: $region")
        // Each id must be non-null and must not print as "null". The wildcard region from
        // startMonitoringAllBeacons() fails this check, so only per-beacon regions send events.
        if (region.id1 != null && region.id1.toString() != "null" && region.id2 != null && region.id2.toString() != "null" && region.id3 != null && region.id3.toString() != "null") {
            // A Beacon is rebuilt from the region's ids only to carry them into
            // sendBeaconEnterEvent().
            val beacon = Beacon.Builder().setId1(region.id1.toString()).setId2(region.id2.toString()).setId3(region.id3.toString()).build()
            // send enter beacon event
            sendBeaconEnterEvent(beacon)
        }
    }

    override fun didExitRegion(region: Region) {
        log("didExitRegion - Region: $region")
        // Uses the same id checks and rebuild as didEnterRegion(). The library calls this once the
        // region has gone unseen for the exit period set in init.
        if (region.id1 != null && region.id1.toString() != "null" && region.id2 != null && region.id2.toString() != "null" && region.id3 != null && region.id3.toString() != "null") {
            val beacon = Beacon.Builder().setId1(region.id1.toString()).setId2(region.id2.toString()).setId3(region.id3.toString()).build()
            // send exit beacon event
            sendBeaconExitEvent(beacon)
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // Start right after instantiation
    init {
        // Runs after the property initializers written above it, so EXIT_PERIOD and the scan
        // periods already hold their values here. Placing this block above them would pass 0.
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_BEACON_MANAGER, PulsateLogTag.PULSATE_BEACON_MANAGER, "constructor()")

        // Setup BeaconManager
        mAltBeaconManager = BeaconManager.getInstanceForApplication(mApplication)
        // getInstanceForApplication returns the library's shared per-application instance, so each
        // construction of this class adds one more parser to the same list.
        mAltBeaconManager.beaconParsers.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"))
        // Scanning configuration
        setScanPeriods(EXIT_PERIOD, FOREGROUND_BEACON_SCAN_PERIOD, FOREGROUND_BETWEEN_SCAN_PERIOD)
    }

    //##------------------------------------------------------------------------------------------------##--
    // [ Beacon FEATURE UTILITIES ]--------------------- ########################################--
    //##------------------------------------------------------------------------------------------------##--
    // INSERT ACTIVE BEACON
    fun insertActiveBeacon(beacon: Beacon?, event : String?) { mPulsateDataManager.insertActiveBeacon(beacon!!, event!!) }

    //##------------------------------------------------------------------------------------------------##--
    // GRAB ALL CURRENT STATE FOR DEBUG  of MANAGER and SEND TO DEBUG LOG
    fun logCurrentState()
    {
        // A dump that is already in progress makes this call return at once. The flag is cleared
        // only inside the coroutine below, on its early return, on success and in its catch.
        if(mIsLoggingState) { return }
        mIsLoggingState = true
        logState("\n\n\n\n\n\n" + "---------------------------------------------------------------------------------" + "\n")
        if (mIsManagerActive) { logState("Manager is active TRUE") }
        else { logState("Manager is active FALSE") }
        // The library part of the dump runs synchronously on the caller's thread. Only the
        // database part below runs on mScope, so its lines can appear after callback logs.
        logState("checkAvailability() - " + mAltBeaconManager.checkAvailability())
        logState("getBackgroundMode() - " + mAltBeaconManager.backgroundMode)
        logState("getForegroundScanPeriod() - " + mAltBeaconManager.foregroundScanPeriod)
        logState("getForegroundBetweenScanPeriod() - " + mAltBeaconManager.foregroundBetweenScanPeriod)
        logState("getBackgroundScanPeriod() - " + mAltBeaconManager.backgroundScanPeriod)
        logState("getBackgroundBetweenScanPeriod() - " + mAltBeaconManager.backgroundBetweenScanPeriod)
        // trimIndent drops the leading and trailing blank lines and the common indent. With one
        // parser, the message is a newline followed by "getBeaconParsers().size() - 1".
        logState(("""

     getBeaconParsers().size() - """ + mAltBeaconManager.beaconParsers.size + "\n            ").trimIndent())
        for (h in mAltBeaconManager.beaconParsers) {
            logState("getBeaconParsers() - BeaconParser.getLayout() - " + h.layout)
        }
        logState(("""

     getMonitoringNotifiers().size() - """ + mAltBeaconManager.monitoringNotifiers.size + "\n            ").trimIndent())
        for (h in mAltBeaconManager.monitoringNotifiers) {
            logState("getMonitoringNotifiers() - MonitorNotifier.getClass() - " + h.javaClass)
        }
        logState(("""

     getRangedRegions().size() - """ + mAltBeaconManager.rangedRegions.size + "\n            ").trimIndent())
        for (h in mAltBeaconManager.rangedRegions) {
            logState("getRangedRegions() - Region.toString() - $h")
        }
        logState(("""

     getRangingNotifiers().size() - """ + mAltBeaconManager.rangingNotifiers.size + "\n            ").trimIndent())
        for (h in mAltBeaconManager.rangingNotifiers) {
            logState("getRangingNotifiers() - RangeNotifier.toString() - $h")
        }
        logState(("""

     getMonitoredRegions().size() - """ + mAltBeaconManager.monitoredRegions.size + "\n            ").trimIndent())
        for (h in mAltBeaconManager.monitoredRegions) {
            logState("getMonitoredRegions() - Region.toString() - $h")
            // Ask for the current inside/outside state, reported through didDetermineStateForRegion
            mAltBeaconManager.requestStateForRegion(h)
        }

        //Beacon List from ROOM
        mScope.launch(mHandler) {
            try {

                // grab all current relevant user data
                val currentUserData = mPulsateUserUseCases.getUserData()
                // check precondition
                if (!currentUserData.isLocationEnabled || !currentUserData.isBeaconEnabled) {
                    // Unlike in onNewBeaconsReceived(), a disabled setting here is only logged and
                    // reported; monitoring is not stopped.
                    logState("getPulsateCurrentUserData() - Location Enabled " + currentUserData.isLocationEnabled + " Beacons Enabled " + currentUserData.isBeaconEnabled + " - ERROR")
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(Throwable("PulsateBeaconManager start() failed - getPulsateCurrentUserData() - Location disabled or Beacons disabled"))
                    // On this early return mIsLoggingState is cleared as well.
                    mIsLoggingState = false
                    return@launch
                }
                logState("getPulsateCurrentUserData() - Location enabled and Beacons enabled")

                //Get beacon list
                val beaconList = mPulsateDataManager.getBeaconList().await()

                // debug info
                if (beaconList.isEmpty()) { logState("getBeaconList() - No beacons found in Database - ERROR") }
                else {logState("getBeaconList() - Found " + beaconList.size + " beacons in Database.")}
                for (beacon in beaconList) { logState("getBeaconList() - $beacon") }
                logState("\n---------------------------------------------------------------------------------\n")
                // The flag is reset here and in the catch, so an exception from getUserData() or
                // from the database still lets the next dump run.
                mIsLoggingState = false
            } catch (e : Exception) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                logState("\n---------------------------------------------------------------------------------\n")
                mIsLoggingState = false
            }
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // - UPDATE the AltBeaconManager with the current beacons from the database
    fun onNewBeaconsReceived() {
        log("onNewBeaconsReceived()")
        // Cancelling the pending job first means only the most recent call's list is applied. A
        // job cancelled while waiting in delay() throws CancellationException, which the catch
        // below reports like any other Exception.
        mBeaconUpdateJob?.cancel()
        mBeaconUpdateJob =  mScope.launch(mHandler){
            try {
                val currentUserData = mPulsateUserUseCases.getUserData()
                if (!currentUserData.isLocationEnabled || !currentUserData.isBeaconEnabled) {
                    // When location or beacons are disabled, the whole manager is stopped. stop()
                    // cancels mScope, so later calls here launch nothing until start() runs again.
                    stop()
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(Throwable("onNewBeaconsReceived() - !isLocationEnabled || !gpsManagerEnabled"))
                    return@launch
                }
                // start() launches its work asynchronously, so monitoring may not be active yet
                // when the list is loaded below.
                if(!mIsManagerActive) { start()}

                // The list is read before the wait that follows, so rows that change during the
                // wait are picked up only by a later call.
                val newBeaconList = mPulsateDataManager.getBeaconList().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).await()
                val currentMillisUsingSystem = System.currentTimeMillis()
                // Keeps at least 60 s between the last region start and this update. For example,
                // a last start 20,000 ms ago gives lateAt 20,000 and a 40,000 ms wait, plus the
                // fixed 1,000 ms below, 41 s in all. With mLastBeaconUpdateAt still 0, lateAt is
                // the full epoch time, so only the 1 s wait applies.
                val lateAt = currentMillisUsingSystem - mLastBeaconUpdateAt
                if( lateAt < 60000) {
                    val delayFor = 60000 - lateAt
                    log("onNewBeaconsReceived() - mLastBeaconUpdateAt was less than 1 min ago, delaying for $delayFor ms")
                    delay(delayFor)
                }
                delay(1000)
                updateMonitoringBeacons(newBeaconList)
            } catch (e : Exception) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
            }
        }
    }

    //##------------------------------------------------------------------------------------------------##--
    // - START
    fun start() {
        log("start()")
        // stop() leaves mScope cancelled, so a fresh scope is created here. This lets start() work
        // after a stop and lets the other methods launch again.
        if(!mScope.isActive) {
            mScope = CoroutineScope(Job() + Dispatchers.IO)
        }
        mScope.launch(mHandler) {
            try {
                // The active check runs when the coroutine executes, not when start() is called.
                if( mIsManagerActive) {
                    log("start() - trying to start but is already active.")
                    return@launch
                }
                // This is set before startMonitoringAllBeacons(), whose call to
                // onNewBeaconsReceived() would otherwise call start() again.
                mIsManagerActive = true
                startMonitoringAllBeacons()
                log("start() - success")
            } catch ( e : IllegalArgumentException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                mIsManagerActive = false
                log("start() Exception " + e.message)
            } catch( e : IllegalStateException) {
                PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                mIsManagerActive = false
                log("start() Exception " + e.message)
            }}
    }

    fun stop(){
        log("stop()")
        // The teardown runs in a coroutine, so stop() returns before any region is stopped.
        mScope.launch(mHandler) {
            // Takes the lock used by updateMonitoringBeacons(), so an update in progress finishes
            // before teardown begins.
            synchronized(mAllPulsateBeacons) {
                try {
                    mIsManagerActive = false
                    // A disposed CompositeDisposable stays disposed, and anything added to it
                    // later is disposed at once.
                    mCompositeDisposable.dispose()
                    mAllPulsateBeacons.clear()
                    stopMonitoringAllBeacons()
                } catch (e: IllegalArgumentException) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                    log("stop() Exception " + e.message)
                } catch (e: IllegalStateException) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                    log("stop() Exception " + e.message)
                } catch (e : ArrayIndexOutOfBoundsException) {
                    PulsateProvider.getDI(mApplication).pulsateNewRelicManager().caughtException(e)
                    log("stopMonitoringAllBeacons() - Exception " + e.message)
                }
                // Cancels every coroutine on mScope, including a pending onNewBeaconsReceived()
                // job. It sits after the catches, so it also runs when teardown threw one of the
                // caught types; only start() replaces the scope afterwards.
                mScope.cancel() // destroy coroutine
            }
        }
    }
}
