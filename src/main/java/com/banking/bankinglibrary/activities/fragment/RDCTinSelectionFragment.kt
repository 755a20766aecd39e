/*
 * Lists the active TIN accounts in a recycler view. When an account is picked, it is stored both
 * in AppSession's TIN container and in the activity-scoped view model, and an
 * RDCCheckDepositFragment is opened for that account's productUserGuid. The view model is shared
 * with RDCCheckDepositFragment, which marks it loaded once deposits arrive. After that, each
 * onStart reopens the deposit screen for the stored account without a new tap.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import alerts.TinAccountViewModel
import app.binding.RdcTinSelectionBinding
import app.data.AppSession
import app.navigation.NavigationHelper
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.TinChooserRecyclerViewAdapter
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import listeners.ActionBarCallbacks
import com.banking.bankinglibrary.utils.Utils

class RDCTinSelectionFragment : BaseBankingFragment() {
    private val viewModel by activityViewModels<TinAccountViewModel>()
    var binding: RdcTinSelectionBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items added by other fragments before the wrapper inflates its own menu.
        menu.clear()
        fsActivityController.actionBarWrapper.inflateMenu(menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RdcTinSelectionBinding.inflate(inflater, container, false)
        fragmentView = binding?.root
        return fragmentView
    }

    override fun onResume() {
        super.onResume()

        fsActivityController.actionBarWrapper.apply {
            setDisplayEnabled(NavigationHelper.getEnabled())
        }

        (activity as ActionBarCallbacks).setActionBarTitle(Utils.getStringOrNull(R.string.select_tax_id_title))
    }

    override fun onStart() {
        super.onStart()

        val tinAccountsDataContainer = AppSession.getInstance().tinAccounts
        val tinAccounts = tinAccountsDataContainer.activeTINAccounts

        binding?.recyclerView?.apply {
            // The adapter is rebuilt on every start, with the container's currently selected
            // account passed as the initial selection.
            adapter = TinChooserRecyclerViewAdapter(tinAccounts,
                    tinAccountsDataContainer.selectedTINAccount) { tinAccount ->
                tinAccountsDataContainer.selectedTINAccount = tinAccount
                viewModel.selectedAccount = tinAccount

                openCheckDepositFragment(tinAccount.productUserGuid)
            }
        }

        // reopen the deposit screen for the account chosen earlier
        if (viewModel.isLoaded()) {
            // If no account was stored, nothing is opened and the list stays visible.
            viewModel.selectedAccount?.apply {
                tinAccountsDataContainer.selectedTINAccount = this
                viewModel.selectedAccount = this

                openCheckDepositFragment(productUserGuid)
            }
        }
    }

    private fun openCheckDepositFragment(productUserGuid: String?) {
        // The cast throws if the host activity is not an IFSActivityController.
        val activityController = activity as IFSActivityController
        val fragment = RDCCheckDepositFragment().apply {
            // The key must match the one RDCCheckDepositFragment reads in onCreate to build its
            // deposits request.
            arguments = bundleOf("PRODUCT_USERID_KEY" to productUserGuid)
        }
        activityController.addFragmentWithTag(fragment,
                R.id.rdc_alvetec_fragment_container,
                "RDCCheckDepositFragment")
    }
}
