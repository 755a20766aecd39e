/*
 * Logs the JSON of a beacon event body, appends the same JSON to the given beacon log record and
 * then returns the request manager's send stream for that body.
 */
package com.obvora.internal.data

import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.util.PulsateUtils
import io.reactivex.rxjava3.core.ObservableSource

internal class PulsateDataManagerSendBeaconEventClosure2(
    private val pulsateBeaconLogDBO: PulsateBeaconLogDBO,
    private val dataManager: PulsateDataManager
) :
    (PulsateSendBeaconEventsBody) -> ObservableSource<out Any> {
    override fun invoke(sendBeaconEventsBody: PulsateSendBeaconEventsBody): ObservableSource<out Any> {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_BEACON_EVENTS,
            PulsateLogTag.PULSATE_BEACON_EVENT,
            "PulsateDataManager - sendBeaconEvent() - Request Body - ${
                PulsateUtils.gson.toJson(
                    sendBeaconEventsBody
                )
            }"
        )
        // This mutates the shared log record passed in at construction, so calling it again
        // appends again. trimIndent removes the indent and the blank first and last lines, leaving
        // each single-line entry followed by two line breaks.
        pulsateBeaconLogDBO.beaconEventDetails += """
                PulsateDataManager - sendBeaconEvent() - Request Body - ${
            PulsateUtils.gson.toJson(
                sendBeaconEventsBody
            )
        }


                """.trimIndent()
        // No request is made here; the returned ObservableSource starts the send only when it is
        // subscribed to.
        return dataManager.mPulsateRequestManager.sendBeaconEvent(
            sendBeaconEventsBody
        )
    }
}
