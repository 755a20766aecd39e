/*
 * Activity that shows one user's details in a fragment layout. It takes the user from the
 * launching intent on first creation, or from saved state after the activity is recreated. Saved
 * state is written under the same resource-derived key, so both reads line up. The shared cache
 * registration follows the visible lifetime: it is added in onResume and removed in onPause. A
 * state for the approval user details screen is tracked on every resume.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.utils.Utils
import navigation.Navigator
import tracking.AnalyticsTracker

open class UserDetailActivity : IFSActivityController() {

    /**
     * Exposed as a plain Java field. It is null when neither the intent nor the saved state
     * carries a user under the key.
     */
    @JvmField
    var user: UserAccessConfiguration.User? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.initFeatureFlags()

        // If savedInstanceState is null, this is a fresh launch, so the intent is read. Otherwise
        // the value written by onSaveInstanceState is restored.
        user = if (savedInstanceState == null) {
            intent.getParcelableExtra(Utils.getStringOrNull(R.string.target))
        } else {
            savedInstanceState.getParcelable(Utils.getStringOrNull(R.string.target))
        }
        // The user is assigned before the content view and its fragments are set up.
        actionBarHelper.setSubtitleText(Utils.getStringOrNull(R.string.user_details))

        setContentViewWithFragments(R.layout.user_detail_activity, intArrayOf(R.id.fragment_userdetail))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true lets the menu be displayed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up arrow is handled by Navigator. Every other item goes to the superclass.
        return if (android.R.id.home == item.itemId) {
            Navigator.navigateUp(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    public override fun onPause() {
        super.onPause()
        Utils.getSharedCache().unregister(this)
    }

    public override fun onResume() {
        super.onResume()
        Utils.getSharedCache().register(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_USERS)
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Stored under the same key that onCreate reads back.
        savedInstanceState.putParcelable(Utils.getStringOrNull(R.string.target), user)
    }
}
