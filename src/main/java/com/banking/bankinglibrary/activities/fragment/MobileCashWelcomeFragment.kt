/*
 * Drives the first step of mobile cash setup. A Continue tap checks that the view model has
 * checking accounts, asks it which of them are eligible, and then branches on how many come back.
 * Two ResourceView listeners, attached in onViewCreated, receive the view model's
 * eligible-accounts and new-account results. Both share one loading dialog and send errors to the
 * host MobileCashActivity. Several eligible accounts open a selection screen, exactly one goes
 * straight to account creation, and the created account opens the request-code screen.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.MenuItemCompat
import androidx.lifecycle.ViewModelProviders

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.arch.EventObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashWelcomeViewModel
import com.banking.bankinglibrary.components.getTintedDrawable
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import app.binding.MobileCashWelcomeBinding
import com.google.android.material.snackbar.Snackbar

class MobileCashWelcomeFragment : BaseBankingFragment() {

    private lateinit var viewModel: MobileCashWelcomeViewModel
    private var _binding: MobileCashWelcomeBinding? = null
    /**
     * Non-null view of _binding, valid from onCreateView until onDestroy sets _binding to null;
     * reading it outside that window throws NullPointerException.
     */
    private val binding
        get() = _binding!!

    /**
     * Receives the eligible-accounts result requested by submitCheckingAccounts and passes the
     * list on to handleEligibleAccounts.
     */
    private val eligibleAccountsListener = object : ResourceView<List<MobileCashEligibleAccount>> {
        override fun showData(data: List<MobileCashEligibleAccount>) {
            handleEligibleAccounts(data)
        }

        override fun showLoading(isLoading: Boolean) {
            updateLoading(isLoading)
        }

        override fun showError(error: Throwable) {
            // The cast below needs a host activity that is a MobileCashActivity; check throws
            // IllegalStateException with this message when the fragment has no activity.
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).handleError(error, R.string.mobile_cash_welcome_error_loading_eligible_accounts)
        }

        // A not-found response is handled as zero eligible accounts, so the user sees the
        // no-eligible-account snackbar instead of an error.
        override fun showNotFoundError(error: Throwable) {
            handleEligibleAccounts(emptyList())
        }
    }

    /**
     * Receives the outcome of createNewMobileCashAccount, which selectAccount starts.
     */
    private val createAccountListener = object : ResourceView<List<MobileCashAccount>> {
        override fun showData(data: List<MobileCashAccount>) {
            // single() throws unless the list holds exactly one account; that account is handed to
            // the request-code screen.
            showNewAccountFragment(data.single())
        }

        override fun showLoading(isLoading: Boolean) {
            updateLoading(isLoading)
        }

        override fun showError(error: Throwable) {
            check(activity != null) { "activity is null when it was not expected to be." }
            (activity as MobileCashActivity).handleError(error, R.string.mobile_cash_welcome_error_unable_to_create_new_mobile_cash_account)
        }
    }

    private fun onContinueClick(view: View) {
        submitCheckingAccounts()
    }

    /**
     * Starts account creation without a return value; the outcome arrives later through
     * createAccountListener.
     */
    fun selectAccount(eligibleAccount: MobileCashEligibleAccount) {
        viewModel.createNewMobileCashAccount(eligibleAccount)
    }

    private fun showNewAccountFragment(newAccount: MobileCashAccount) {
        val newAccountFragment = MobileCashRequestCodeFragment.newInstance(newAccount)
        // The new fragment goes into the container that holds this fragment's view, so it replaces
        // this screen and adds a back-stack entry.
        fsActivityController.addFragmentWithBackStack(newAccountFragment, (requireView().parent as ViewGroup).id, false)
    }

    private fun showAccountSelection(eligibleAccounts: List<MobileCashEligibleAccount>) {
        fsActivityController.addFragmentWithBackStack(MobileCashSelectAccountFragment.newInstance(eligibleAccounts), (requireView().parent as ViewGroup).id, false)
    }

    fun handleEligibleAccounts(eligibleAccounts: List<MobileCashEligibleAccount>) {
        // For example, three eligible accounts open the selection list, one account skips the list
        // and is created directly, and zero shows a snackbar.
        when {
            eligibleAccounts.size > 1 -> showAccountSelection(eligibleAccounts)
            eligibleAccounts.size == 1 -> selectAccount(eligibleAccounts.single())
            else -> {
                showSnackbarResource(R.string.mobile_cash_welcome_error_no_eligible_checking_account)
            }
        }
    }

    private fun submitCheckingAccounts() {
        val checkingAccounts = viewModel.getCheckingAccounts()

        // With no checking accounts the eligibility request is skipped and only a short snackbar
        // is shown.
        if (checkingAccounts.isEmpty()) {
            Snackbar.make(requireView(), R.string.mobile_cash_welcome_error_no_checking_account, Snackbar.LENGTH_SHORT).show()
            return
        }

        // The result is not returned here; it is delivered later to eligibleAccountsListener
        // through the observed result.
        viewModel.getAccountsThatCanBeUsedForMobileCash(checkingAccounts)
    }

    /**
     * Both listeners call this, so whichever request is running shows the same loading dialog.
     */
    private fun updateLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialogWithCaller(LOADING_DIALOG_ID)
        } else {
            dismissLoadingDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the info item never appears.
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this).get(MobileCashWelcomeViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val faqIcon = resources.getTintedDrawable(
            requireContext(),
            R.drawable.icon_info_svg,
            R.color.action_bar_text_color
        )

        // Item id 1 is matched in onOptionsItemSelected, so the two values must change together.
        val infoItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.mobile_cash_welcome_info_icon))
            .setIcon(faqIcon)
        infoItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        MenuItemCompat.setContentDescription(infoItem, getString(R.string.mobile_cash_welcome_info_icon))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MobileCashWelcomeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Id 1 is the info item added in onCreateOptionsMenu; it opens the FAQ screen in the same
        // container.
        if (item.itemId == 1) {
            fsActivityController.addFragmentWithBackStack(MobileCashFaqFragment(), (requireView().parent as ViewGroup).id, true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        fsActivityController.run {
            // Action bar display is turned off when the host intent marks this screen as a
            // bottom-navigation item; a missing flag counts as false.
            actionBarWrapper.setDisplayEnabled(!this@MobileCashWelcomeFragment.hostIntent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
            updateTitle()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on each onViewCreated.
        viewModel.getEligibleAccountsResult().observe(viewLifecycleOwner, EventObserver(eligibleAccountsListener, false))
        viewModel.getNewAccountResult().observe(viewLifecycleOwner, EventObserver(createAccountListener, false))

        binding.nextButton.setOnClickListener { onContinueClick(it) }
    }
}
