/*
 * Custom layout for the crypto trade screen, holding a two-tab pager and link handling. Each
 * constructor inflates the view binding into this layout, so binding is ready before any setter
 * runs. The model should come through setTradingWidgetModel or setUpView before setUpViewPager,
 * because the tab titles are read once, when the pager is built. openLink sends dial links to the
 * system and every other action to the in-app web view.
 */
package com.banking.nydig.flow.trade.view

import app.links.ActionHandler
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.binding2.ViewCryptoTradeBinding
import com.banking.nydig.R
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.flow.webview.controller.NydigWebViewController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.banking.core.utils.SpannableTextViewListener

class CryptoTradeView : LinearLayout, ActionHandler {

    /**
     * Assigned only by setUpView; being lateinit, reading it before that throws.
     */
    lateinit var controllerListener: SpannableTextViewListener

    private var tradingWidgetModel: TradingWidgetModel? = null

    private lateinit var binding: ViewCryptoTradeBinding

    constructor(context: Context) : super(context) {
        binding = ViewCryptoTradeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewCryptoTradeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ViewCryptoTradeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setTradingWidgetModel(model: TradingWidgetModel) {
        tradingWidgetModel = model
    }

    fun setUpView(tradingWidgetModel: TradingWidgetModel, controllerListener: SpannableTextViewListener) {
        this.tradingWidgetModel = tradingWidgetModel
        this.controllerListener = controllerListener
    }

    fun setUpViewPager(
        activity: AppCompatActivity,
        fragmentConstructors: List<() -> Fragment>
    ) {
        // With no model or heading, the second title is left empty.
        val tabTitles = arrayListOf(
            context.getString(R.string.trade_label),
            tradingWidgetModel?.transactionsHeadingText.orEmpty()
        )
        val adapter = TradePagerAdapter(fragmentConstructors, activity)
        binding.pager.adapter = adapter

        // Titles are looked up by position, so only pages 0 and 1 have a title; attach() keeps tab
        // selection and page swipes in step.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTitles[position]
        }.attach()
    }

    override fun openLink(action: String) {
        try {
            // Any action containing tel: anywhere is parsed as a URI and opened with ACTION_VIEW,
            // letting the system dialer handle it.
            if (action.contains("tel:")) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action)))
            } else {
                // Every other action opens the in-app web view, which gets the raw action string
                // under the URL extra.
                val intent = Intent(context, NydigWebViewController::class.java)
                intent.putExtra("URL", action)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            // Exceptions from startActivity, such as no activity to handle the intent, are logged
            // and swallowed, so a bad link does not crash the view.
            timber.log.Timber.e(e, "There was an error parsing hyperlinks. Action is not an URL")
        }
    }
}
