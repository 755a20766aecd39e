package com.banking.landaro

import android.app.Application
import com.banking.core.models.response.OndotSessionsResponse

/**
 * Success callback for the sessions fetch: hands the app token, FI token and domain from the
 * response to LandaRoConfigurator.initializeLandaRo.
 */
internal class LandaRoConfiguratorSetupCardAppClosure(private val app: Application) : (OndotSessionsResponse) -> Unit {
    override fun invoke(ondotResponse: OndotSessionsResponse) {
        onSessionsReceived(ondotResponse)
    }

    private fun onSessionsReceived(ondotResponse: OndotSessionsResponse) {
        LandaRoConfigurator.initializeLandaRo(
            app,
            ondotResponse.appToken,
            ondotResponse.fiToken,
            ondotResponse.domain
        )
    }
}
