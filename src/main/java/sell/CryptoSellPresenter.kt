package sell

import com.banking.nydig.flow.sell.controller.CryptoSellListener
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import java.lang.ref.WeakReference

/**
 * Tells the sell screen's state manager each step of loading the trade configs. It holds the
 * state manager weakly, so a step reported after the screen is gone is dropped.
 */
class CryptoSellPresenter(listener: CryptoSellListener) {

    private val listenerRef = WeakReference(listener)

    fun prepare() {
        listenerRef.get()?.onLoadStarted()
    }

    fun refresh() {
        listenerRef.get()?.onLoadFinished()
    }

    fun showNoCheckingAccounts() {
        listenerRef.get()?.onLoadFailed()
    }

    fun showTradeConfigs(model: UserTradeConfigsModel) {
        listenerRef.get()?.onConfigLoaded(model)
    }

    fun finish() {
        listenerRef.get()?.onRefreshRequested()
    }
}
