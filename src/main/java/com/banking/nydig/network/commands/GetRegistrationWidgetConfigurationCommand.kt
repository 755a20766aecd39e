/*
 * Requests the registration widget configuration and reports it to a listener. onExecute calls the
 * configuration endpoint with ConfigType.REGISTRATION_WIDGET's value, "regWidget", and enqueues
 * the command as its own callback. onSuccess or onFailure forwards the outcome to the listener's
 * matching method.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.net.NydigAPICommand

class GetRegistrationWidgetConfigurationCommand(val context: Context,  val getRegistrationWidgetConfigurationCommandListener: GetRegistrationWidgetConfigurationCommandListener): NydigAPICommand<NydigResponseModel>(getRegistrationWidgetConfigurationCommandListener, context)  {
    override fun onExecute() {
        // The response model is the same NydigResponseModel that the feature configuration uses;
        // only the query value selects a different configuration.
        api.getCryptoCurrencyConfiguration(queryParam = ConfigType.REGISTRATION_WIDGET.value).enqueue(this)
    }

    /**
     * The body goes to the listener unchanged, even when it is null.
     */
    override fun onSuccess(responseData: NydigResponseModel?) {
        getRegistrationWidgetConfigurationCommandListener.onGetRegistrationWidgetConfigurationSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getRegistrationWidgetConfigurationCommandListener.onGetRegistrationWidgetConfigurationFailure(errorResponse)
    }
    /**
     * Listener
     */
    interface GetRegistrationWidgetConfigurationCommandListener: BaseCommand.CommandListener {

        fun onGetRegistrationWidgetConfigurationSuccess(response: NydigResponseModel?)

        fun onGetRegistrationWidgetConfigurationFailure(response: ErrorResponse)
    }
}
