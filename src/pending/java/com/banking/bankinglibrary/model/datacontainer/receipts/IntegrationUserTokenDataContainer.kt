package com.banking.bankinglibrary.model.datacontainer.receipts

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.annotations.SerializedName

/**
 * Keys come from SerializedName, so property names may change freely while the wire names must
 * stay exactly as written.
 */
data class IntegrationUserTokenDataContainer(
    @SerializedName("integrationUserId") val integrationUserId: String,
    @SerializedName("integrationUserTokenId") val integrationUserTokenId: String,
    @SerializedName("integrationUserToken") val integrationUserToken: String,
    @SerializedName("integrationUserTokenExternalId") val integrationUserTokenExternalId: String
) : BaseDataContainer()
