/*
 * Requests the feature configuration and reports it to a listener. onExecute calls the shared
 * configuration endpoint with ConfigType.FEATURE's value, "feature", and enqueues the command as
 * its own callback. onSuccess or onFailure then forwards the result.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetNydigFeatureConfigurationCommand(val context: Context, val nydigFeatureConfigurationCommandListener:GetNydigFeatureConfigurationCommandListener): NydigAPICommand<NydigResponseModel>(nydigFeatureConfigurationCommandListener, context){
    override fun onExecute() {
        // Uses the same endpoint as the registration widget command; only the query value differs.
        api.getCryptoCurrencyConfiguration(queryParam = ConfigType.FEATURE.value).enqueue(this)
    }

    /**
     * Null responses are passed through to the listener.
     */
    override fun onSuccess(responseData: NydigResponseModel?) {
        nydigFeatureConfigurationCommandListener.onGetNydigFeatureConfigurationSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        nydigFeatureConfigurationCommandListener.onGetNydigFeatureConfigurationFailure(errorResponse)
    }

    /**
     * Listener
     */
    interface GetNydigFeatureConfigurationCommandListener: BaseCommand.CommandListener {

        fun onGetNydigFeatureConfigurationSuccess(response: NydigResponseModel?)

        fun onGetNydigFeatureConfigurationFailure(response: ErrorResponse)
    }
}
