/*
 * Navigation item with an optional url and a mutable pageType. Its type getter always returns
 * STANDARD, overriding the type passed to Item.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class StandardItem(
        @SerializedName("url") val url: String?,
        @SerializedName("pageType") var pageType: String?,
        id: String,
        featureId: String,
        speedBumpText: String?,
        type: Item.Type
) : Item(id, featureId, speedBumpText, type) {

    override val type: Type
        get() = Type.STANDARD
}
