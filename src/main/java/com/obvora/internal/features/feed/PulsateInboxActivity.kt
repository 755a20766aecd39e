/*
 * Hosts the inbox navigation graph and drives it from a view model. createIntent packs the launch
 * extras into an intent. onCreate inflates the layout and observes three live streams: user data
 * starts fragment loading from those extras once authorized, alert messages open a dialog, and
 * destinations go to the nav controller.
 */
package com.obvora.internal.features.feed

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.obvora.R
import com.obvora.databinding.ActivityInboxBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.feed.feed.ui.PulsateFeedViewModel

class PulsateInboxActivity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun createIntent(
            startActivity: String?,
            guid: String?,
            expiry: String?,
            ctaOrigin: PulsateConstants.CTAOrigin?
        ): Intent {
            // Built from the application context rather than an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed to start it. CLEAR_TOP clears activities above an
            // existing inbox in the task.
            return Intent(PulsateProvider.getDI().application(), PulsateInboxActivity::class.java).apply {
                // These keys form the bundle that mViewModel.loadFragment later receives whole as
                // intent.extras.
                putExtra("PULSATE_ACTIVITY_NAME", startActivity)
                putExtra("PULSATE_GUID", guid)
                putExtra("PULSATE_EXPIRY", expiry)
                putExtra("PULSATE_CTA_ORIGIN", ctaOrigin)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }

    }

    /**
     * Nullable so onDestroy can drop the binding and its view tree.
     */
    private var mBinding: ActivityInboxBinding? = null
    /**
     * Activity-scoped, so it survives configuration changes, and its live data replays the latest
     * value to the observers registered again in onCreate.
     */
    private val mViewModel: PulsateInboxViewModel by viewModels()
    private val mFeedViewModel: PulsateFeedViewModel by viewModels()

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The nullable cast turns a missing fragment into null, which falls through to the default
        // back handling.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.pulsate_nav_host_fragment) as NavHostFragment?

        // Check if we're in the root task and have no back stack
        if (isTaskRoot
            && navHostFragment != null
            && navHostFragment.childFragmentManager.backStackEntryCount == 0
            && supportFragmentManager.backStackEntryCount == 0) {

            // Trigger shared element return animation
            finishAfterTransition()
        } else {
            // Proceed with default back behavior
            super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityInboxBinding.inflate(layoutInflater)
        mBinding = binding
        setContentView(binding.root)

        //region Observers
        mViewModel.getPulsateUserDataLiveData().observe(this) { data ->
            if (data == null)
                return@observe
            // Unauthorized updates are ignored, and a later authorized emission still triggers
            // loading.
            if (!data.isAuthorized)
                return@observe
            if (intent == null)
                return@observe
            // Skips a relaunch from recents, whose extras are the stale ones from the original
            // launch.
            if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) {
                return@observe
            }
            // Runs on every qualifying emission, so repeated user-data updates reload from the
            // same extras.
            mViewModel.loadFragment(intent.extras)
        }
        // Each non-empty message opens a new dialog whose OK button only dismisses it.
        mViewModel.getAlertMessageLiveData().observe(this@PulsateInboxActivity) { message ->
            if (message == null || message.isEmpty()) {
                return@observe
            }
            AlertDialog.Builder(this)
                .setTitle("Notification Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> }
                .show()
        }
        mViewModel.getNavigationDestinationLiveData().observe(this) { destination ->
            if (destination == null) {
                return@observe
            }
            // A failed navigate, such as one to a destination unreachable from the current
            // location, is reported instead of crashing the activity.
            try {
                Navigation.findNavController(this, R.id.pulsate_nav_host_fragment).navigate(destination)
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        }
        //endregion
    }

    override fun onDestroy() {
        super.onDestroy()
        mBinding = null
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when there is nothing to navigate up to.
        return Navigation.findNavController(this, R.id.pulsate_nav_host_fragment).navigateUp()
    }

}
