/*
 * Forwards buy-flow events to a controller held through a weak reference. setController must run
 * before any notify call, since reading the lateinit field first throws, and each notify does
 * nothing once the controller has been collected.
 */
package app.buy.bridge

import com.banking.nydig.flow.buy.controller.CryptoBuyCallbacks
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import java.lang.ref.WeakReference

internal class BuyControllerRef {

    private lateinit var controllerRef : WeakReference<CryptoBuyCallbacks>

    fun setController(controller : WeakReference<CryptoBuyCallbacks>){
        controllerRef = controller
    }

    fun notifyPrimary(){
        controllerRef.get()?.onConfirm()
    }

    fun notifySecondary(){
        controllerRef.get()?.onFinish()
    }

    fun notifyTertiary(){
        controllerRef.get()?.onCancel()
    }
    fun notifyQuaternary(){
        controllerRef.get()?.onError()
    }

    fun notifyConfigsLoaded(tradeUserConfigs : UserTradeConfigsModel){
        controllerRef.get()?.onConfigLoaded(tradeUserConfigs)
    }
}
