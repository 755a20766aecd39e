package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * A request object used to provide configuration details for the SDK initialization.
 */
data class VPInitRequest(

    /**
     * The environment in which the SDK is running.
     */
    val environment: String,

    /**
     * The mobile application ID associated with your registered app.
     */
    val appId: String,

    /**
     * Additional information to be passed to the SDK during initialization.
     * You can also use this to pass values for TSP Issuer Name and Service ID to the SDK.
     * Use the keys from [VPInitExtras] to pass these values to the SDK.
     */
    val otherInfo: Map<String, Any>? = null
)
