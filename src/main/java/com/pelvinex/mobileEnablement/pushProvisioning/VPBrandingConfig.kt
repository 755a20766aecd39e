/*
 * Holds the two action bar colors that configureUIBranding takes to style the SDK UI.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

data class VPBrandingConfig(
    val actionBarBgColor: Int,
    val actionBarFontColor: Int
)
