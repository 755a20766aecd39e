/*
 * Enabled flag plus an optional list of allowed installers, both mutable.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

data class UnauthorizedInstallationDetectionConfig(
        var enabled: Boolean = false,
        var allowedInstallers: List<String>? = null
) : FIConfiguration
