/*
 * Holds the localized labels for the posted and pending history sections. When the JSON omits a
 * key, that label keeps a default-constructed LocalizationLabel.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.google.gson.annotations.SerializedName

class HistorySectionsConfiguration {

    @SerializedName("postedLabel")
    val postedLabel: LocalizationLabel = LocalizationLabel()

    @SerializedName("pendingLabel")
    val pendingLabel: LocalizationLabel = LocalizationLabel()
}
