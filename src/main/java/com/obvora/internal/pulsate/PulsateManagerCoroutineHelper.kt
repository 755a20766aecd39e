/*
 * Turns three RxJava operations (starting a session, logging out the current user and ending the
 * session) into suspend functions. Each one suspends in suspendCoroutine and resumes the
 * continuation from an anonymous Observer. Stream failures come back as PulsateResource.Error
 * values rather than being thrown. Only the session start sets schedulers: it subscribes on the IO
 * scheduler and delivers on the Android main thread. The other two subscribe with no scheduler
 * operators, so they run wherever the data manager's observables run. Each await method logs its
 * own name before subscribing.
 */
package com.obvora.internal.pulsate

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.session.PulsateSessionManagerPrivate
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer

/**
 * Helper class for use with APIs needing coroutines.
 */
class PulsateManagerCoroutineHelper(private val pulsateDataManager: PulsateDataManager,
                                             private val pulsateSessionManagerPrivate: PulsateSessionManagerPrivate) {
    /**
     * Writes under the pulsate-manager log flag and tag, so these entries show up only where
     * PulsateDebugLogger enables that flag.
     */
    private fun log(message: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_MANAGER,
            PulsateLogTag.PULSATE_MANAGER,
            message
        )
    }

    /**
     * The first emitted resource is passed straight through, whatever state it carries, and a
     * stream error is wrapped in PulsateResource.Error. onComplete does nothing, so a start stream
     * that completes without emitting an item does not resume the caller.
     */
    suspend fun awaitSessionStart(aliasChanged: Boolean): PulsateResource<PulsateStartAndGetData> {
        log("PulsateManagerCoroutineHelper - awaitSessionStart(aliasChanged == $aliasChanged)")

        return suspendCoroutine { continuation ->
            pulsateSessionManagerPrivate.start(aliasChanged, 0).toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        object : Observer<PulsateResource<PulsateStartAndGetData>> {
                            // The Disposable is not kept, so nothing here can dispose the
                            // subscription once it has started.
                            override fun onSubscribe(d: Disposable) { }

                            override fun onNext(t: PulsateResource<PulsateStartAndGetData>) {
                                continuation.resume(t)
                            }

                            override fun onError(e: Throwable) {
                                continuation.resume(PulsateResource.Error(e))
                            }

                            override fun onComplete() { }
                    })
        }
    }

    /**
     * Success means completion alone: emitted items are ignored, onComplete resumes with
     * Success(true) and onError resumes with Error.
     */
    suspend fun awaitLogoutCurrentUser(): PulsateResource<Boolean> {
        log("PulsateManagerCoroutineHelper - awaitLogoutCurrentUser()")

        return suspendCoroutine { continuation ->
            pulsateDataManager.logoutCurrentUser()
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {}

                        override fun onError(e: Throwable) {
                            continuation.resume(PulsateResource.Error(e))
                        }

                        override fun onComplete() {
                            continuation.resume(PulsateResource.Success(true))
                        }
                    })
        }
    }

    /**
     * Follows the same rule as the logout bridge: success is decided by completion of
     * endSessionUpdateData, and any values it emits are discarded.
     */
    suspend fun awaitEndSession(): PulsateResource<Boolean> {
        log("PulsateManagerCoroutineHelper - awaitEndSession()")

        return suspendCoroutine { continuation ->
            pulsateDataManager.endSessionUpdateData()
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(t: Any) {}

                        override fun onError(e: Throwable) {
                            continuation.resume(PulsateResource.Error(e))
                        }

                        override fun onComplete() {
                            continuation.resume(PulsateResource.Success(true))
                        }
                    })
        }
    }
}
