package com.banking.bankinglibrary.model.datacontainer.receipts

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the JSON key in its SerializedName; renaming a property is safe, but changing
 * the annotation string breaks parsing.
 */
data class IntegrationUserDataContainer(
    @SerializedName("institutionId") val institutionId: String,
    @SerializedName("institutionUserId") val institutionUserId: String,
    @SerializedName("integrationId") val integrationId: String,
    @SerializedName("integrationUserExternalId") val integrationUserExternalId: String,
    @SerializedName("integrationUserId") val integrationUserId: String,
    @SerializedName("integrationUserInternalId") val integrationUserInternalId: String
) : BaseDataContainer()
