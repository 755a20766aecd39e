/*
 * Requests the offers for one Segmint zone and passes the result to a listener. The constructor
 * fixes zoneId and maxOffers, and onExecute sends them with the getSegmintZones call, queued with
 * this command as callback. onSuccess or onFailure later forwards the outcome to
 * GetSegmintZoneCommandListener, which is also given to ApiCommand as its CommandListener.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.SegmintZoneResponseModel
import logging.Logger

class GetSegmintZoneCommand(val context: Context,
                            val zoneId: String,
                            val maxOffers: Int?,
                            val getSegmintZoneCommandListener: GetSegmintZoneCommandListener): ApiCommand<SegmintZoneResponseModel>(getSegmintZoneCommandListener, context) {

    override fun onSuccess(model: SegmintZoneResponseModel?) {
        Logger.info("Segmint Offers Response data received!")
        getSegmintZoneCommandListener.onSegmintZoneLoaded(model)
    }

    override fun onExecute() {
        Logger.info("Segmint Executing GetOffers request!")
        // zoneId and a possibly null maxOffers go to getSegmintZones unchanged, and this class
        // sets no default limit of its own.
        api.getSegmintZones("segmint", zoneId, maxOffers).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.error("Segmint Error response received!")
        getSegmintZoneCommandListener.onSegmintZoneError(errorResponse)
    }

    interface GetSegmintZoneCommandListener: CommandListener{
        fun onSegmintZoneLoaded(model: SegmintZoneResponseModel?)
        fun onSegmintZoneError(errorResponse: ErrorResponse)
    }

}
