/*
 * Records one card-back impression per view model as a user action for the card's campaign,
 * inserting it on a background IO scope and reporting any failure through the exception handler.
 */
package com.obvora.internal.features.feed.card

import androidx.lifecycle.ViewModel
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PulsateCardBackViewModel : ViewModel() {

    /**
     * SupervisorJob keeps one failed insert from cancelling later launches in this scope.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mHandler = CoroutineExceptionHandler { _, e ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
    }
    private var impressionRecorded = false

    override fun onCleared() {
        super.onCleared()
        impressionRecorded = false
    }

    fun recordImpression(card: PulsateFeedItemCard?) {
        if (impressionRecorded) return
        // The flag is set before launching, so a failed insert still counts and is not retried.
        impressionRecorded = true
        val cases = PulsateProvider.getDI().userUseCases()
        mScope.launch(mHandler) {
            cases.insertUserAction(
                card?.campaignGuid.orEmpty(),
                "card_back_impression",
                "campaign",
                false
            )
        }
    }
}
