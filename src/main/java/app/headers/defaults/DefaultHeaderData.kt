/*
 * Supplies the headers that NetworkApi adds to each call. Before login it returns the plain common
 * headers; after login it returns headers signed for the call's path and method.
 */
package app.headers.defaults

import app.data.AppSession
import app.headers.RequestHeaderData
import com.banking.bankinglibrary.model.request.BaseRequestCreator
import com.banking.bankinglibrary.utils.RequestHeaders

/**
 * The app's common headers, signed with the login vault's keys once the user is logged in.
 */
class DefaultHeaderData : RequestHeaderData() {

    override fun buildHeaders(path: String, method: String): MutableMap<String, String> {
        if (!AppSession.getInstance().isLoggedIn()) {
            return RequestHeaders.getHeaders()
        }
        return RequestHeaders.getSignedHeaders(path, methodCode(method))
    }

    /**
     * The match ignores case, so "post" maps like "POST". Any other method, such as PATCH or HEAD,
     * is signed as a GET.
     */
    private fun methodCode(method: String): Int = when (method.uppercase()) {
        "POST" -> BaseRequestCreator.REQUEST_METHOD_POST
        "DELETE" -> BaseRequestCreator.REQUEST_METHOD_DELETE
        "PUT" -> BaseRequestCreator.REQUEST_METHOD_PUT
        else -> BaseRequestCreator.REQUEST_METHOD_GET
    }
}
