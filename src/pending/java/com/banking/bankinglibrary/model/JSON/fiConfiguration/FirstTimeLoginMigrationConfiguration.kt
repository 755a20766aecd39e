package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys "url" and "enabled" map to differently named properties.
 */
class FirstTimeLoginMigrationConfiguration : FIConfiguration {

    @SerializedName("url")
    val firstTimeLoginMigrationUrl: String? = null

    @SerializedName("enabled")
    val isEnabled: Boolean = false
}
