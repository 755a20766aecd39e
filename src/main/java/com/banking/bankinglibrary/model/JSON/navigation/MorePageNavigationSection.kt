/*
 * Adapts one titled section of navigation items, with an optional icon URL, to the ExpandableGroup
 * interface by returning the constructor values unchanged; the item count is the list size.
 */
package com.banking.bankinglibrary.model.JSON.navigation

import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import models.ExpandableGroup

data class MorePageNavigationSection(
    var mTitle: String,
    var sectionIconUrl: String?,
    var mItems: List<Item> = ArrayList()
) : ExpandableGroup<Item> {
    override fun getTitle(): String {
        return mTitle
    }

    override fun getIconUrl(): String? {
        return sectionIconUrl
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun getItems(): List<Item> {
        return mItems
    }
}
