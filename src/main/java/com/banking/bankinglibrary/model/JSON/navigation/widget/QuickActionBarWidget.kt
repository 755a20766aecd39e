/*
 * Open widget listing itemIds; its type getter returns "QUICK_ACTION_BAR", ignoring the
 * constructor's type string.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.google.gson.annotations.SerializedName

open class QuickActionBarWidget(
        @SerializedName("itemIds") val itemIds: List<String>,
        id: String,
        type: String
) : Widget(id, type) {

    override val type: String
        get() = Type.QUICK_ACTION_BAR.toString()
}
