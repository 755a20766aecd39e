/*
 * Shows the details of a single approval item. The item is read from the launch intent on first
 * creation, or from the saved bundle after recreation, always under the key from R.string.target,
 * and it is saved back under that key. The action bar title is built from the item's type name,
 * and each resume sends an analytics event chosen by the item's type. The detail content comes
 * from the fragment declared in the layout, and the home menu item returns to the home screen
 * through Navigator.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import navigation.Navigator
import app.support.ApprovalFormatter
import tracking.AnalyticsTracker

class ApprovalDetailActivity : IFSActivityController() {

    var approvalItem: ApprovalItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.initFeatureFlags()

        // A null savedInstanceState means a fresh launch, so the item comes from the intent;
        // otherwise the copy saved in onSaveInstanceState is used. Either source can yield null,
        // and the later steps accept a null item.
        approvalItem = if (savedInstanceState == null) {
            intent.getParcelableExtra(Utils.getStringOrNull(R.string.target))
        } else {
            savedInstanceState.getParcelable(Utils.getStringOrNull(R.string.target))
        }
        // The title is built even when approvalItem is null, in which case buildTitle passes a
        // null type name to the format string.
        setActionBarTitle(buildTitle(approvalItem))

        // UI Controls
        setContentViewWithFragments(R.layout.approval_detail_activity, intArrayOf(R.id.fragment_approvaldetail))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    // Handling Home Button Selection
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Home Button
            R.id.home -> {
                Navigator.goHome(this)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters from the shared cache, matching the register call in onResume so this
        // activity is only registered while it is in the foreground.
        Utils.getSharedCache().unregister(this)
    }

    public override fun onResume() {
        super.onResume()
        Utils.getSharedCache().register(this)
        // Runs on every resume, so returning to this screen from another one records the screen
        // event again.
        trackScreen(approvalItem)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This must use the same key that onCreate reads, or the item is lost when the activity is
        // recreated.
        outState.putParcelable(Utils.getStringOrNull(R.string.target), approvalItem)
    }

    // region Supporting Methods

    fun buildTitle(approvalItem: ApprovalItem?): String {
        // The type name is looked up only for a non-null item; a null item gives a null argument
        // for the approval_details_title string.
        val type: String? = if (approvalItem != null) ApprovalFormatter.ApprovalTypeNames.getTypeName(approvalItem.type) else null
        return Utils.getStringForId(R.string.approval_details_title, type)
    }

    // Approval types: 0 payments, 1 templates, 2 users
    fun trackScreen(current: ApprovalItem?) {
        // Type 0 tracks payments, 1 tracks templates and 2 tracks users. Any other type, or a null
        // item, tracks nothing.
        when (current?.type) {
            0 -> AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_DETAILS_PAYMENTS)
            1 -> AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_DETAILS_TEMPLATES)
            2 -> AnalyticsTracker.track(IfsAppState.TRACK_APPROVAL_DETAILS_USERS)
        }
    }

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.BMA_APPROVAL
    }

    // endregion
}
