/*
 * Hosts the mobile cash flow, picking one of four screens in one container from the customer's
 * enrollment data. onCreate subscribes three observers to the ViewModel and, on first creation
 * only, asks for enrolled accounts. An enabled account opens the request-code screen. With no
 * enabled account, or an account-not-found error, the checking accounts are loaded and filtered
 * for eligibility: several lead to a selection screen, exactly one creates a new mobile cash
 * account, none shows a snackbar. A customer-not-found error opens the welcome screen. All loads
 * share one progress dialog and one error path.
 */
package com.banking.bankinglibrary.activities

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders
import app.binding.MobileCashBinding
import app.support.DialogFactory
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.MobileCashFaqFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashWelcomeFragment
import com.banking.bankinglibrary.analytics.IfsAppSection
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.EventObserver
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashViewModel
import com.banking.bankinglibrary.controller.BaseFragment
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccountStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashBadAuthException
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashErrorCode
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashRecordNotFoundException
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker

class MobileCashActivity : NestedFragmentActivity() {

    /**
     * Set in onCreate before any observer is attached, so every handler can use it.
     */
    private lateinit var progress: Dialog
    private lateinit var viewModel: MobileCashViewModel
    private lateinit var binding: MobileCashBinding

    /**
     * Each observer passes one ViewModel result (enrolled, newly created or eligible accounts) to
     * the activity's handlers below.
     */
    private val accountListObserver = AccountListObserver()
    private val newAccountObserver = NewAccountObserver()
    private val eligibleAccountsObserver = EligibleAccountsObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MobileCashBinding.inflate(layoutInflater).apply {
            setContentViewWithView(root, false)
        }

        val alertBuilder = AlertDialog.Builder(this)
        progress = DialogFactory.getInstance().createProgressDialog(
                alertBuilder, Utils.getStringOrNull(R.string.Please_wait), this
        )

        actionBarWrapper.setHomeVisible(true)
        // Stored in the shared sessionInvalid flag, which NestedFragmentActivity reads to turn the
        // back key into a logout prompt. The action bar display is also disabled here when the
        // flag is set.
        sessionInvalid = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setDisplayEnabled(!sessionInvalid)

        viewModel = ViewModelProviders.of(this).get(MobileCashViewModel::class.java).apply {
            getEnrolledAccountsResult().observe(this@MobileCashActivity, EventObserver(accountListObserver, false))
            getNewAccountResult().observe(this@MobileCashActivity, ResourceObserver(newAccountObserver))
            getEligibleAccountsResult().observe(this@MobileCashActivity, ResourceObserver(eligibleAccountsObserver))
            // The ViewModel outlives a configuration change, so requesting again after recreation
            // would repeat the load on top of the fragments already restored.
            if (savedInstanceState == null) {
                getEnrolledAccounts()
            }
        }
    }

    inner class AccountListObserver : ResourceView<List<MobileCashAccount>> {
        override fun showData(data: List<MobileCashAccount>) = handleAccounts(data)

        override fun showLoading(loading: Boolean) = setProgressVisible(loading)

        override fun showError(error: Throwable) =
                handleError(error, R.string.mobile_cash_request_code_generic_error)

        /**
         * A not-found response is not a plain error: its code decides between the welcome screen
         * and loading checking accounts.
         */
        override fun showNotFoundError(error: Throwable) = handleRecordNotFound(error)
    }

    inner class NewAccountObserver : ResourceView<List<MobileCashAccount>> {
        /**
         * Creating an account returns a list, and the request-code screen is opened with its first
         * entry.
         */
        override fun showData(data: List<MobileCashAccount>) = showAccountFragment(data.first())

        override fun showLoading(loading: Boolean) = setProgressVisible(loading)

        override fun showError(error: Throwable) =
                handleError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
    }

    inner class EligibleAccountsObserver : ResourceView<List<MobileCashEligibleAccount>> {
        override fun showData(data: List<MobileCashEligibleAccount>) = handleEligibleAccounts(data)

        override fun showLoading(loading: Boolean) = setProgressVisible(loading)

        override fun showError(error: Throwable) =
                handleError(error, R.string.mobile_cash_welcome_error_loading_eligible_accounts)

        /**
         * A not-found response here counts as "no eligible accounts", so it ends in the same
         * snackbar as an empty list.
         */
        override fun showNotFoundError(error: Throwable) = handleEligibleAccounts(emptyList())
    }

    /**
     * Sets the analytics section and state before branching, so they are recorded even when no
     * account qualifies. For example, three eligible accounts show the selection screen, one is
     * enrolled at once through selectEligibleAccount, and zero only shows the snackbar.
     */
    private fun handleEligibleAccounts(accounts: List<MobileCashEligibleAccount>) {
        AnalyticsTracker.setAppSection(IfsAppSection.MOBILE_CASH)
        AnalyticsTracker.setAppState(IfsAppState.MOBILE_CASH_OPENED)
        when {
            accounts.size > 1 -> showAccountSelection(accounts)
            accounts.size == 1 -> selectEligibleAccount(accounts.first())
            else -> showSnackbarRes(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
        }
    }

    /**
     * Shared failure path for all three observers. A bad-auth failure hides the progress dialog
     * and logs out through showNetworkError.
     */
    fun handleError(throwable: Throwable, @StringRes stringId: Int) {
        when (throwable) {
            is MobileCashBadAuthException -> showNetworkError(progress)
            else -> when {
                // If a fragment is shown, the snackbar appears over it. If none is shown, the
                // screen is empty, so a toast is shown and the activity closes.
                supportFragmentManager.fragments.isNotEmpty() -> showSnackbarRes(stringId)
                else -> {
                    Toast.makeText(this, stringId, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }

    /**
     * Picks the first ENABLED account in list order. For [DISABLED, ENABLED] the second is opened.
     * If none is enabled, including an empty list, the flow falls back to loadCheckingAccounts.
     */
    private fun handleAccounts(accounts: List<MobileCashAccount>) =
            accounts.firstOrNull { it.status == MobileCashAccountStatus.ENABLED }
                    ?.run { showAccountFragment(this) }
                    ?: loadCheckingAccounts()

    /**
     * Only MobileCashRecordNotFoundException carries an error code. Codes other than the two
     * handled ones, and other exception types, get the generic error.
     */
    private fun handleRecordNotFound(error: Throwable) {
        when (error) {
            is MobileCashRecordNotFoundException -> {
                when (error.error.code) {
                    MobileCashErrorCode.CUSTOMER_NOT_FOUND -> showWelcomeFragment()
                    MobileCashErrorCode.ACCOUNT_NOT_FOUND -> loadCheckingAccounts()
                    else -> handleError(error, R.string.mobile_cash_request_code_generic_error)
                }
            }
            else -> handleError(error, R.string.mobile_cash_request_code_generic_error)
        }
    }

    /**
     * The checking accounts come back from the ViewModel right away. The eligibility filter's
     * result arrives later through EligibleAccountsObserver, not as a return value.
     */
    private fun loadCheckingAccounts() {
        val accounts: List<Account> = viewModel.getCheckingAccounts()
        if (accounts.isEmpty()) {
            showSnackbarRes(R.string.mobile_cash_welcome_error_no_checking_account)
        } else {
            viewModel.getAccountsThatCanBeUsedForMobileCash(accounts)
        }
    }

    override fun isFragmentPersistent(): Boolean = true

    override fun getFragmentContainerId(): Int = R.id.mobileCashFragmentContainer

    /**
     * One dialog serves all three requests, so a result that stops loading makes the container
     * visible even while another request may still be running.
     */
    private fun setProgressVisible(progressVisible: Boolean) {
        when (progressVisible) {
            true -> {
                // The container stays hidden while loading. Dismissing the dialog makes it
                // visible again.
                binding.fragmentContainer.visibility = View.GONE
                progress.show()
            }
            false -> {
                progress.dismiss()
                binding.fragmentContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun selectEligibleAccount(account: MobileCashEligibleAccount) {
        viewModel.createNewMobileCashAccountAccount(account)
    }

    /**
     * Makes the container visible directly, because the show methods are reached from data
     * callbacks whatever state setProgressVisible left the container in.
     */
    private fun showAccountFragment(account: MobileCashAccount) {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentWithBackStack(
                MobileCashRequestCodeFragment.newInstance(account),
                R.id.mobileCashFragmentContainer,
                false
        )
    }

    private fun showWelcomeFragment() {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentWithBackStack(
                MobileCashWelcomeFragment(),
                R.id.mobileCashFragmentContainer,
                false
        )
    }

    private fun showAccountSelection(accounts: List<MobileCashEligibleAccount>) {
        binding.fragmentContainer.visibility = View.VISIBLE
        addFragmentWithBackStack(
                MobileCashSelectAccountFragment.newInstance(accounts),
                R.id.mobileCashFragmentContainer,
                false
        )
    }

    override fun getNavigationItem(): StaticNavigationItem = StaticNavigationItem.MOBILE_CASH

    /**
     * All four mobile cash fragments use the same container, the one returned by
     * getFragmentContainerId.
     */
    override fun getFragmentIdMap(): Map<Class<out BaseFragment>, Int> = mapOf(
            MobileCashWelcomeFragment::class.java to R.id.mobileCashFragmentContainer,
            MobileCashRequestCodeFragment::class.java to R.id.mobileCashFragmentContainer,
            MobileCashFaqFragment::class.java to R.id.mobileCashFragmentContainer,
            MobileCashSelectAccountFragment::class.java to R.id.mobileCashFragmentContainer
    )
}
