/*
 * Hosts the landing page fragment for one menu group. The "MENU_GROUP" extra is used twice: it is
 * resolved through NavigationManager to a section item whose label becomes the action bar title,
 * and it is passed unchanged to LandingPageFragment in its arguments. The
 * "IS_BOTTOM_NAVIGATION_MENU_ITEM" extra decides whether the action bar display is enabled, and
 * the status bar is made transparent before the content is inflated.
 */
package com.banking.bankinglibrary.activities

import android.graphics.Color
import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.LandingPageFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.Utils

/**
 * An Activity used to host the landing page fragment
 *
 */
class LandingPageActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent it defaults to false, which keeps the action bar display
        // enabled. Passing true turns the display off.
        sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarHelper.setDisplayEnabled(!sessionInvalid)
        Utils.setStatusBarColor(window, Color.TRANSPARENT)

        setContentViewWithFragments(R.layout.landing_page_activity_layout, intArrayOf(R.id.landing_page_fragment))

        val fragment = LandingPageFragment()

        // mark the menu group in the activity
        val menuGroup = intent.getStringExtra("MENU_GROUP")
        var untypedItem: Item? = null
        if (menuGroup != null) untypedItem = NavigationManager.getItemById(menuGroup)
        // The title comes from fetchLabel on the item found for the menu group, which is treated
        // as a SectionItem.
        setActionBarTitle((untypedItem as SectionItem).fetchLabel())
        //add the menu group to the bundle in the fragment
        val bundle = Bundle()
        bundle.putString("MENU_GROUP", menuGroup)
        fragment.arguments = bundle

        // On recreation the fragment manager restores the fragment it added earlier, so it is
        // added only on first creation. Adding it again would stack a second copy in the same
        // container. On recreation the fragment built above is discarded.
        if (savedInstanceState == null) {
            registerFragment(fragment, R.id.landing_page_fragment)
            supportFragmentManager.beginTransaction().add(R.id.landing_page_fragment, fragment).commit()
        }
    }
}
