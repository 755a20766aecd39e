package com.obvora.internal.data.network

import android.app.Application
import android.content.pm.ApplicationInfo

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.network.interfaces.PulsateInboxApiInterface
import com.obvora.internal.data.network.interfaces.PulsateUserApiInterface
import com.obvora.internal.features.debug.network.PulsateDebugHttpLogger
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import io.reactivex.rxjava3.schedulers.Schedulers

import retrofit2.converter.gson.GsonConverterFactory

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

import io.reactivex.rxjava3.core.Observable

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

import java.util.concurrent.TimeUnit

/**
 * Wraps the Retrofit interfaces and returns Rx streams that subscribe on Schedulers.io()
 * and deliver on the Android main thread. The interface fields are lateinit but are always set by
 * init, so every public method can be called right after construction.
 */
class PulsateRequestManager(
    private val mApplication: Application,
    private var mOkHttpClient: OkHttpClient,
    private val mInterceptor: PulsateRequestInterceptor
) {

    /**
     * Rebuilt together with both interfaces whenever the interceptors change, so all three always
     * use the same client.
     */
    private lateinit var mRetrofit: Retrofit
    private lateinit var mPulsateUserApiInterface: PulsateUserApiInterface
    private lateinit var mPulsateInboxApiInterface: PulsateInboxApiInterface

    /**
     * Builds [PulsateUserApiInterface] and [PulsateInboxApiInterface]
     * from the provided [mOkHttpClient]
     */
    private fun createAPI() {
        // Every path in the interfaces resolves against this base URL, and PulsateUtils.gson
        // serializes the request bodies and parses the responses.
        mRetrofit = Retrofit.Builder()
            .baseUrl("https://api.sdk.example")
            .client(mOkHttpClient)
            .addConverterFactory(GsonConverterFactory.create(PulsateUtils.gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()

        mPulsateUserApiInterface = mRetrofit.create(PulsateUserApiInterface::class.java)
        mPulsateInboxApiInterface = mRetrofit.create(PulsateInboxApiInterface::class.java)
    }

    /**
     * Initial creation of the API
     */
    init { createAPI() }

    /**
     * Replaces the client's interceptors with the debug interceptors, the provided
     * interceptors and the internal interceptor, then rebuilds the API
     */
    fun addInterceptors(interceptors: List<Interceptor>) {

        // newBuilder shares the current client's connection pool and dispatcher, so only the
        // interceptor chain and the Retrofit instances change; all other client settings carry
        // over.
        val toApply = mOkHttpClient.newBuilder()

        // Clear all the interceptors
        toApply.interceptors().clear()

        // Order matters: OkHttp runs application interceptors in the order added, so the debug
        // interceptors see each call first and mInterceptor runs last. Whatever mInterceptor adds
        // to a request is therefore not visible to Chucker, the body logger or
        // PulsateDebugHttpLogger.
        createInterceptors().forEach(toApply::addInterceptor)

        // Add the provided interceptors
        interceptors.forEach(toApply::addInterceptor)

        // Don't forget internal interceptor
        toApply.addInterceptor(mInterceptor)

        // The field is replaced rather than mutated because OkHttpClient is immutable. Retrofit
        // holds the client it was built with, so createAPI must run again or calls keep using the
        // old chain.
        mOkHttpClient = toApply.build()
        // Observables returned before this call stay bound to the previous interface and client;
        // only calls made afterwards use the new interceptors.
        createAPI()
    }

    /**
     * Create all necessary interceptors
     */
    private fun createInterceptors(): List<Interceptor> {
        val interceptors = mutableListOf<Interceptor>()

        // Chucker and full body logging are added only when the host app is built debuggable, so
        // release builds never record or print request and response bodies.
        if (isDebuggableApp()) {
            // With FOREVER retention and no notification, captured transactions stay in Chucker's
            // storage until cleared from its UI.
            val chuckerCollector = ChuckerCollector(
                context = mApplication,
                showNotification = false,
                retentionPeriod = RetentionManager.Period.FOREVER
            )

            // Add the Chucker library interceptor
            val chuckerInterceptor: Interceptor = ChuckerInterceptor.Builder(mApplication)
                .collector(chuckerCollector)
                .build()
            interceptors.add(chuckerInterceptor)

            val httpLoggingInterceptor = HttpLoggingInterceptor()
            // BODY logs headers and full bodies of every request and response.
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            interceptors.add(httpLoggingInterceptor)
        }

        // PulsateDebugHttpLogger is added in every build, whether or not the app is debuggable.
        interceptors.add(PulsateDebugHttpLogger())
        return interceptors
    }

    /**
     * Reads the debuggable flag of the host application, not of this library.
     */
    private fun isDebuggableApp(): Boolean =
        (mApplication.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /**
     * Used to archive an inbox item
     * @param archiveBody - [PulsateArchiveBody]
     */
    fun archiveInboxItem(archiveBody: PulsateArchiveBody): Observable<Any> {
        return mPulsateInboxApiInterface.archiveInboxItem(archiveBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to end the current session.
     * @param updateDataBody - [PulsateUpdateDataBody]
     */
    fun endSession(updateDataBody: PulsateUpdateDataBody): Observable<Any> {
        return mPulsateUserApiInterface.endSession(updateDataBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to refresh the configuration data
     * @param requestParams - [Map] of request parameters
     */
    fun getData(requestParams: Map<String, String>): Observable<PulsateGetData> {
        return mPulsateUserApiInterface.getData(requestParams)
            .map { it.asDomainModel() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to get a list of inbox items
     * @param requestParams - [Map] of request parameters
     */
    fun getInbox(requestParams: Map<String, String>): Observable<PulsateFeed> {
        // The 500 ms delay applies to the mapped result only. An error still reaches the
        // subscriber at once, because delay does not hold back onError by default.
        return mPulsateInboxApiInterface.getInbox(requestParams)
            .map { it.asDomainModel() }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to get a single item
     * @param requestParams - [Map] of request parameters
     */
    fun getInboxItem(requestParams: Map<String, String>): Observable<PulsateFeedItem> {
        return mPulsateInboxApiInterface.getInboxItem(requestParams)
            .map { it.asDomainModel() }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to get inbox messages in a specific thread
     * @param requestParams - [Map] of request parameters
     */
    fun getThreadMessages(requestParams: Map<String, String>): Observable<PulsateGetMessage> {
        return mPulsateInboxApiInterface.getThreadMessages(requestParams)
            .map { it.asDomainModel() }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to get a list of unread messages
     * @param requestParams - [Map] of request parameters
     */
    fun getUnreadMessages(requestParams: Map<String, String>): Observable<PulsateFeed> {
        // Uses the same getInbox endpoint as getInbox but without the 500 ms delay. The unread
        // filter depends entirely on requestParams.
        return mPulsateInboxApiInterface.getInbox(requestParams)
            .map { it.asDomainModel() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to log out the current user
     * @param logoutBody - [PulsateLogoutBody]
     */
    fun logoutCurrentUser(logoutBody: PulsateLogoutBody): Observable<Any> {
        return mPulsateUserApiInterface.logoutCurrentUser(logoutBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to send beacon events
     * @param sendBeaconEventsBody - [PulsateSendBeaconEventsBody]
     */
    fun sendBeaconEvent(sendBeaconEventsBody: PulsateSendBeaconEventsBody): Observable<Any> {
        return mPulsateUserApiInterface.sendBeaconEvents(sendBeaconEventsBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to send custom events
     * @param customEventsBody - [PulsateSendCustomEventsBody]
     */
    fun sendCustomEvents(customEventsBody: PulsateSendCustomEventsBody): Observable<PulsateInAppNotification> {
        return mPulsateUserApiInterface.sendCustomEvents(customEventsBody)
            .map { it.asDomainModel() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to send geofence events
     * @param sendGeofenceEventsBody - [PulsateSendGeofenceEventsBody]
     */
    fun sendGeofenceEvent(sendGeofenceEventsBody: PulsateSendGeofenceEventsBody): Observable<Any> {
        return mPulsateUserApiInterface.sendGeofenceEvent(sendGeofenceEventsBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to send a new message that would be added to an existing thread.
     * @param sendMessageBody - [PulsateSendMessageBody]
     */
    fun sendMessage(sendMessageBody: PulsateSendMessageBody): Observable<PulsateMessage> {
        return mPulsateInboxApiInterface.sendMessage(sendMessageBody)
            .map { it.asDomainModel() }
            .delay(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Send a new message that would be added to a new thread.
     * @param createNewThreadBody - [PulsateCreateNewThreadBody]
     */
    fun sendNewThread(createNewThreadBody: PulsateCreateNewThreadBody): Observable<PulsateCreateThread> {
        return mPulsateInboxApiInterface.sendNewThread(createNewThreadBody)
            .map { it.asDomainModel() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to update the user's location tracking settings.
     * @param setLocationTrackingBody - [PulsateSetLocationTrackingBody]
     */
    fun setLocationSettings(setLocationTrackingBody: PulsateSetLocationTrackingBody): Observable<Any> {
        return mPulsateUserApiInterface.setLocationSettings(setLocationTrackingBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to update user privacy settings
     * @param setPrivacyBody - [PulsateSetPrivacyBody]
     */
    fun setPrivacy(setPrivacyBody: PulsateSetPrivacyBody): Observable<Any> {
        return mPulsateUserApiInterface.setPrivacy(setPrivacyBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to update user notification preferences
     * @param setPushPreferencesBody - [PulsateSetPushPreferencesBody]
     */
    fun setPushPreferences(setPushPreferencesBody: PulsateSetPushPreferencesBody): Observable<Any> {
        return mPulsateUserApiInterface.setPushPreferences(setPushPreferencesBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to start a Session
     * @param startSessionBody - [PulsateStartSessionBody]
     */
    fun startSession(startSessionBody: PulsateStartSessionBody): Observable<PulsateStartAndGetData> {
        return mPulsateUserApiInterface.startSession(startSessionBody)
            .map { it.asDomainModel() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Used to update the user's data
     * @param updateDataBody - [PulsateUpdateDataBody]
     */
    fun updateUser(updateDataBody: PulsateUpdateDataBody): Observable<Any> {
        return mPulsateUserApiInterface.updateUser(updateDataBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Unlike updateUser, this has no Rx scheduling: it runs in the caller's coroutine context and
     * returns nothing, and failures are thrown to the caller.
     */
    suspend fun updateUserKotlin(updateDataBody: PulsateUpdateDataBody) {
        mPulsateUserApiInterface.updateUserKotlin(updateDataBody)
    }

}
