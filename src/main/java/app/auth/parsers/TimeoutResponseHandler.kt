package app.auth.parsers

import app.http.HttpResponse

/**
 * Answers a successful response with STATUS_SUCCESS and no parsing, and leaves any unsuccessful
 * response to ApiResponseHandler.handle.
 */
class TimeoutResponseHandler : ApiResponseHandler() {

    // A successful response is reported as status 2002
    override fun handle(response: HttpResponse?): Int {
        return when {
            isSuccessful(response) -> STATUS_SUCCESS
            else -> {
                return super.handle(response)
            }
        }
    }
}
