/*
 * Navigation item grouping others by itemIds, which may be null; its type getter always returns
 * MENU_GROUP, whatever the constructor received.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class SectionItem(
        @SerializedName("itemIds") val itemIds: List<String>?,
        id: String,
        featureId: String,
        speedBumpText: String?,
        type: Item.Type
) : Item(id, featureId, speedBumpText, type) {

    override val type: Type
        get() = Type.MENU_GROUP
}
