/*
 * Configures the Segmint feature with an on/off flag and optional zone settings for the accounts
 * page.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

data class SegmintConfiguration(
    val enabled: Boolean= false,
    val accountsPageMap : SegmintZoneConfig? = null
    ) : FeatureConfiguration {

    @Parcelize
    data class SegmintZoneConfig(
        val zoneId: String,
        val maxCount: Int?
        ): Parcelable
}
