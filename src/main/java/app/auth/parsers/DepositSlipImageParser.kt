/*
 * Reads a deposit slip image response body into a DepositSlipImageDataContainer with the inherited
 * serializer, and does not store it in the session.
 */
package app.auth.parsers

import app.http.HttpResponse
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer

class DepositSlipImageParser : ApiResponseHandler() {

    override fun parseData(response: HttpResponse): BaseDataContainer? {
        return serializer.read(DepositSlipImageDataContainer::class.java, String(response.body))
    }
}
