/*
 * Custom RelativeLayout that inflates the crypto balance layout into itself and fills it in.
 * setupView must run before the info icon is tapped, because the click handler reads the lateinit
 * listener that setupView stores. setLoading shows or hides the two balance texts, and bindAccount
 * writes the first account result into them. setUpWidget copies the balance heading from
 * SessionState's trade widget configs when those configs are present.
 */
package com.banking.nydig.flow.balance.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.binding2.CryptoBalanceBinding
import app.format.AmountFormatter
import app.session.SessionState
import com.banking.nydig.flow.balance.controller.DialogPresenter
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

class CryptoBalanceView : RelativeLayout {

    lateinit var binding: CryptoBalanceBinding
    lateinit var controllerListener: DialogPresenter

    /**
     * Constructor
     */
    constructor(context: Context) : super(context) {
        // Every constructor inflates with attachToParent set to true, so the binding's root
        // becomes a child of this view.
        binding = CryptoBalanceBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        binding = CryptoBalanceBinding.inflate(LayoutInflater.from(context), this, true)
    }
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = CryptoBalanceBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Returns the inflated binding root instead of this layout or the window's root.
     */
    override fun getRootView(): View {
        return binding.root
    }

    fun setupView(listener: DialogPresenter){
        this.controllerListener = listener
        setupClickListener()
    }

    private fun setupClickListener(){
        binding.infoIcon.setOnClickListener(this::onBalanceClicked)
    }

    /**
     * Ignores the tapped view and takes the dialog's heading, text and button label from
     * SessionState's trade widget configs.
     */
    private fun onBalanceClicked(view: View?) {
        with(SessionState){
            controllerListener.showInfoDialog(
                tradeWidgetConfigsModel.balanceHeadingText.toString(),
                tradeWidgetConfigsModel.balanceTooltip.toString(),
                tradeWidgetConfigsModel.actionRestrictedButtonText.toString()
            )
        }
    }

    fun setLoading(showLoading : Boolean){
        if(showLoading){
            // Uses GONE, not INVISIBLE, so the balance texts take up no space while loading.
            binding.usdBalance.visibility = View.GONE
            binding.bitcoinBalance.visibility = View.GONE
        }else{
            binding.bitcoinBalance.visibility = View.VISIBLE
            binding.usdBalance.visibility = View.VISIBLE
        }
    }

    fun bindAccount(cryptoUserAccountResponse: CryptoUserAccountResponseModel){
        // Shows only the first result, and an empty results list sets the bitcoin text to null,
        // which displays as empty.
        binding.bitcoinBalance.text = cryptoUserAccountResponse.results.firstOrNull()?.let { AmountFormatter.formatBtc(it.quantity) }
        binding.usdBalance.text = with(AmountFormatter) { cryptoUserAccountResponse.results.firstOrNull()?.balance.toString().formatCurrency2() }
    }

    fun setUpWidget(){
        with(SessionState){
            // Without trade widget configs, the title keeps the text from its layout.
            if(this.hasTradeWidgetConfigs()){
                binding.portfolioBalanceTitle.text = tradeWidgetConfigsModel.balanceHeadingText
            }
        }
    }
}
