package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import json.JsonName

/**
 * Both labels default to empty LocalizationLabel instances, so readers never see null.
 */
class HistorySectionsConfiguration {

    @JsonName("postedLabel")
    val postedLabel: LocalizationLabel = LocalizationLabel()

    @JsonName("pendingLabel")
    val pendingLabel: LocalizationLabel = LocalizationLabel()
}
