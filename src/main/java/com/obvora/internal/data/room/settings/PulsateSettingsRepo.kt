/*
 * Wraps PulsateSettingsDao: settings arrive through an RxJava Single that runs on the io scheduler
 * and delivers on the Android main thread, feature flags and settings updates pass straight to
 * suspend DAO calls, and blacklisted access tokens are kept both in an in-memory set and in the
 * database. Constructing the repo subscribes once to pulsateSettings, so a default settings row
 * exists early. Failures on the Rx paths go to caughtException on pulsateNewRelicManager from
 * PulsateProvider's DI.
 */
package com.obvora.internal.data.room.settings

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.settings.models.PulsateBlacklistDBO
import com.obvora.internal.data.room.settings.models.PulsateFeatureFlagsDBO
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PulsateSettingsRepo constructor(private val mPulsateSettingsDao: PulsateSettingsDao){
    /**
     * Starts empty for each instance; only insertBlacklist and deleteBlacklist change it, and
     * nothing here loads it from the database.
     */
    private val mPulsateBlacklistSet: MutableSet<String> = HashSet()

    /**
     * pulsateSettings is a getter with no backing field, so reading it before its declaration is
     * valid; each read builds a new Single, and subscribing here runs the read-or-insert-default
     * chain, with the result only logged.
     */
    init {
        pulsateSettings.subscribe(object : SingleObserver<PulsateSettingsDBO> {
            override fun onSubscribe(d: Disposable) {}

            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_ROOM, PulsateLogTag.PULSATE_DATABASE, "getPulsateSettings initialized successfully")
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

        })
    }

    /**
     * Returns a Completable that does nothing until subscribed; inside this class only the
     * pulsateSettings fallback uses it.
     */
    private fun insertSettings(pulsateSettingsDBO: PulsateSettingsDBO): Completable {
        return Completable.fromAction {
            mPulsateSettingsDao.insertSettings(pulsateSettingsDBO)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The token leaves the set at once, before the row is deleted on the computation scheduler; a
     * failed delete is reported but does not put the token back.
     */
    fun deleteBlacklist(apiAccessToken: String) {
        mPulsateBlacklistSet.remove(apiAccessToken)
        Completable.fromAction {
            mPulsateSettingsDao.deleteBlacklist(PulsateBlacklistDBO(apiAccessToken))
        }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {}
        })
    }

    /**
     * Yields null when no feature-flags row with uid 1 exists.
     */
    suspend fun getPulsateFeatureFlags(): PulsateFeatureFlagsDBO? {
        return  mPulsateSettingsDao.getPulsateFeatureFlags()
    }

    // When no settings row can be read, a default one is inserted and read again.
    val pulsateSettings: Single<PulsateSettingsDBO>
        get() = mPulsateSettingsDao.getSettings().onErrorResumeNext { _: Throwable? ->
            insertSettings(PulsateSettingsDBO()).andThen(
                mPulsateSettingsDao.getSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * The set changes at once, so isAccessTokenBlacklisted sees the token before the row is
     * written; the DAO's REPLACE strategy makes a repeated token overwrite its row instead of
     * failing.
     */
    fun insertBlacklist(apiAccessToken: String) {
        mPulsateBlacklistSet.remove(apiAccessToken)
        mPulsateBlacklistSet.add(apiAccessToken)
        Completable.fromAction {
            mPulsateSettingsDao.insertBlacklist(PulsateBlacklistDBO(apiAccessToken))
        }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {}
            })
    }

    suspend fun insertFeatureFlags(pulsateFeatureFlagsDBO: PulsateFeatureFlagsDBO) {
        return mPulsateSettingsDao.insertFeatureFlags(pulsateFeatureFlagsDBO)
    }

    /**
     * Reads only the in-memory set, so it does no database I/O.
     */
    fun isAccessTokenBlacklisted(apiAccessToken: String): Boolean {
        return mPulsateBlacklistSet.contains(apiAccessToken)
    }

    suspend fun updateSettings(pulsateSettingsDBO: PulsateSettingsDBO) {
        return mPulsateSettingsDao.updateSettings(pulsateSettingsDBO)
    }

}
