/*
 * Hosts the pending approvals list fragment and turns the results of the screens it launched into
 * calls on that fragment. Request code 2 carries the verification result. A success flag submits a
 * decline with the transaction id and state handle. Otherwise an approval is submitted, either
 * with a VIP token or with biometric channel credentials, and result code 5000 shows a token setup
 * error instead. Request code 501 returns an updated item and a date key, which refresh the
 * selected row. A fingerprint authentication error with code 7 makes the fragment fetch token
 * enforcement. The fragment is found lazily and cached in approvalsFragment.
 */
package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.approvals.ApprovalItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.fingerprint.FingerPrintState
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import app.credentials.FingerPrintResult
import tracking.AnalyticsTracker

class ApprovalsActivity : IFSActivityController(), ApprovalsFragment.FingerprintListener {
    @JvmField
    var approvalsFragment: ApprovalsFragment? = null


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2 -> {
                when (resultCode) {
                    // Activity result was OK. Retrieve data from Intent.
                    Activity.RESULT_OK -> if (data != null) {
                        // If the success param is not passed, assume the approval was not approved
                        if (data.getBooleanExtra("oob_success_key", false)) {
                            // These keys match the ones written by
                            // ApprovalOOBActivity.finishWithResult, which sets the success flag
                            // from the event it received.
                            val trnxId = data.getStringExtra("trnxid_key")
                            val stateHandle = data.getStringExtra("state_handle_key")
                            getApprovalsFragment()!!.submitDeclineWithStateHandle(trnxId, stateHandle)

                        } else { // OOB not successful: continue with VIP token or biometrics
                            // -1 is the default and marks a missing channel. A missing channel
                            // selects the VIP token path, and any other value selects the
                            // biometric path with that channel number.
                            val channel = data.getIntExtra(Utils.getStringOrNull(R.string.mfa_bio_channel), -1)

                            if (channel == -1) {// no biometric channel, approve with the VIP token
                                val vipToken = data.getStringExtra(Utils.getStringOrNull(R.string.di_vip_token))


                                getApprovalsFragment()!!.submitApprovalWithVipToken(vipToken)
                            } else {
                                val consumerKey = data.getStringExtra(Utils.getStringOrNull(R.string.di_oob_consumerkey))
                                val altcreds = data.getStringExtra(Utils.getStringOrNull(R.string.di_oob_altcredentials))
                                getApprovalsFragment()!!.submitBiometricApproval(channel, consumerKey, altcreds)
                            }
                        }
                    }

                    // 5000 is a custom result code, separate from RESULT_OK. Any other result code
                    // for request 2 is ignored.
                    5000 -> getApprovalsFragment()!!.showTokenSetupError()

                    // Ignore otherwise
                    else -> {
                    }
                }
            }
            // The row is refreshed only when both the returned item and the fragment exist.
            // dateKey is still assigned whenever the fragment exists, even if the value is null.
            501 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val current = data.getParcelableExtra<ApprovalItem>(Utils.getStringOrNull(R.string.target))
                    val dateKey = data.getStringExtra(Utils.getStringOrNull(R.string.date_key))

                    val approvalsFragment = getApprovalsFragment()

                    if (current != null && approvalsFragment != null) {
                        approvalsFragment.refreshSelectedRow(current)
                    }
                    approvalsFragment?.dateKey = dateKey
                }
            }
            else -> {
                // Any request code other than 2 or 501 goes to the base controller.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Utils.initFeatureFlags()

        actionBarHelper.setTitleResId(R.string.pending_approvals_screen_title)
        actionBarHelper.setMenuResId(0)
        // bottom navigation menu item does not need back nav
        val isBottomNavigationMenuItem = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        // The bottom-navigation flag both sets sessionInvalid and hides the home display when
        // true. For example, a launch from the bottom menu gives sessionInvalid = true and
        // setDisplayEnabled(false).
        sessionInvalid = isBottomNavigationMenuItem
        actionBarHelper.setDisplayEnabled(!isBottomNavigationMenuItem)
        setContentViewWithFragments(R.layout.approvals_activity, intArrayOf(R.id.fragment_pendingApprovals))
    }



    override fun onPause() {
        super.onPause()
        Utils.getSharedCache().unregister(this)
    }

    public override fun onResume() {
        super.onResume()
        AnalyticsTracker.track(IfsAppState.TRACK_APPROVALS)
    }

    override fun onFingerprintStatusReported(result: FingerPrintResult) {
        val state = result.state

        // Only an AUTHENTICATION_ERROR state with error code 7 triggers this step. All other
        // states and codes are ignored here.
        if (state == FingerPrintState.AUTHENTICATION_ERROR && result.errorCode == 7) {
            val approvalsFragment = getApprovalsFragment()


            approvalsFragment?.fetchTokenEnforcement()
        }
    }

    // region Utility Methods

    fun getApprovalsFragment(): ApprovalsFragment? {
        // The fragment is looked up once, after setContentViewWithFragments has placed it, and
        // then reused from the field for later calls.
        if (approvalsFragment == null) {
            approvalsFragment = supportFragmentManager.findFragmentById(R.id.fragment_pendingApprovals) as ApprovalsFragment
        }
        return approvalsFragment
    }


    // endregion

    // region Supporting Methods

    fun reloadApprovals() {
        // Reloading only refreshes the navigation badge. The list itself is not reloaded here.
        updateNavBadge()
    }


    public override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.BMA_APPROVAL
    }


}
