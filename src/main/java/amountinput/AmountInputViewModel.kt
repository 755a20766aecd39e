package amountinput

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.format.AmountFormatter
import app.format.AmountInputState
import app.session.SessionState
import com.banking.nydig.network.models.response.CryptoTransactionSide

/**
 * Watches the dollar amount typed on the buy and sell screens: keeps the field formatted as
 * currency (the digits typed are cents), and publishes the amount and its [AmountInputState].
 *
 * The states are read by the screens as follows: [AmountInputState.AmountEmptyState] nothing,
 * less than the buy minimum or a sale of more than the bitcoin held is worth, [AmountInputState.AmountValidState] more than the available balance,
 * [AmountInputState.AmountIdleState] more than the buy maximum, [AmountInputState.AmountInvalidState]
 * text that is no amount, and [AmountInputState.AmountErrorState] an amount that can be traded.
 * The buy limits apply to [CryptoTransactionSide.BUY] only.
 */
class AmountInputViewModel(
    private val transactionSide: CryptoTransactionSide,
    private val inputEditText: EditText,
    private val buyClicks: Double,
    private var balance: Double = Double.MAX_VALUE,
) : TextWatcher {

    private val state = MutableLiveData<AmountInputState>(AmountInputState.AmountIdleState)
    private val value = MutableLiveData(buyClicks)

    /** True while this watcher rewrites the field, so its own change is not handled again. */
    private var formatting = false

    val amountState: LiveData<AmountInputState> get() = state
    val amountValue: LiveData<Double> get() = value

    /**
     * Publishes the state of the starting amount, for screens that observe before anything is
     * typed.
     */
    fun initialize() {
        publish(buyClicks)
    }

    /** A new source account was chosen: the entered amount is checked against its balance. */
    fun updateAvailableBalance(availableBalance: Double) {
        balance = availableBalance
        value.value?.let { publish(it) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (formatting) return
        val digits = AmountFormatter.stripFormatting(s?.toString() ?: "")
        if (digits.isEmpty()) {
            value.value = 0.0
            state.value = AmountInputState.AmountEmptyState
            return
        }
        if (!digits.all { it.isDigit() }) {
            state.value = AmountInputState.AmountInvalidState
            return
        }
        val formatted = AmountFormatter.formatCurrency(digits)
        formatting = true
        inputEditText.setText(formatted)
        inputEditText.setSelection(formatted.length)
        formatting = false
        publish(AmountFormatter.parseAmount(formatted))
    }

    private fun publish(amount: Double) {
        value.value = amount
        state.value = stateOf(amount)
    }

    private fun stateOf(amount: Double): AmountInputState {
        if (amount <= 0.0) return AmountInputState.AmountEmptyState
        if (transactionSide == CryptoTransactionSide.BUY) {
            val limits = SessionState.featureConfigsModel
            val min = AmountFormatter.parseDoubleOrZero(limits.minBuyLimit)
            val max = limits.maxBuyLimit?.let { AmountFormatter.parseDoubleOrZero(it) }
            if (amount < min) return AmountInputState.AmountEmptyState
            if (max != null && max > 0.0 && amount > max) return AmountInputState.AmountIdleState
        }
        if (amount > balance) return AmountInputState.AmountValidState
        if (transactionSide == CryptoTransactionSide.SELL && amount > (SessionState.cryptoUser.accounts?.firstOrNull()?.balance ?: 0.0)) {
            return AmountInputState.AmountEmptyState
        }
        return AmountInputState.AmountErrorState
    }
}
