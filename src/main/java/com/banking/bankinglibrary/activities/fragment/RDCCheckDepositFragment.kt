/*
 * Shows the remote check deposit screen for the product user id passed in the arguments. On
 * creation it either requests remote deposit info or, if the activity-scoped view model is already
 * marked loaded, reads the deposits stored in AppSession. When the stored deposits have at least
 * one account, it adds the fragment built by RDCWrapper into the container. Otherwise it makes the
 * error text visible. A network reply with arg1 2002 runs the same check and then marks the view
 * model loaded, so later instances skip the request.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.RdcPreLaunchBinding
import app.data.AppSession
import app.navigation.NavigationHelper
import alerts.TinAccountViewModel
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import listeners.ActionBarCallbacks
import com.banking.bankinglibrary.model.request.RDCGetRemoteDepositsInfoObj
import com.banking.bankinglibrary.utils.RDCWrapper
import com.banking.bankinglibrary.utils.Utils

class RDCCheckDepositFragment : BaseBankingFragment() {

    private val viewModel by activityViewModels<TinAccountViewModel>()
    var binding: RdcPreLaunchBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity does not implement ActionBarCallbacks.
        val actionBarListener = activity as ActionBarCallbacks
        // Uses the controller's screenTitle when the host is an IFSActivityController and that
        // title is non-null, otherwise the navigation_depositcheck string.
        val title = (activity as? IFSActivityController)?.screenTitle ?: Utils.getStringOrNull(R.string.navigation_depositcheck)
        actionBarListener.setActionBarTitle(title)

        // Every creation clears RDCWrapper's termsAccepted flag, including when the data is
        // already loaded.
        RDCWrapper.instance.termsAccepted = false
        if (!viewModel.isLoaded()) {
            val rdcRemoteDeposits = RDCGetRemoteDepositsInfoObj()

            rdcRemoteDeposits.productUserGuid = arguments?.getString("PRODUCT_USERID_KEY")
            startLoadingRequest(rdcRemoteDeposits)
        } else {
            // This runs before onCreateView, so binding is still null and showContentView cannot
            // show anything yet; onCreateView repeats the empty-data check for that reason.
            refreshDepositState()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RdcPreLaunchBinding.inflate(inflater,container,false)

        fragmentView = binding?.root
        val remoteDeposits = AppSession.getInstance().rdcRemoteDeposits
        // True when the data is loaded and either there are no stored deposits or the accounts
        // list is empty, which is the same case in which refreshDepositState shows the error text.
        if (viewModel.isLoaded() && (remoteDeposits == null || !remoteDeposits.accounts.isNotEmpty())) {
            showContentView()
        }

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        updateActionBar()
    }

    override fun handleNetworkMessage(message: Message?) {
        dismissAndContinue()
        val messageType: Int? = message?.arg1
        // A null message gives a null messageType, which falls to the else branch and calls
        // handleErrorMessage with null.
        when (messageType) {
            2002 -> {
                refreshDepositState()
                // The flag is set after the refresh, so the stored deposits are checked before
                // later instances rely on the flag.
                viewModel.setLoaded(true)
            }
            2005 -> super.handleNetworkMessage(message)
            else -> handleErrorMessage(message)
        }
    }

    override fun handleErrorMessage(parameter: Message?) {
        showContentView()
        super.handleErrorMessage(parameter)
    }

    private fun refreshDepositState() {
        val remoteDeposits = AppSession.getInstance().rdcRemoteDeposits
        if (remoteDeposits != null) {
            if (remoteDeposits.accounts.isNotEmpty()) {
                if(activity is IFSActivityController) {
                    updateActionBar()
                }

                showAlvetecFragment()

            } else {
                showContentView()
            }
        } else {
            showContentView()
        }
    }

    private fun showContentView() {
        val errorView = binding?.errorMessageText
        errorView?.visibility = View.VISIBLE
    }

    private fun showAlvetecFragment() {
        activity?.supportFragmentManager?.beginTransaction()?.let { transaction ->
            transaction.add(R.id.rdc_alvetec_fragment_container,
                    RDCWrapper.instance.createFragment(),
                    "RDCAlvetecCheckDepositFragment")
            transaction.commit()
        }
    }

    private fun updateActionBar() {
        fsActivityController?.actionBarWrapper?.apply {
            // The display is enabled when NavigationHelper reports enabled, or when a fragment
            // tagged RDCTinSelectionFragment is still in the parent fragment manager.
            setDisplayEnabled(NavigationHelper.getEnabled() || parentFragmentManager.findFragmentByTag("RDCTinSelectionFragment") != null)
        }
    }
}
