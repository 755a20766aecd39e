/*
 * Hosts the crypto transaction receipt screen. It builds CryptoTransactionDetailView, hands the
 * launching intent's extras to the interactor, and redraws the view from the state manager's
 * LiveData for loading, errors and the loaded item. The view's navigation callbacks either return
 * to the previous screen or go to the Nydig flow with a cleared stack.
 */
package com.banking.nydig.flow.transactiondetail.controller

import android.os.Bundle
import com.banking.nydig.flow.transactiondetail.statemanager.CryptoTransactionDetailStateManager
import transactiondetail.binding.TransactionDetailBinder
import javax.inject.Inject
import app.navigation2.Navigator
import app.session.SessionState
import app.transactiondetail.TransactionDetailController
import transactionview.CryptoTransactionDetailView

class CryptoTransactionDetailController: Hilt_CryptoTransactionDetailController(), TransactionDetailNavigation {
    internal lateinit var view: CryptoTransactionDetailView
    @Inject
    internal lateinit var interactor: TransactionDetailController
    @Inject
    internal lateinit var stateManager: CryptoTransactionDetailStateManager
    @Inject
    internal lateinit var router: Navigator

    /**
     * Dagger runs this injected method after field injection, so a non-null navigator from the
     * state manager replaces the injected interactor. The observers use view, which is set only in
     * onCreate, but LiveData delivers to them only once the activity is started.
     */
    @Inject
    fun setStateManager(
        stateManager: CryptoTransactionDetailStateManager
    ) {
        this.stateManager = stateManager
        val possibleNavigator = stateManager.navigator
        if (possibleNavigator != null) {
            interactor = possibleNavigator
        }
        // Null values are ignored, true shows the loading dialog and false dismisses it.
        stateManager.loadingLiveData.observe(this) { isLoading ->
            isLoading?.let {
                view.setLoading(isLoading)
                if (isLoading) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }
        }
        stateManager.serverErrorLiveData.observe(this) { addServerErrorView ->
            addServerErrorView?.let {
                if (addServerErrorView) {
                    showServerErrorDialog()
                }
            }
        }
        stateManager.transactionErrorLiveData.observe(this) { isTransactionError ->
            isTransactionError?.let {
                if (isTransactionError) {
                    view.showError(
                        SessionState.tradeWidgetConfigsModel.loadTransactionErrorText ?: ""
                    )
                }
            }
        }

        // The void flag comes from the TRANSACTION_IS_VOID extra and defaults to false when the
        // extras or the key are missing.
        stateManager.transactionDetailLiveData.observe(this) { item ->
            item?.let { view.showTransactionDetail(it, intent.extras?.getBoolean("TRANSACTION_IS_VOID", false) ?: false) }
        }
    }

    fun setupTitleAndView() {
        setToolbarTitle(SessionState.tradeWidgetConfigsModel.transactionReceiptsTitle)
        view.initViews()
    }

    override fun onDone() {
        router.navigateBack(this)
        finish()
    }

    override fun onClose() {
        router.navigateToNydig(this, isNeedToClearStack = true)
        finish()
    }

    /**
     * Back behaves like onClose instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        router.navigateToNydig(this, isNeedToClearStack = true)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TransactionDetailBinder.bind(this)
        view = CryptoTransactionDetailView(this, this, layoutInflater)
        setContentViewWithView(view.rootView, true)
        setupToolbar(view.getToolbarView())
        setupTitleAndView()
        // The bundle is handled last, once the view and toolbar are set up.
        intent.extras?.let(interactor::handleBundle)
    }

    companion object
}
