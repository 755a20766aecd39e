/*
 * Forwards balance events to a weakly held CryptoBalanceListener. Each call does nothing once the
 * listener is collected, and setController must run first or the lateinit access throws.
 */
package app.balance.relay

import app.state.CryptoState
import com.banking.nydig.flow.balance.controller.CryptoBalanceListener
import java.lang.ref.WeakReference

class ControllerRelay {

    private lateinit var controller: WeakReference<CryptoBalanceListener>

    fun setController(controller: WeakReference<CryptoBalanceListener>) {
        this.controller = controller
    }

    fun onAccountResponse(cryptoUserAccountResponse: CryptoState) {
        controller.get()?.onUpdate(cryptoUserAccountResponse)
    }

    fun onStop() {
        controller.get()?.onRetry()
    }

    fun notifyReady() {
        controller.get()?.onLoadStarted()
    }

    fun onRefresh() {
        controller.get()?.onLoadFinished()
    }
}
