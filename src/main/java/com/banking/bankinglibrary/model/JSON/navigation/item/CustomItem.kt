/*
 * Navigation item carrying a url; its type getter always returns CUSTOM, ignoring the type
 * argument passed to the Item constructor.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class CustomItem(
        @SerializedName("url") val url: String,
        id: String,
        featureId: String,
        speedBumpText: String?,
        type: Item.Type
) : Item(id, featureId, speedBumpText, type) {

    override val type: Type
        get() = Type.CUSTOM
}
