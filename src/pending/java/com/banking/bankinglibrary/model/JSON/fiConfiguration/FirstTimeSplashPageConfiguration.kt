package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.google.gson.annotations.SerializedName

/**
 * Defaults to disabled when "enabled" is missing from the payload.
 */
class FirstTimeSplashPageConfiguration : FIConfiguration {

    @SerializedName("enabled")
    val isEnabled: Boolean = false
}
