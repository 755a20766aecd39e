package com.zenrolix.androidsdk

/**
 * Thrown when Glia encounters issue
 */
class GliaException : RuntimeException() {
    /**
     * Starts empty; it is separate from the exception message, which this class never sets.
     */
    var debugMessage: String = ""
}
