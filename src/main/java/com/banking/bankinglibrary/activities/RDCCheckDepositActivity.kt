/*
 * Runs remote check deposit in one container. When TIN is enabled the flow starts at a TIN
 * selection fragment, otherwise directly at the deposit fragment. Fragments are added under string
 * tags that showExitDialog and the back handling later look up. A deposit receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import app.data.AppSession
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.RDCCheckDepositFragment
import com.banking.bankinglibrary.activities.fragment.RDCTinSelectionFragment
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.RDCWrapper
import alerts.TinAccountViewModel
import com.alvetec.rdcframework.activities.DepositFragment
import logging.Logger

class RDCCheckDepositActivity : IFSActivityController() {
    override fun onMenuItemSelected(itemId: Int): Boolean {
        if (itemId == R.id.app_header_logout) {
            showExitDialog()
            return true
        }
        return super.onMenuItemSelected(itemId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored in the shared sessionInvalid flag, read from the same intent extra that
        // MobileCashActivity uses.
        sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        setMenuVisibility(0)
        viewModel.logInit()
        setContentViewWithFragments(R.layout.activity_rdc_check_deposit, IntArray(0))

        // The tag stored with each fragment must match the literal strings used in showExitDialog
        // and onKeyDown.
        val (fragment, tag) = if (!AppSession.getInstance().isTinEnabled) {
            RDCCheckDepositFragment() to "RDCCheckDepositFragment"
        } else {
            RDCTinSelectionFragment() to "RDCTinSelectionFragment"
        }

        addFragmentWithTag(
            fragment,
            fragmentContainerId,
            tag
        )
        // Paired with the unregister call in onDestroy.
        RDCWrapper.instance.registerDepositReceiver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("Destroy")
        RDCWrapper.instance.unregisterDepositReceiver(this)
    }

    /**
     * Tries the deposit tag first, then the TIN tag. The fragment only builds dialog 101 when one
     * is found and is a BaseFragment, but showDialog(101) runs in every case.
     */
    fun showExitDialog() {
        val fragment =
            supportFragmentManager.findFragmentByTag("RDCCheckDepositFragment") ?: supportFragmentManager.findFragmentByTag("RDCTinSelectionFragment")
        if (fragment is BaseFragment) {
            dialogFragment = fragment
            dialogFragment.createDialogFor(101)
        }
        showDialog(101)
    }


    /**
     * Overridden method  - override back press even to handle RDC workflow
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var returnValue = true
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(fragmentContainerId)
            // When the action bar display is disabled, back shows the exit dialog instead of
            // navigating.
            if (actionBarHelper.isDisplayEnabled()) {

                if (fragment is RDCCheckDepositFragment || fragment is DepositFragment) {
                    supportFragmentManager.popBackStackImmediate()
                    // If no TIN selection fragment exists, the flow began at the deposit screen,
                    // so popping leaves nothing to show and the activity closes. Otherwise the
                    // user is back at TIN selection, and the loaded state and RDC resources are
                    // reset for another pick.
                    if (supportFragmentManager.findFragmentByTag("RDCTinSelectionFragment") == null) {
                        unregisterFragment(fragmentContainerId)
                        finish()
                    } else {
                        viewModel.setLoaded(false)
                        RDCWrapper.instance.cleanup()
                    }

                } else if (fragment is RDCTinSelectionFragment) {
                    unregisterFragment(fragmentContainerId)
                    finish()
                } else {
                    returnValue = super.onKeyDown(keyCode, event)
                }
            } else {
                showExitDialog()
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event)
        }
        return returnValue
    }

    val fragmentContainerId: Int = R.id.rdc_alvetec_fragment_container

    override fun getNavigationItem(): StaticNavigationItem {
        // The navigation item follows the same TIN setting that chose the starting fragment in
        // onCreate.
        return if (AppSession.getInstance().isTinEnabled) StaticNavigationItem.BMA_RDC else StaticNavigationItem.RDC
    }

    /**
     * Created lazily by viewModels(); onCreate first uses it after super.onCreate through logInit.
     */
    val viewModel: TinAccountViewModel by viewModels()
}
