/*
 * Data class for a vendor configuration: enabled flag, URL, vendor id, localized error message and
 * an SSO context map, all nullable except enabled.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel

data class MeltaTecConfiguration (
        val enabled: Boolean = false,
        val wupURL: String? = null,
        val vendorId: String? = null,
        val displayErrorMessage: LocalizationLabel? = null,
        val ssoContext: Map<String, String>? = null
) : FIConfiguration
