/*
 * Stores crash and ANR stack traces locally, then hands each crash on to the uncaught-exception
 * handler that was installed before this one. On construction it saves the previous default
 * handler, installs itself in its place and starts an ANR watchdog that watches only the main
 * thread. A trace is stored only when its text contains "com.obvora". SQLite disk-full and disk-IO
 * crashes trigger a database cleanup instead. All storage work runs on one supervisor scope on the
 * default dispatcher, and failures there go to mHandler. Stored entries are sent later through
 * upload.
 */
package com.obvora.internal.features.newrelic

import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteFullException
import com.github.anrwatchdog.ANRWatchDog
import com.obvora.external.pulsate.common.PulsateError
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.newrelic.domain.model.PulsateNewRelicLog
import com.obvora.internal.features.newrelic.domain.use_case.PulsateNewRelicUseCases
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.PrintWriter
import java.io.StringWriter

class PulsateNewRelicManager(
    private val mPulsateDataManager: PulsateDataManager,
    private val mUseCases: PulsateNewRelicUseCases
) : Thread.UncaughtExceptionHandler {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later crash or ANR
     * writes can still start.
     */
    private var mScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private fun log(s: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_NEW_RELIC,
            PulsateLogTag.PULSATE_NEW_RELIC,
            s
        )
    }

    /**
     * Prints the full stack trace, including causes, into a string buffer; null gives an empty
     * string, which never passes the "com.obvora" check used by both callers.
     */
    private fun throwableToString(e: Throwable?) : String {
        if (e == null) {
            return ""
        }

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)

        val res = sw.toString()
        pw.close()
        return res
    }

    fun anrException(e: Throwable) {
        log("PulsateNewRelicManager - anrException")
        val stacktrace = throwableToString(e)

        // Traces that never mention the package are dropped without being stored or forwarded
        // anywhere.
        if (stacktrace.contains("com.obvora")) {
            mScope.launch(mHandler) {
                mUseCases.insertNewRelic(
                    PulsateNewRelicLog(
                        System.currentTimeMillis(),
                        stacktrace,
                        "anr_exception"
                    )
                )
            }
        }
    }

    fun caughtException(e: Throwable) {
        log("PulsateNewRelicManager - caughtException\n" + throwableToString(e))
    }

    fun caughtPulsateError(pulsateError: PulsateError) {

    }

    override fun uncaughtException(thread: Thread, e: Throwable) {
        log("PulsateNewRelicManager - uncaughtException")
        // Both SQLite storage errors fall through to the cleanup branch below; every other
        // throwable is handled inside this block, which then returns.
        if (e !is SQLiteDiskIOException) {
            if (e !is SQLiteFullException) {
                val res = throwableToString(e)

                if (res.contains("com.obvora")) {
                    mScope.launch(mHandler) {
                        try {
                            mUseCases.insertNewRelic(
                                PulsateNewRelicLog(
                                    System.currentTimeMillis(),
                                    res,
                                    "crash"
                                )
                            )
                        } finally {
                            // Runs whether the insert succeeds or throws, so the previous handler
                            // still receives the crash once the write has finished.
                            defaultUEH!!.uncaughtException(thread, e)
                        }
                    }
                } else {
                    defaultUEH!!.uncaughtException(thread, e)
                }
                return
            }
        }

        // launch returns at once, so the previous handler is called from the coroutine only after
        // exceptionCleanupDatabase completes or fails.
        mScope.launch(mHandler) {
            try {
                mPulsateDataManager.exceptionCleanupDatabase()
            } finally {
                defaultUEH!!.uncaughtException(thread, e)
            }
        }
    }

    suspend fun upload(): Boolean {
        log("PulsateNewRelicManager - upload")
        return mUseCases.uploadAndDeleteNewRelic()
    }

    /**
     * Receives exceptions that escape launched coroutines and sends them to the manager taken from
     * PulsateProvider's DI graph, whose caughtException only writes them to the debug log.
     */
    private val mHandler: CoroutineExceptionHandler = object:
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, e: Throwable) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * Property initialisers run before the init block, so this holds the handler that was the
     * default before this instance replaced it; moving it below init would make it refer to this
     * object and recurse.
     */
    private var defaultUEH: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
        // register ANR exception catching
        val anrWatchDog = ANRWatchDog().setReportMainThreadOnly()
        anrWatchDog.setANRListener { e -> anrException(e) }
        anrWatchDog.start()
    }
}
