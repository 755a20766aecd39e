/*
 * Runs loaders on a main-thread coroutine scope and publishes their progress into LiveData. Each
 * call first posts a mapped loading state, then the mapped loader result, or a mapped Error if the
 * loader throws. onCleared cancels the scope.
 */
package com.banking.bankinglibrary.arch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.utils.Utils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

    /**
     * SupervisorJob stops one failed launch from cancelling the others, and the Main dispatcher
     * lets the coroutine set LiveData.value directly.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val tag = javaClass.simpleName

    fun <T> loadResource(
        liveData: MutableLiveData<Resource<T>>,
        valueLoader: suspend () -> Resource<T>
    ) {
        loadResourceMapped(liveData, valueLoader) { it }
    }

    fun <T, R> loadResourceMapped(
        liveData: MutableLiveData<R>,
        valueLoader: suspend () -> Resource<T>,
        mapper: (Resource<T>) -> R
    ) {
        scope.launch {
            liveData.value = mapper(Resource.LoadingResource())
            try {
                liveData.value = mapper(valueLoader())
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from onCleared ends the coroutine instead of being
                // published as an Error.
                throw e
            } catch (e: Exception) {
                Utils.logError(tag, "Error while loading resource from view model", e)
                liveData.value = mapper(Resource.Error(e))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        scope.cancel(CancellationException("${javaClass.simpleName} has been cleared"))
    }
}
