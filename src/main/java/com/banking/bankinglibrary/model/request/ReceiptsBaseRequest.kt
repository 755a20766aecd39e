package com.banking.bankinglibrary.model.request

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException
import com.banking.bankinglibrary.utils.Utils
import com.intuit.security.SecureVaultException
import java.net.UnknownHostException

/**
 * The receipts requests: JSON against the receipts service base URL, with the common headers and
 * a JSON Accept entry. A request that sends no body returns null from getRequestBody.
 */
abstract class ReceiptsBaseRequest : BaseRequestCreator() {

    val baseUrl: String? = Utils.getStringOrNull(R.string.sensibill_base_url)

    init {
        setContentType(CONTENT_TYPE_JSON)
    }

    override fun getRequestBody(): String? = null

    @Throws(UnknownHostException::class, GWSecurityException::class, SecureVaultException::class)
    override fun getRequestHeaders(): MutableMap<String, String> {
        val headers = getCommonHeaders()
        headers[Utils.getStringOrNull(R.string.accept)] = CONTENT_TYPE_JSON
        return headers
    }
}
