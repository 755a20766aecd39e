/*
 * Exception subclass with no added members; both nullable arguments go straight to Exception.
 */
package com.meltatec.client.android.sdk.contract.exceptions

class OperationFailedException(message: String?, cause: Throwable?) : Exception(message, cause) {

}
