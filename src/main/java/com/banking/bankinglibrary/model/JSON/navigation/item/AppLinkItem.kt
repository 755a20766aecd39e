/*
 * Navigation item carrying an appId; its type getter always returns APPLINK, ignoring the type
 * argument passed to the Item constructor.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class AppLinkItem(
        @SerializedName("appId") val appId: String,
        id: String,
        featureId: String,
        speedBumpText: String?,
        type: Item.Type
) : Item(id, featureId, speedBumpText, type) {

    override val type: Type
        get() = Type.APPLINK
}
