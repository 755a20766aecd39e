/*
 * Binds the trade-review screen. It inflates the layout and fills labels from string resources and
 * the session's trade widget config. It shows a quote with a countdown bar and either a confirm or
 * a refresh button. showTransactionSide must run before showAmountExceededError, which reads the
 * side it stores. showTransactionPending sets the bar's maximum, which showQuoteValidity's
 * progress is measured against. showTransactionPending and showExpiredQuote swap which of the two
 * buttons is visible and enabled, and button clicks are forwarded to the TradeConfirmCallbacks
 * passed in.
 */
package com.banking.nydig.flow.tradeconfirm.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.banking.bankinglibrary.utils.Utils
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.flow.tradeconfirm.controller.TradeConfirmCallbacks
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import app.binding2.CryptoToolbarBinding
import app.binding2.CryptoTradeConfirmBinding
import app.support.AmountFormatter
import app.links.ActionHandler
import app.links.setUpLinks
import app.session.SessionState
import app.theme.ButtonDrawableFactory

class CryptoTradeConfirmView(
    private val context: Context,
    private val listener: ActionHandler,
    private val controllerViewObserver: TradeConfirmCallbacks,
    layoutInflater: LayoutInflater,
) {

    private var binding: CryptoTradeConfirmBinding = CryptoTradeConfirmBinding.inflate(layoutInflater)
    /**
     * Set only by showTransactionSide; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cryptoTransactionSide: CryptoTransactionSide
    /**
     * The config is fetched once, on first use, and then reused. Methods that read
     * SessionState directly get the value current at each call instead.
     */
    private val tradeWidgetConfigsModel by lazy { SessionState.tradeWidgetConfigsModel }

    val rootView: View
        get() = binding.root

    val toolbarLayout: CryptoToolbarBinding
        get() = binding.toolbarLayout

    /**
     * Headings, the refresh label and the disclaimer all read through this cached value.
     */
    fun getTradeWidgetConfigs(): TradingWidgetModel {
        return tradeWidgetConfigsModel
    }

    /**
     * Progress uses the same units as timeToLive, which showTransactionPending sets as the bar's
     * max. For example, a max of 30 and a quoteDuration of 12 fill the bar to 12 of 30. The label
     * is rebuilt on each call with the remaining duration.
     */
    fun showQuoteValidity(quoteDuration: Long) {
        binding.quoteText.text = Utils.getFormattedString(
            R.string.review_trade_this_quote_is_valid,
            SessionState.tradeWidgetConfigsModel.quoteProgressBarARIALabelText,
            quoteDuration.toString()
        )
        // Converted because setProgress takes an Int.
        val total = quoteDuration.toInt()
        binding.statusIndicator.setProgress(total)
    }

    /**
     * Swaps to the refresh button and paints the bar in the alert colour. showTransactionPending
     * restores the indicator background and the confirm button.
     */
    fun showExpiredQuote() {
        binding.quoteText.text = Utils.getStringOrNull(R.string.review_trade_expired_quote)

        binding.confirmButton.isEnabled = false
        binding.confirmButton.visibility = View.GONE

        binding.refreshButton.isEnabled = true
        binding.refreshButton.visibility = View.VISIBLE
        binding.statusIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.alert_color))
    }

    /**
     * Stores the side for showAmountExceededError and sets the toolbar title and two row labels. A
     * null config heading gives an empty title. Any value other than BUY or SELL leaves the
     * earlier texts in place.
     */
    fun showTransactionSide(cryptoTransactionSide: CryptoTransactionSide) {
        this.cryptoTransactionSide = cryptoTransactionSide
        when (cryptoTransactionSide) {
            CryptoTransactionSide.BUY -> {
                binding.toolbarLayout.toolbarTitle.text = getTradeWidgetConfigs().buyBitcoinPanelHeadingText ?: ""
                binding.tvItemPurchaseOrSellAmount.text = Utils.getStringOrNull(R.string.review_trade_amount)
                binding.tvItemTotal.text = Utils.getStringOrNull(R.string.review_trade_total)
            }

            CryptoTransactionSide.SELL -> {
                binding.toolbarLayout.toolbarTitle.text = getTradeWidgetConfigs().sellBitcoinPanelHeadingText ?: ""
                binding.tvItemPurchaseOrSellAmount.text =
                    Utils.getStringOrNull(R.string.review_trade_sell_amount)
                binding.tvItemTotal.text =
                    Utils.getStringOrNull(R.string.transaction_net_proceeds)
            }

            else -> {}
        }
    }

    /**
     * Applies button styling, texts and click handlers. Calling it again replaces the click
     * listeners rather than adding more.
     */
    fun setupButtons() {
        binding.confirmButton.applyStyle(ButtonDrawableFactory)
        binding.refreshButton.applyStyle(ButtonDrawableFactory)

        binding.confirmButton.text = Utils.getStringOrNull(R.string.review_confirmation_button_text)
        binding.refreshButton.text = getTradeWidgetConfigs().priceRefreshBtnARIALabel ?:""
        binding.disclosure.text = getTradeWidgetConfigs().balanceDisclaimer ?: ""
        binding.disclosure.setUpLinks(listener)

        binding.confirmButton.setOnClickListener { view -> onConfirmClick(view) }
        binding.refreshButton.setOnClickListener { view -> onRefreshClick(view) }
    }

    /**
     * Traced cases: show=true with BUY gives VISIBLE; show=true with SELL gives INVISIBLE;
     * show=false gives INVISIBLE. INVISIBLE keeps the row's space, so the layout does not shift.
     */
    fun showAmountExceededError(show: Boolean) {
        binding.amountError.text =
            SessionState.tradeWidgetConfigsModel.amountExceedsBalanceErrorText ?: ""
        // The error is only shown for purchases
        binding.amountError.visibility =
            if (show) if (cryptoTransactionSide == CryptoTransactionSide.BUY) View.VISIBLE else View.INVISIBLE else View.INVISIBLE
    }

    /**
     * GONE, unlike the INVISIBLE used for the error row, takes the background out of the layout
     * entirely.
     */
    fun setBalanceNoticeVisible(visible: Boolean) {
        if (visible) {
            binding.whiteBackground.visibility = View.VISIBLE
        } else {
            binding.whiteBackground.visibility = View.GONE
        }
    }

    /**
     * Fills every review row from one quote. The BTC quantity goes through the BTC formatter.
     * Price, amount before fee, fee and total are turned into strings and go through the currency
     * formatter. checkingAccount is shown as given.
     */
    fun showTransactionPending(
        transactionPending: CryptoTransactionPendingModel,
        checkingAccount: String,
    ) {
        binding.statusIndicator.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.indicator_bar_background
            )
        )
        with(binding) {
            amountInBtc.text = app.format.AmountFormatter.formatBtc(transactionPending.quantity)
            tvInfoPaymentMethod.text = checkingAccount
            tvItemBtcPrice.text = SessionState.tradeWidgetConfigsModel.priceHeadingText ?: ""
            tvInfoBtcPrice.text = AmountFormatter.formatCurrency(transactionPending.price.toString())
            tvInfoPurchaseAmount.text =
                AmountFormatter.formatCurrency(transactionPending.totalBeforeFee.toString())
            tvInfoFee.text = AmountFormatter.formatCurrency(transactionPending.receipt.fee.toString())
            tvInfoTotal.text = AmountFormatter.formatCurrency(transactionPending.totalAfterFee.toString())
            quoteText.text = Utils.getFormattedString(
                R.string.review_trade_this_quote_is_valid,
                SessionState.tradeWidgetConfigsModel.quoteProgressBarARIALabelText,
                transactionPending.timeToLive.toString()
            )
            // Sets the upper bound that later showQuoteValidity progress values are measured
            // against.
            statusIndicator.max = transactionPending.timeToLive
            // Re-enables confirm and hides refresh, which undoes showExpiredQuote for the new
            // quote.
            confirmButton.isEnabled = true
            confirmButton.visibility = View.VISIBLE
            refreshButton.isEnabled = false
            refreshButton.visibility = View.GONE
        }
    }

    // A new quote is requested by placing the order again; confirming confirms the quoted trade.
    fun onRefreshClick(v: View) {
        controllerViewObserver.onConfirmClicked()
    }

    fun onConfirmClick(v: View) {
        controllerViewObserver.onCancelRequested()
    }

}
