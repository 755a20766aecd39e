/*
 * Keeps a loaded flag and the selected TINAccount in a ViewModel so they outlive configuration
 * changes; clearing the ViewModel logs and triggers RDCWrapper's shared cleanup.
 */
package alerts

import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount
import com.banking.bankinglibrary.utils.RDCWrapper
import logging.Logger

class TinAccountViewModel : ViewModel() {

    fun logInit() {
        Logger.instance.log("Initiated!")
    }

    private var loaded = false
    var selectedAccount: TINAccount? = null

    fun isLoaded(): Boolean {
        return loaded
    }

    fun setLoaded(value: Boolean) {
        loaded = value
    }

    override fun onCleared() {
        super.onCleared()
        Logger.instance.log("onCleared!")
        RDCWrapper.instance.cleanup()
    }
}
