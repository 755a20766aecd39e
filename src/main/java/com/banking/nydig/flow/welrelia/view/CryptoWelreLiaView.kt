/*
 * Shows a crypto price widget inside a scrolling container: the price, the percentage change with
 * a trend colour and icon, a lookback spinner, action buttons, and disclaimer texts whose links
 * open through openLink. User actions go to the CryptoWelreLiaEvents given to setupViewListener.
 * setUpWidget stores the TradingWidgetModel that the button and spinner setup read. Both are
 * lateinit, so setupViewListener should be called before setUpWidget. updatePrice and
 * showPricingUnavailable switch the same views between the priced state and the unavailable state.
 */
package com.banking.nydig.flow.welrelia.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView

import androidx.core.widget.NestedScrollView

import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaEvents
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel

import app.binding2.CryptoWelreLiaBinding
import androidx.core.content.ContextCompat
import app.format.AmountFormatter
import app.history.HistoryLookbackAdapter
import app.links.ActionHandler
import app.links.setUpLinks
import logging.Logger
import app.session.SessionState
import app.theme.ButtonDrawableFactory
import app.ui.message.IconMessageModel

class CryptoWelreLiaView : NestedScrollView, ActionHandler{

    /**
     * Overrides View.getRootView, which normally walks up to the top of the window's hierarchy, so
     * that it returns the inflated binding root instead.
     */
    override fun getRootView(): View {
        return binding.root
    }

    /**
     * Receives every click and spinner selection; reading it before setupViewListener has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var controllerListener: CryptoWelreLiaEvents

    /**
     * Created in setUpHistorySpinner; the selection callback reads items from it by position.
     */
    private lateinit var adapter: HistoryLookbackAdapter

    /**
     * Every constructor assigns it, which lets it be a non-null var without lateinit.
     */
    private var binding: CryptoWelreLiaBinding

    /**
     * Only setUpWidget sets it; the button and spinner setup methods read it, so calling them on
     * their own first throws.
     */
    private lateinit var tradingWidgetModel: TradingWidgetModel

    constructor(context: Context) : super(context) {
        // Inflates the layout and attaches it to this scroll view; the other two constructors do
        // the same.
        binding = CryptoWelreLiaBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CryptoWelreLiaBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = CryptoWelreLiaBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Switches to the priced state and colours the change by comparing the two prices. With
     * currentPrice 105 and oldPrice 100 the text is green with the positive icon. With 95 it is
     * red with the negative icon. With equal prices it is black and shows no icon. The percentage
     * text is variationPercentage's string form followed by '%'.
     */
    fun updatePrice(cryptoHistoricalData: CryptoHistoricalDataResponseModel) {
        binding.bitcoinPrice.visibility = View.VISIBLE
        binding.warningMessageView.visibility = View.GONE
        binding.historyList.visibility = View.VISIBLE
        binding.priceVariation.visibility = View.VISIBLE
        binding.priceVariationSign.visibility = View.VISIBLE
        // The price is turned into a string before formatting, so the formatter receives its text
        // form rather than the number.
        binding.bitcoinPrice.text = app.support.AmountFormatter.formatCurrency(cryptoHistoricalData.currentPrice.toString())
        binding.priceVariation.text = "${cryptoHistoricalData.variationPercentage}%"
        when {
            cryptoHistoricalData.currentPrice > cryptoHistoricalData.oldPrice -> {
                binding.priceVariation.setTextColor(ContextCompat.getColorStateList(context, R.color.indicator_bar_ok))
                binding.priceVariationSign.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_possitive_trend))
            }
            cryptoHistoricalData.currentPrice < cryptoHistoricalData.oldPrice -> {
                binding.priceVariation.setTextColor(ContextCompat.getColorStateList(context, R.color.error_text))
                binding.priceVariationSign.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_negative_trend))
            }
            else -> {
                binding.priceVariation.setTextColor(ContextCompat.getColorStateList(context, android.R.color.black))
                // Only the flat case hides the icon; it is made visible again at the start of every
                // update.
                binding.priceVariationSign.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Initializes the click listener for the information icon.
     */
    fun bindPrimaryClickListener(){
        binding.bitcoinPriceInfoIcon.setOnClickListener {
            controllerListener.showPriceInfoDialog()
        }
    }

    /**
     * Initializes the spinner and its adapter that lists all the options for price history.
     */
    fun setUpHistorySpinner(){
        // The listener is attached before the adapter. A Spinner usually reports its initial
        // selection once it has an adapter and is laid out, so controllerListener should already
        // be set.
        binding.historyList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Maps the selected row back to its lookback item through the adapter before
                // passing it on.
                controllerListener.onLookbackSelected(adapter.getItem(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        adapter = HistoryLookbackAdapter(context, tradingWidgetModel)
        binding.historyList.adapter = adapter
    }

    /**
     * Initializes the buy button
     */
    fun setUpBuyButton(){
        binding.buyButton.text = tradingWidgetModel.buyButtonText
        binding.buyButton.applyStyle(ButtonDrawableFactory)
        binding.buyButton.setOnClickListener {
            controllerListener.openSell()
        }
    }

    /**
     * Initializes the secondary button that refreshes the data.
     */
    fun setUpSecondaryClickListener(){
        binding.refreshBitcoinPriceButton.setOnClickListener {
            controllerListener.refreshData()
        }
    }

    /**
     * Initializes the sell button
     */
    fun setUpSellButton(){
        binding.sellButton.text = tradingWidgetModel.sellButtonText
        binding.sellButton.applyStyle(ButtonDrawableFactory)
        binding.sellButton.setOnClickListener {
            controllerListener.openBuy()
        }
    }

    /**
     * This method is responsible for showing the view when the pricing for bitcoin (or any cryptocurrency)
     * is unavailable.
     */
    fun showPricingUnavailable(){
        binding.warningMessageView.visibility = View.VISIBLE
        // The message text comes from the session-wide trade widget config, not from the
        // TradingWidgetModel passed to setUpWidget.
        binding.warningMessageView.updateMessage(IconMessageModel(
                R.drawable.ic_alert_yellow,
            SessionState.tradeWidgetConfigsModel.pricingDataUnavilableText,
            R.color.alert_icon_message_view_background
        ))
        binding.warningMessageView.setVerticalDividerColor(R.color.alert_color)
        // The spinner and the variation views are hidden here; updatePrice shows them again when
        // prices arrive later.
        binding.historyList.visibility = View.GONE
        binding.priceVariation.visibility = View.GONE
        binding.priceVariationSign.visibility = View.GONE
    }

    /**
     * Sets up the view with the configurable texts of the given model
     * that must be shown to the user.
     */
    fun setUpWidget(tradingWidgetModel : TradingWidgetModel){
        // Stored first because the setup calls at the end of this method read it.
        this.tradingWidgetModel = tradingWidgetModel
        binding.bitcoinTradeTitle.text = tradingWidgetModel.priceHeadingText
        binding.learnMoreText.text = tradingWidgetModel.learnMoreText
        binding.learnMoreText.setUpLinks(this)
        // A null disclaimer is shown as empty text; setUpLinks(this) sends taps on links in these
        // texts to openLink.
        binding.balanceDisclaimer.text = tradingWidgetModel.balanceDisclaimer ?: ""
        binding.balanceDisclaimer.setUpLinks(this)
        binding.fiDisclaimer.text = tradingWidgetModel.fiDisclaimer ?: ""
        binding.fiDisclaimer.setUpLinks(this)
        bindPrimaryClickListener()
        setUpSellButton()
        setUpBuyButton()
        setUpSecondaryClickListener()
        setUpHistorySpinner()
    }

    fun setupViewListener(listener: CryptoWelreLiaEvents) {
        this.controllerListener = listener
    }

    override fun openLink(action: String) {
        try {
            // Any action containing 'tel:' is opened as a VIEW intent on the parsed URI.
            // Everything else is passed as the 'URL' extra to NydigWebViewController.
            val intent : Intent = if(action.contains("tel:")){
                Intent(Intent.ACTION_VIEW, Uri.parse(action))
            } else {
                Intent(context, NydigWebViewController::class.java).apply {
                    putExtra("URL", action)
                }
            }
            context.startActivity(intent)
        } catch (exception: Exception) {
            Logger.error(
                exception,
                "There was an error parsing hyperlinks. Action is not an URL"
            )
        }
    }
}
