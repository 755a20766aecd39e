/*
 * A closed set of error kinds delivered to IPulsateErrorListener, each subclass fixing its own
 * type string, so a when over PulsateError covers every case and callers can match on either the
 * class or the type.
 */
package com.obvora.external.pulsate.common

sealed class PulsateError(val type: String, val message: String, val exception: Exception?) {

    class INAPP(message: String, exception: Exception?): PulsateError("PULSATE_INAPP_ERROR", message, exception)
    class PUSH(message: String, exception: Exception?): PulsateError("PULSATE_PUSH_ERROR", message, exception)
    class SESSION(message: String, exception: Exception?): PulsateError("PULSATE_SESSION_ERROR", message, exception)
    class NETWORK(message: String, exception: Exception?): PulsateError("PULSATE_NETWORK_ERROR", message, exception)
    class UNAUTHORIZED(message: String, exception: Exception?): PulsateError("PULSATE_UNAUTHORIZED_ERROR", message, exception)

}
