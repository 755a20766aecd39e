/*
 * Navigation item with a url plus options that default to an empty SDK list, an empty browserType
 * and false flags. Its type getter always returns SSO.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.banking.core.models.response.LabelModel
import com.google.gson.annotations.SerializedName

class SSOItem(
        @SerializedName("url") val url: String,
        @SerializedName("sdks") val sdks: MutableList<NavigationLinkSDK> = mutableListOf(),
        @SerializedName("browserType") val browserType: String = "",
        @SerializedName("hideToolBar") val hideToolbar: Boolean = false,
        @SerializedName("secondaryPopupEnabled") val secondaryPopupEnabled: Boolean = false,
        id: String,
        featureId: String,
        speedBumpText: String?,
        type: Item.Type
) : Item(id, featureId, speedBumpText, type) {

    override val type: Type
        get() = Type.SSO

    /**
     * Each entry has an id and a whitelistDomains list; both start empty.
     */
    class NavigationLinkSDK {
        @SerializedName("id")
        val id: String = ""
        @SerializedName("whitelistDomains")
        val whitelistDomains: MutableList<String> = mutableListOf()
    }

    /**
     * Merges labelModel into the existing label. Does nothing when label is null.
     */
    fun setLabel(labelModel: LabelModel) {
        label?.addLocalizationLabel(labelModel)
    }
}
