/*
 * Builds the buy-crypto screen from an inflated binding and fills its labels from the session's
 * trade widget and feature configs. It forwards taps on the account section and the next button to
 * the CryptoBuyActions observer. Callers run bindContent once to set texts and listeners. They
 * then use the show, hide and set methods to reflect the chosen checking account, the limit,
 * balance and funds errors, and the loading state. Most config texts fall back to an empty string
 * when null.
 */
package com.banking.nydig.flow.buy.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import app.theme.ButtonDrawableFactory
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.nydig.flow.buy.controller.CryptoBuyActions
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CheckingAccountsModel
import app.format.maskedAccountLabel
import app.support.AmountFormatter
import app.links.ActionHandler
import app.links.setUpLinks
import app.ui.message.IconMessageModel
import app.session.SessionState
import app.binding2.CryptoBuyBinding
import app.binding2.CryptoToolbarBinding

class CryptoBuyView(
    private val context: Context,
    private val listener: ActionHandler,
    private val controllerViewObserver: CryptoBuyActions,
    layoutInflater: LayoutInflater
) {
    /**
     * The binding is inflated at construction, so every getter and view method can be called right
     * after the view is created.
     */
    private var binding: CryptoBuyBinding = CryptoBuyBinding.inflate(layoutInflater)

    fun getRootView(): View = binding.root

    fun getBalanceContainer(): View = binding.balanceContainer

    fun getAmountInput(): EditText = binding.etAmountInput

    /**
     * Read from SessionState once on first use. Later changes to the session's model do not reach
     * the texts this view sets through it, though showInsufficientFundsError reads the session
     * directly on each call.
     */
    private val tradeWidgetConfigsModel: TradingWidgetModel by lazy {
        SessionState.tradeWidgetConfigsModel
    }

    fun getToolbarLayout(): CryptoToolbarBinding = binding.toolbarLayout

    /**
     * The three limit errors use INVISIBLE, which keeps their layout space so the screen does not
     * shift. The message view uses GONE, which removes it from the layout.
     */
    fun hideErrorMessages() {
        binding.apply {
            minErrorItem.visibility = View.INVISIBLE
            maxErrorItem.visibility = View.INVISIBLE
            maxBalanceAllowedErrorItem.visibility = View.INVISIBLE
            errorMessageView.visibility = View.GONE
        }
    }

    fun showCheckingAccount(checkingAccount: CheckingAccountsModel) {
        binding.apply {
            this.checkingAccount.text =
                maskedAccountLabel(
                    checkingAccount.accountName,
                    checkingAccount.accountNumber
                )
            // The balance is turned into a string before being formatted as currency.
            availableBalance.text = AmountFormatter.formatCurrency(
                checkingAccount.availableBalance.toString()
            )
        }
    }

    fun showInsufficientFundsError() {
        binding.errorMessageView.apply {
            visibility = View.VISIBLE
            showMessage(
                IconMessageModel(
                    iconResourceId = R.drawable.error_icon,
                    message = SessionState.tradeWidgetConfigsModel.insufficientFundsErrorText,
                    backgroundColor = R.color.error_icon_message_view_background
                )
            )
        }
    }

    fun showAmountExceedsBalanceError() {
        // A null config text leaves the item visible but empty.
        binding.maxBalanceAllowedErrorItem.visibility = View.VISIBLE
        binding.maxBalanceAllowedErrorItem.setText(
            tradeWidgetConfigsModel.amountExceedsBalanceErrorText ?: ""
        )
    }

    fun showMaximumLimitError() {
        binding.apply {
            maxErrorItem.visibility = View.VISIBLE
            maxErrorItem.setText(
                context.getString(
                    R.string.maximum_error_text, AmountFormatter.formatCurrency(
                        SessionState.featureConfigsModel.maxBuyLimit
                    )
                )
            )
        }
    }

    fun showMinimumLimitError() {
        binding.apply {
            minErrorItem.visibility = View.VISIBLE
            minErrorItem.setText(
                context.getString(
                    R.string.minimum_error_text, AmountFormatter.formatCurrency(
                        SessionState.featureConfigsModel.minBuyLimit
                    )
                )
            )
        }
    }

    @Suppress("LabeledExpression")
    fun bindContent() {
        binding.toolbarLayout.toolbarTitle.setText(
            tradeWidgetConfigsModel.buyBitcoinPanelHeadingText ?: ""
        )
        binding.nextButton.setButtonCallback(ButtonDrawableFactory)
        // Resets the button to its non-loading look each time the content is bound.
        binding.nextButton.hideLoading()
        binding.nextButton.setText(tradeWidgetConfigsModel.nextButtonText ?: "")
        binding.tvFrom.setText(tradeWidgetConfigsModel.fromLabelText ?: "")
        binding.tvAmount.setText(tradeWidgetConfigsModel.amountLabelText ?: "")

        // Tapping anywhere in the amount section focuses the amount field and opens the keyboard,
        // so the user need not hit the small input itself.
        binding.amountSection.setOnClickListener {
            binding.etAmountInput.requestFocus()
            Utils.showKeyboard(binding.etAmountInput)
        }
        val session = SessionState
        // Each limit is formatted only when present. If minBuyLimit is null the hint becomes " - "
        // followed by the max, and if both are null it is just " - ".
        val min = session.featureConfigsModel.minBuyLimit?.let { AmountFormatter.formatCurrency(it) }
        val max = session.featureConfigsModel.maxBuyLimit?.let { AmountFormatter.formatCurrency(it) }
        binding.tvAmountError.setText("${min ?: ""} - ${max ?: ""}")

        binding.disclosure.setText(tradeWidgetConfigsModel.balanceDisclaimer ?: "")
        // Links in the disclaimer text are routed to the ActionHandler passed in at construction.
        binding.disclosure.setUpLinks(listener)
        // Account changes and buys are not handled here; both taps go to the controller observer.
        binding.checkingAccountSection.setOnClickListener {
            controllerViewObserver.onChangeAccountClicked()
        }
        binding.nextButton.setOnClickListener {
            controllerViewObserver.onBuyClicked()
        }
    }

    /**
     * Toggles the spinner on the next button only; the shimmer placeholder is controlled
     * separately by setProgressVisible.
     */
    fun setNextButtonLoading(showLoading: Boolean) {
        if (showLoading) {
            binding.nextButton.showLoading()
        } else {
            binding.nextButton.hideLoading()
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden shimmer frame takes no layout space.
     */
    fun setProgressVisible(show: Boolean) {
        if (show) {
            binding.shimmerFrame.root.visibility = View.VISIBLE
        } else {
            binding.shimmerFrame.root.visibility = View.GONE
        }
    }
}
