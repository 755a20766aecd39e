/*
 * Passes loading-state changes and historical value responses to a listener held through a weak
 * reference. setController must be called first, because reading the lateinit field throws
 * otherwise, and events are dropped once the listener is collected.
 */
package app.welrelia.bridge

import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaListener
import com.banking.nydig.flow.welrelia.model.CryptoHistoricalValueResponse
import java.lang.ref.WeakReference

internal class WelreLiaControllerRef {

    private lateinit var controllerRef : WeakReference<CryptoWelreLiaListener>

    fun setController(controller : WeakReference<CryptoWelreLiaListener>){
        controllerRef = controller
    }

    fun notifyLoadingState(isLoading : Boolean){
        val ref = controllerRef.get()
        ref?.onLoadingChanged(isLoading)
    }

    fun onHistoricalValueLoaded(cryptoHistoricalValueResponse: CryptoHistoricalValueResponse) {
        val ref = controllerRef.get()
        ref?.onHistoricalValueChanged(cryptoHistoricalValueResponse)
    }
}
