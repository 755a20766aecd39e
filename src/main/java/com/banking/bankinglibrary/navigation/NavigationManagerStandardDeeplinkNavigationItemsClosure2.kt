/*
 * Builds a map from lowercased id to each StaticNavigationItem of type STANDARD whose name lacks
 * "BMA"; if two such items share a lowercased id, the later one wins.
 */
package com.banking.bankinglibrary.navigation

import com.banking.bankinglibrary.model.JSON.navigation.item.Item

internal object NavigationManagerStandardDeeplinkNavigationItemsClosure2: () -> HashMap<String, StaticNavigationItem> {
    override fun invoke(): HashMap<String, StaticNavigationItem> =
        StaticNavigationItem.values()
            .filter { it.type == Item.Type.STANDARD && !("BMA" in it.name) }
            .associateBy({ it.id.lowercase() }, { it })
            as HashMap<String, StaticNavigationItem>
}
