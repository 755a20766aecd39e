/*
 * Navigation item listing widgetIds; its type getter always returns PAGE, so the constructor's
 * type argument never shows on reads.
 */
package com.banking.bankinglibrary.model.JSON.navigation.item

import com.google.gson.annotations.SerializedName

class PageItem(
        @SerializedName("widgetIds") val widgetIds: List<String>,
        id: String,
        featureId: String,
        speedBumpText: String?,
        type: Item.Type
) : Item(id, featureId, speedBumpText, type) {

    override val type: Type
        get() = Type.PAGE
}
