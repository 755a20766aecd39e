package com.banking.bankinglibrary.activities

import android.os.Bundle
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.UserAccessFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem

/**
 * Business user access screen: hosts UserAccessFragment in the base layout's dynamic content.
 */
class UserAccessActivity : IFSActivityController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From the bottom navigation menu, the up arrow is hidden.
        sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarHelper.setDisplayEnabled(!sessionInvalid)
        initBottomNav()
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            addFragmentWithBackStack(UserAccessFragment(), R.id.dynamic_content, false)
        }
    }

    public override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.BMA_USER_ACCESS
    }
}
