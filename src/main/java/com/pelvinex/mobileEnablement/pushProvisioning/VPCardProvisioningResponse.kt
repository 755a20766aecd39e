/*
 * Carries one VPProvisionStatus value as its only field.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPCardProvisioningResponse(val status: VPProvisionStatus)
