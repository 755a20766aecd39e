/*
 * Wraps the inflated sell layout. It fills the layout's labels from the session's trade widget
 * texts and forwards taps to CryptoSellActions. It also lets the caller switch loading states,
 * errors, the shimmer and the account shown. setupViews must run before the screen has its texts
 * and click handlers. The next button starts in its loading state until
 * setNextButtonLoading(false) is called. The getters hand the root, toolbar, amount input and
 * balance container to the caller.
 */
package com.banking.nydig.flow.sell.view

import app.links.ActionHandler
import app.links.setUpLinks
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import app.theme.ButtonDrawableFactory
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.flow.sell.controller.CryptoSellActions
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CheckingAccountsModel
import app.support.AmountFormatter
import app.format.maskedAccountLabel
import app.binding2.CryptoSellBinding
import app.binding2.CryptoToolbarBinding
import app.session.SessionState

class CryptoSellView constructor(
    private val context: Context,
    private val listener: ActionHandler,
    private val controllerViewObserver: CryptoSellActions,
    layoutInflater: LayoutInflater
){
    /**
     * Inflated eagerly at construction, with no parent view.
     */
    private var binding : CryptoSellBinding = CryptoSellBinding.inflate(layoutInflater)
    /**
     * The lazy value is read from SessionState on first use and then cached. That session model
     * must be set before setupViews or showAmountError runs, and a later replacement in
     * SessionState is not seen here.
     */
    private val tradeWidgetModel: TradingWidgetModel by lazy { SessionState.tradeWidgetConfigsModel }

    // Applies the configured texts, button styles and click handlers to the inflated layout.
    fun setupViews() {
        // Each `?: ""` turns a missing configured text into an empty label rather than null.
        binding.toolbarLayout.toolbarTitle.text = tradeWidgetModel.sellBitcoinPanelHeadingText ?: ""
        binding.nextButton.applyStyle(ButtonDrawableFactory)
        // The button stays in the loading state until the caller calls
        // setNextButtonLoading(false).
        binding.nextButton.showLoading()
        binding.nextButton.text = tradeWidgetModel.nextButtonText ?: ""
        binding.sellAllButton.applyStyle(ButtonDrawableFactory)
        binding.sellAllButton.text = tradeWidgetModel.sellAllButtonText ?: ""
        binding.tvTo.text = tradeWidgetModel.toLabelText ?: ""
        binding.tvAmount.text = tradeWidgetModel.amountLabelText ?: ""
        // A tap anywhere in the amount section moves focus to the input and opens the keyboard.
        binding.amountSection.setOnClickListener {
            binding.etAmountInput.requestFocus()
            Utils.showKeyboard(binding.etAmountInput)
        }
        binding.disclosure.text = tradeWidgetModel.balanceDisclaimer ?: ""
        // Link taps inside the disclaimer text are routed to the ActionHandler.
        binding.disclosure.setUpLinks(listener)
        binding.checkingAccountSection.setOnClickListener {
            controllerViewObserver.onSelectAccountClicked()
        }
        binding.nextButton.setOnClickListener {
            controllerViewObserver.onSellAllClicked()
        }
        binding.sellAllButton.setOnClickListener {
            controllerViewObserver.submitSellRequest()
        }
    }

    fun getRootView(): View {
        return binding.root
    }

    fun getToolbarLayout(): CryptoToolbarBinding {
        return binding.toolbarLayout
    }

    fun getAmountInput(): EditText {
        return binding.etAmountInput
    }

    fun getBalanceContainer(): View {
        return binding.balanceContainer
    }

    fun showCheckingAccount(checkingAccount: CheckingAccountsModel){
        binding.checkingAccount.text = maskedAccountLabel(checkingAccount.accountName, checkingAccount.accountNumber)
        // The balance is turned into a string before AmountFormatter formats it as currency.
        binding.availableBalance.text = AmountFormatter.formatCurrency(checkingAccount.availableBalance.toString())
    }

    fun hideAmountError(){
        // INVISIBLE keeps the error's space in the layout, so nothing shifts when the error is
        // shown or hidden.
        binding.maxBalanceAllowedErrorItem.visibility = View.INVISIBLE
    }

    fun showAmountError(){
        binding.maxBalanceAllowedErrorItem.visibility = View.VISIBLE
        // The error text is read again from the model on each call.
        binding.maxBalanceAllowedErrorItem.text = tradeWidgetModel.amountExceedsPortfolioBalanceErrorText ?: ""
    }

    fun setNextButtonLoading(isLoading: Boolean){
        if (isLoading) {
            binding.nextButton.showLoading()
        } else binding.nextButton.hideLoading()
    }

    fun setSellAllButtonLoading(isLoading: Boolean){
        if (isLoading) {
            binding.sellAllButton.showLoading()
        } else binding.sellAllButton.hideLoading()
    }

    fun setSecondaryPanelVisible(isVisible: Boolean){
        if (isVisible) {
            // GONE removes the shimmer from the layout entirely, unlike the amount error, which
            // only turns INVISIBLE.
            binding.shimmerFrame.root.visibility = View.VISIBLE
        } else binding.shimmerFrame.root.visibility = View.GONE
    }
}
