/*
 * Key constants for VPInitRequest.otherInfo, under which the TSP issuer name and service ID are
 * passed.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

class VPInitExtras {
    companion object {
        const val SAMSUNG_PAY_TSP_ISSUER_NAME = ""
        const val SAMSUNG_PAY_SERVICE_ID = ""
    }
}
