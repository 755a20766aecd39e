/*
 * Compile-time String constants for the two environments; VPInitRequest.environment takes a plain
 * String, so it does not limit callers to these values.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

class VPEnvironment {
    companion object {
        const val SANDBOX = ""
        const val PRODUCTION = ""
    }
}
