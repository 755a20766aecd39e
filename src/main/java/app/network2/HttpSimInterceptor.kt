/*
 * An OkHttp interceptor that never calls chain.proceed, so every request is answered by the
 * HttpSim Parser instead of the network. It rebuilds an HTTP request line from the method, path
 * and query, passes the body text along, and turns the simulated result into an OkHttp Response. A
 * result with a body keeps its status and content type; any other result becomes an empty 500.
 */
package app.network2

import com.di.httpsim.Parser
import logging.Logger
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class HttpSimInterceptor : Interceptor {
	/**
	 * Writes the body into an okio Buffer and reads it back as UTF-8, returning null when the
	 * request has no body.
	 */
	fun bodyToString(body : RequestBody?) : String? {
		var bodyString : String? = null
		if(body != null) {
			val buffer : Buffer = Buffer()
			body.writeTo(buffer)
			bodyString = buffer.readUtf8()
		}
		return bodyString
	}

	override fun intercept(chain : Interceptor.Chain) : Response {
		val request : Request = chain.request()

        val requestPath : String = request.url.encodedPath


        var requestQuery : String? = request.url.encodedQuery
        val requestPathWithQuery : String = if(requestQuery != null) {
            "$requestPath?$requestQuery"
        } else {
            requestPath
        }

        // For example, GET /v1/epoxy/accounts?internal=false becomes "GET
        // /v1/epoxy/accounts?internal=false HTTP/1.1".
        val httpSimRequest : String = "${request.method} ${requestPathWithQuery} HTTP/1.1"

        Logger.appLogger.log("Demo App HttpSim RequestUrl:  %s", httpSimRequest)

		// Passes an empty header map, so the original request headers are not forwarded.
		val httpSimResponse = Parser.getInstance().getResponse(
            httpSimRequest,
            emptyMap(),
            bodyToString(request.body)
        )

		val response = Response.Builder().protocol(Protocol.HTTP_1_1)

		when{
			httpSimResponse.getBody() != null -> {
				response.message("")
				response.code(httpSimResponse.getStatusCode())
				// Uses the simulated Content-type header when present and otherwise defaults to
				// application/json.
				val responseContentType = (httpSimResponse.getHeaders().get("Content-type") ?: "application/json").toMediaType()
				response.addHeader("is_Valid_Response", "true")
				response.body(httpSimResponse.getBody().toResponseBody(responseContentType))
			}
			else -> {
                response.message("")
                response.body("".toResponseBody(jsonMediaType))
                response.code(500)
			}
		}

        Logger.appLogger.log("Demo App HttpSim Response:  %s", httpSimResponse.getBody() ?: "Empty HttpSim Response")

		return response.addHeader("Content-type", "application/json").request(request).build()
	}

    companion object {
        private val jsonMediaType : MediaType? = "application/json".toMediaType()
    }
}
