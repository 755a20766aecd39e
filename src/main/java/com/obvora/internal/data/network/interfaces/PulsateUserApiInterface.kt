/*
 * Declares the user, session, settings and event-upload endpoints for Retrofit to implement.
 * Session, localization and user-update paths sit under v4 while the others use v2, so moving a
 * call between groups means changing its path here. Calls typed Observable<Any> only signal
 * completion or error. startSession, sendCustomEvents and getData decode a typed response body.
 * endSession and both user-update calls share one body type, so a change to it changes what all
 * three send.
 */
package com.obvora.internal.data.network.interfaces

import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.network.dto.request.PulsateSetAliasBody
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.data.network.dto.response.session.PulsateGetDataDTO
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataDTO
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

internal interface PulsateUserApiInterface {

    @PUT("/api/mobile/v2/general/set_alias")
    fun setAlias(@Body request: PulsateSetAliasBody): Observable<Any>

    @POST("/api/mobile/v2/general/logout")
    fun logoutCurrentUser(@Body request: PulsateLogoutBody): Observable<Any>

    @POST("/api/mobile/v4/sessions/start")
    fun startSession(@Body request: PulsateStartSessionBody): Observable<PulsateStartAndGetDataDTO>

    /**
     * Ends the session with the same body type the user-update calls send, so fields added to
     * PulsateUpdateDataBody go out on session end as well.
     */
    @POST("/api/mobile/v4/sessions/end")
    fun endSession(@Body request: PulsateUpdateDataBody): Observable<Any>

    @PUT("/api/mobile/v2/general/update_push_preferences")
    fun setPushPreferences(@Body request: PulsateSetPushPreferencesBody): Observable<Any>

    /**
     * Unlike the geofence and beacon uploads, which return Observable<Any>, custom event uploads
     * expect an in-app notification payload in the response.
     */
    @POST("/api/mobile/v2/general/send_in_app_events")
    fun sendCustomEvents(@Body request: PulsateSendCustomEventsBody): Observable<PulsateInAppNotificationDTO>

    @PUT("/api/mobile/v2/general/privacy")
    fun setPrivacy(@Body request: PulsateSetPrivacyBody): Observable<Any>

    @PUT("/api/mobile/v2/general/update_location_tracking")
    fun setLocationSettings(@Body request: PulsateSetLocationTrackingBody): Observable<Any>

    @POST("/api/mobile/v2/general/send_geofence_event")
    fun sendGeofenceEvent(@Body request: PulsateSendGeofenceEventsBody): Observable<Any>

    @POST("/api/mobile/v2/general/send_beacon_event")
    fun sendBeaconEvents(@Body request: PulsateSendBeaconEventsBody): Observable<Any>

    /**
     * Unlike the other GET calls here, this one is under the v4 localizations path and takes its
     * parameters as a query map.
     */
    @GET("/api/mobile/v4/localizations/data")
    fun getData(@QueryMap params: Map<String, String>): Observable<PulsateGetDataDTO>

    /**
     * updateUser and updateUserKotlin hit the same endpoint; the first returns an Observable for Rx
     * use, the second suspends and throws on failure instead of returning an Observable.
     */
    @POST("/api/mobile/v4/users/update")
    fun updateUser(@Body request: PulsateUpdateDataBody): Observable<Any>

    /**
     * As a suspend function, Retrofit performs the request as soon as it is invoked, with no
     * subscribe step, and returns the decoded body.
     */
    @POST("/api/mobile/v4/users/update")
    suspend fun updateUserKotlin(@Body request: PulsateUpdateDataBody): Any
}
