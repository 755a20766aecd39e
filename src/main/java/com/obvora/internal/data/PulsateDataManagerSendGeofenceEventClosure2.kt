/*
 * Takes a built geofence event body, appends its JSON form to a geofence log record, and then
 * hands the body to the request manager's send call, returning that observable.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.room.logs.models.PulsateGeofenceLogDBO
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.Observable

internal class PulsateDataManagerSendGeofenceEventClosure2(
    val pulsateGeofenceLogDBO: PulsateGeofenceLogDBO, val manager: PulsateDataManager
) : (PulsateSendGeofenceEventsBody) -> Observable<Any> {
    override fun invoke(sendGeofenceEventsBody: PulsateSendGeofenceEventsBody): Observable<Any> {
        // The log record is changed in place, so each invocation adds another block to the same
        // details text; trimIndent turns the template into "Request Body - {json}" followed by two
        // newlines.
        pulsateGeofenceLogDBO.geofenceEventDetails = pulsateGeofenceLogDBO.geofenceEventDetails + """
     Request Body - ${PulsateUtils.gson.toJson(sendGeofenceEventsBody)}


                """.trimIndent()
        // The body is logged before the request is made, so it appears in the log even if the send
        // later fails.
        return manager.mPulsateRequestManager.sendGeofenceEvent(sendGeofenceEventsBody)
    }
}
