/*
 * Parses remote deposits responses with Gson, stores the container on AppSession as
 * rdcRemoteDeposits and logs the parsed result. On errors it logs the raw body and then delegates.
 */
package app.auth.parsers

import app.data.AppSession
import app.http.HttpResponse
import logging.Logger
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer
import com.google.gson.GsonBuilder
import app.network.ErrorResponseHandler

class RemoteDepositsParser : ErrorResponseHandler() {

    override fun onParseError(response: HttpResponse): ErrorDataContainer {
        // Logs the raw body before delegating, so the text is recorded even though the parent
        // builds the returned container.
        Logger.log("RDC remote deposits error: " + String(response.body))
        return super.onParseError(response)
    }

    override fun parseData(response: HttpResponse): BaseDataContainer {
        val container: RDCGetRemoteDepositsDataContainer = GsonBuilder().create().fromJson(String(response.body), RDCGetRemoteDepositsDataContainer::class.java)
        AppSession.getInstance().rdcRemoteDeposits = container

        // Logs the container through its toString.
        Logger.log("RDC remote deposits response: " + container)
        return container
    }
}
