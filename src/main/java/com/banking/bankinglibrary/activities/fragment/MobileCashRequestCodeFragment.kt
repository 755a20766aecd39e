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
import app.binding.MobileCashRequestCodeBinding
import app.support.AccessibilityHelper
import alerts.AccountViewModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.arch.ResourceObserver
import com.banking.bankinglibrary.arch.ResourceView
import com.banking.bankinglibrary.business.MobileCashRequestCodeViewModel
import com.banking.bankinglibrary.components.getTintedDrawable
import com.banking.bankinglibrary.components.requireArguments
import com.banking.bankinglibrary.components.tintImageView
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import tracking.AnalyticsTracker

/**
 * Fragment for requesting a Mobile Cash access code.
 *
 * Shows the current access code with its remaining validity time and lets the user
 * request a new code or switch to another eligible account.
 *
 * @property viewModel The [MobileCashRequestCodeViewModel] responsible for API calls and state.
 * @property account The currently selected account.
 * @property existingOrderId Optional existing order identifier passed in the arguments.
 */
class MobileCashRequestCodeFragment : BaseBankingFragment() {
    private lateinit var viewModel: MobileCashRequestCodeViewModel
    private var binding: MobileCashRequestCodeBinding? = null
    private lateinit var account: MobileCashAccount
    private var existingOrderId: String? = null

    /**
     * Observes the state of the requested order.
     */
    private val orderObserver = object : ResourceView<MobileCashOrder> {
        // Loading an order hides the code container, and only showData shows it again.
        override fun showData(data: MobileCashOrder) { showOrderCode(data) }
        override fun showLoading(loading: Boolean) { setLoadingUi(loading) }
        override fun showError(error: Throwable) {
            // Throws rather than skipping the dialog, because the cast to MobileCashActivity below
            // needs a live host.
            if (activity == null) throw IllegalStateException("activity is null when it was not expected to be.")
            (activity as MobileCashActivity).handleError(error, R.string.mobile_cash_request_code_generic_error)
        }
        // A not-found order is not an error here: it means no open code exists, so the UI goes
        // back to its initial request state.
        override fun showNotFoundError(error: Throwable) { resetRequestUi() }
    }

    /**
     * Observes the state of the eligible account list.
     */
    private val accountsObserver = object : ResourceView<List<MobileCashEligibleAccount>> {
        override fun showData(data: List<MobileCashEligibleAccount>) { showAccountPicker(data) }
        override fun showLoading(loading: Boolean) { setAccountsLoading(loading) }
        override fun showError(error: Throwable) {
            if (activity == null) throw IllegalStateException("activity is null when it was not expected to be.")
            (activity as MobileCashActivity).handleError(error, R.string.mobile_cash_request_code_error_loading_accounts)
        }
    }

    /**
     * Shows the message and re-enables the "Request Code" button.
     */
    override fun showSnackbarResource(messageResource: Int) {
        // The button is re-enabled because callers such as the empty account list can leave it
        // disabled while a snackbar explains why.
        super.showSnackbarResource(messageResource)
        biding.requestCodeButton.isEnabled = true
    }

    private inline val biding: MobileCashRequestCodeBinding get() = binding!!

    /**
     * Updates the expiry timer UI with the time remaining until the code expires.
     * Re-enables the "Request Code" button once the time has run out.
     *
     * @param millisUntilFinished Milliseconds remaining until the code expires.
     */
    private fun showRemainingTime(millisUntilFinished: Long) {
        val time = viewModel.buildExpiryText(millisUntilFinished)
        biding.expiresInText.text = time
        // Zero or negative remaining time means the code has expired, so a new request is allowed.
        // While time remains, the button stays as showOrderCode left it.
        if (millisUntilFinished <= 0) { biding.requestCodeButton.isEnabled = true }
    }

    private fun readArguments() {
        // Checks up front that "account" is present, so the !! below is expected to hold.
        // "existing_order_id" is optional and may be null.
        arguments.requireArguments("account")

        requireArguments().apply {
            account = getParcelable<MobileCashAccount>("account")!!
            existingOrderId = getString("existing_order_id")
        }
    }

    private fun showAccountPicker(accounts: List<MobileCashEligibleAccount>) {
        // An empty list opens no picker and only shows a snackbar, which also re-enables the
        // request button.
        if (accounts.isEmpty()) {
            showSnackbarResource(R.string.mobile_cash_request_code_no_eligible_accounts)
        } else {
            // The picker replaces content in this fragment's parent container, so requireView()
            // needs the view to exist when the data arrives.
            fsActivityController.addFragmentWithBackStack(
                    MobileCashSelectAccountFragment.newInstance(accounts),
                    (requireView().parent as ViewGroup).id,
                    false
            )
        }
    }

    /**
     * Toggles visibility for loading indicators and containers.
     * Shows the progress bar instead of the lock icon while loading and hides the code container.
     */
    private fun setLoadingUi(isLoading: Boolean) {
        biding.lockIcon.visibility = if (isLoading) View.GONE else View.VISIBLE
        biding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        // The code container is hidden on both true and false. Only showData makes it visible
        // again.
        biding.codeContainer.visibility = View.GONE
        biding.requestCodeButton.isEnabled = !isLoading
    }

    /** Resets the UI to the initial state before a code has been generated. */
    private fun resetRequestUi() {
        biding.progressBar.visibility = View.GONE
        biding.requestCodeButton.setText(R.string.mobile_cash_request_code_btn_get_code)
        biding.requestCodeButton.isEnabled = true
        biding.requestCodeButton.visibility = View.VISIBLE
        biding.lockIcon.visibility = View.VISIBLE
        biding.codeContainer.visibility = View.GONE
    }

    /**
     * Displays the active Mobile Cash access code.
     *
     * Disables "Request Code" and shows the formatted code.
     */
    fun showOrderCode(order: MobileCashOrder) {
        biding.requestCodeButton.setText(R.string.mobile_cash_request_code_btn_get_new_code)
        biding.requestCodeButton.isEnabled = false
        biding.lockIcon.visibility = View.GONE
        biding.codeContainer.visibility = View.VISIBLE
        // The access code is shown with separator characters inserted between its characters by
        // AccessibilityHelper.
        biding.codeText.text = AccessibilityHelper.insertBomBetweenChars(order.accessCode)
    }

    private fun setAccountsLoading(isLoading: Boolean) { if (isLoading) showDialogWithCaller(LOADING_DIALOG_ID) else dismissLoadingDialog() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read before the view model is set up and before any lifecycle step that
        // uses account.
        readArguments()
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this)[MobileCashRequestCodeViewModel::class.java]
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        binding = MobileCashRequestCodeBinding.inflate(layoutInflater, container, false)
        return biding.root
    }

    override fun onDestroyView() { super.onDestroyView(); binding = null }

    override fun onDestroy() { super.onDestroy(); binding = null }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val vectorDrawable = resources.getTintedDrawable(requireContext(), R.drawable.icon_info_svg, R.color.action_bar_text_color)
        // Item id 1 is the id matched in onOptionsItemSelected, so the two must stay the same.
        val item = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.mobile_cash_welcome_info_icon))
                .setIcon(vectorDrawable)
                .also { it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        MenuItemCompat.setContentDescription(item, getString(R.string.mobile_cash_welcome_info_icon))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != 1) return super.onOptionsItemSelected(item)
        fsActivityController.addFragmentWithBackStack(MobileCashFaqFragment(), (requireView().parent as ViewGroup).id, true)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.apply {
            // Observers are tied to viewLifecycleOwner so they stop before binding is cleared.
            getOrderLiveData().observe(viewLifecycleOwner, ResourceObserver(orderObserver))
            getEligibleAccountsLiveData().observe(viewLifecycleOwner, ResourceObserver(accountsObserver))
            getTimeLeftLiveData().observe(viewLifecycleOwner) { showRemainingTime(it) }
        }

        biding.apply {
            timerIcon.tintImageView(R.color.colorPrimary)
            requestCodeButton.setOnClickListener {
                // Requests a new access code for the selected account
                AnalyticsTracker.track(IfsAppState.MOBILE_CASH_CODE_REQUESTED)
                // Disabled at once to block double taps. Loading, the code display or the snackbar
                // path decide when it becomes enabled again.
                biding.requestCodeButton.isEnabled = false
                viewModel.createOrderForAccount(account)
            }
            changeAccountText.setOnClickListener { viewModel.getEligibleAccountsForMobileCash() }
            // The account view is filled only when the view model resolves the number, and is left
            // unchanged otherwise.
            viewModel.getAccountByNumber(account.accountNumber)?.let { accountNumberText.apply { setAccountViewModel(AccountViewModel(it)) } }
        }
    }

    override fun onResume() {
        super.onResume()
        val controller = fsActivityController
        // The home button is hidden when the screen is opened as a bottom navigation item.
        controller.actionBarWrapper.setDisplayEnabled(
                !hostIntent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false))
        controller.updateTitle()

        // An open order is fetched on every resume unless one is already active, so returning to
        // the screen does not reload an existing code.
        if (!viewModel.isActiveOrder()) viewModel.getOpenOrder(account.institutionUserId)

        AnalyticsTracker.track(IfsAppState.MOBILE_CASH_REQUEST_A_CODE)
    }

    companion object {
        /**
         * Creates a new instance of [MobileCashRequestCodeFragment].
         *
         * @param account The selected [MobileCashAccount] for which a code will be requested.
         * @param existingOrderId Optional existing order ID.
         * @return A configured instance of [MobileCashRequestCodeFragment].
         */
        fun newInstance(account: MobileCashAccount, existingOrderId: String? = null) =
                MobileCashRequestCodeFragment().apply {
                    val bundle = Bundle().apply {
                        putParcelable("account", account)
                        // A null existingOrderId is stored as null and comes back as null from
                        // getString.
                        putString("existing_order_id", existingOrderId)
                    }
                    arguments = bundle
        }
    }
}
