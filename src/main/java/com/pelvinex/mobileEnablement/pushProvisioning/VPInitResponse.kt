/*
 * Result holder with one field, signedNonce, kept as a String.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPInitResponse(
    val signedNonce: String
)
