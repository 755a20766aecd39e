/*
 * Lists the eligible checking accounts passed in the arguments. When the user taps one, it asks
 * the view model to create a mobile cash account, then opens the request code screen. onCreate
 * reads the list and obtains the view model. onViewCreated observes the view model's accounts
 * through ResourceObserver into AccountsCallback and converts the eligible accounts into Account
 * rows for the adapter. A selected row is mapped back by account number. Loading shows or
 * dismisses a dialog, and errors go to MobileCashActivity.
 */
package com.banking.bankinglibrary.activities.fragment

import accounts.AccountUtils
import tracking.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.adapters.AccountSelectAdapter
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashAccountsViewModel
import com.banking.bankinglibrary.components.requireArguments
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import app.binding.MobileCashSelectAccountBinding

class MobileCashSelectAccountFragment : BaseBankingFragment() {
    /**
     * The backing field is cleared in onDestroyView, so binding throws if it is read outside the
     * span from onCreateView to onDestroyView.
     */
    private var _binding: MobileCashSelectAccountBinding? = null

    private lateinit var viewModel: MobileCashAccountsViewModel

    /**
     * This is set in onCreate and read in onViewCreated and onAccountSelected, so both rely on
     * onCreate having run.
     */
    private lateinit var mobileCashAccounts: MutableList<MobileCashEligibleAccount>
    private val accountsListener = AccountsCallback()

    private fun onAccountSelected(account: Account) {
        // first picks the earliest match if account numbers repeat. It throws
        // NoSuchElementException if no eligible account has the tapped account's number.
        val eligibleAccount = mobileCashAccounts.first { a: MobileCashEligibleAccount -> a.accountNumber == AccountUtils.getAccountNumber(account) }
        viewModel.createAccount(eligibleAccount)
    }

    private fun openRegistrationScreen(account: MobileCashAccount) {
        AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_USER_REGISTERED)
        val requestCodeFragment = MobileCashRequestCodeFragment.newInstance(account)
        // The new fragment goes into the container that holds this fragment's view, and
        // requireView throws if that view is already gone.
        fsActivityController.addFragmentWithBackStack(
            requestCodeFragment,
            (requireView().parent as ViewGroup).id,
            false
        )
    }

    val binding: MobileCashSelectAccountBinding
        get() = _binding!!

    private inner class AccountsCallback : ResourceView<List<MobileCashAccount>> {
        public override fun showData(data: List<MobileCashAccount>) {
            // Only the first created account is used, and an empty list throws
            // NoSuchElementException.
            openRegistrationScreen(data.first())
        }

        override fun showLoading(isLoading: Boolean) {
            setLoading(isLoading)
        }

        public override fun showError(error: Throwable) {
            if (getActivity() == null) {
                // When the host is present, the cast assumes it is MobileCashActivity and throws
                // ClassCastException otherwise.
                throw IllegalStateException("activity is null when it was not expected to be.")
            } else {
                (getActivity() as MobileCashActivity).handleError(error, R.string.mobile_cash_select_account_error_creating_account)
            }
        }
    }

    fun loadEligibleAccounts() {
        getArguments().requireArguments("eligibleCheckingAccounts")
        val arguments: Bundle = requireArguments()
        // The !! throws if the key holds no list, which happens when the fragment was not built
        // through newInstance.
        mobileCashAccounts = arguments
            .getParcelableArrayList<MobileCashEligibleAccount>("eligibleCheckingAccounts")!!
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            showDialogWithCaller(LOADING_DIALOG_ID)
        } else {
            dismissLoadingDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadEligibleAccounts()
        // The view model is scoped to this fragment, so it outlives view recreation and each new
        // view re-observes the same accounts data.
        viewModel =
            ViewModelProviders.of(this).get(MobileCashAccountsViewModel::class.java)
    }

    public override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = MobileCashSelectAccountBinding.inflate(getLayoutInflater(), container, false)
        return binding.getRoot()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    public override fun onResume() {
        super.onResume()
        fsActivityController.getActionBarWrapper()
            .setTitleResId(R.string.mobile_cash_select_account_title)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view lifecycle owner stops delivery after onDestroyView, so showData
        // never calls requireView without a view.
        viewModel.accounts.observe(
            getViewLifecycleOwner(),
            ResourceObserver<List<MobileCashAccount>>(accountsListener)
        )
        binding.selectAccountList.layoutManager = LinearLayoutManager(getContext())
        binding.selectAccountList.addItemDecoration(
            DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL)
        )
        val accounts = viewModel.toAccounts(mobileCashAccounts)
        binding.selectAccountList.adapter =
            AccountSelectAdapter(accounts, ::onAccountSelected)
        // An empty list still installs an adapter, and the snackbar is the only feedback the user
        // gets.
        if (accounts.isEmpty()) {
            showSnackbarResource(R.string.mobile_cash_select_account_no_eligible_accounts)
        }
    }

    companion object {
        fun newInstance(accounts: List<MobileCashEligibleAccount?>): MobileCashSelectAccountFragment {
            val fragment = MobileCashSelectAccountFragment()
            val args = Bundle()
            // The list is copied into an ArrayList because putParcelableArrayList needs one. Null
            // elements are accepted here, but loadEligibleAccounts reads them back under a
            // non-null element type.
            args.putParcelableArrayList(
                "eligibleCheckingAccounts", ArrayList<MobileCashEligibleAccount?>(accounts)
            )
            fragment.setArguments(args)
            return fragment
        }
    }
}
