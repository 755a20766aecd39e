/*
 * Widget listing navigation items by itemIds. Its column count defaults to ONE_COLUMN and its icon
 * position to ITEM.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.google.gson.annotations.SerializedName

class NavigationListWidget(
        @SerializedName("itemIds") val itemIds: List<String>,
        @SerializedName("columnCount") val columnCount: ColumnCount = ColumnCount.ONE_COLUMN,
        @SerializedName("iconPosition") val iconPosition: IconPosition = IconPosition.ITEM,
        id: String,
        type: String
) : Widget(id, type) {

    /**
     * Yields "NAVIGATION_LIST" through Type.toString, whatever type string the constructor
     * received.
     */
    override val type: String
        get() = Type.NAVIGATION_LIST.toString()

    enum class ColumnCount(val value: String) {
        ONE_COLUMN("ONE_COLUMN"), TWO_COLUMN("TWO_COLUMN");
    }

    enum class IconPosition(val value: String) {
        ITEM("ITEM"), MENU_GROUP("MENU_GROUP"), ALL("ALL"), NONE("NONE");
    }
}
