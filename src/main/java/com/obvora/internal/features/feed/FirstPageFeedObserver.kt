/*
 * Relays the first feed page requested by getFeed to the caller's optional listener, and reports
 * any stream error instead of passing it on.
 */
package com.obvora.internal.features.feed

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class FirstPageFeedObserver(
    private val listener: IPulsateValueListener<PulsateFeedState>?,
    private val manager: PulsateFeedManager
) : Observer<PulsateFeedState> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(inboxState: PulsateFeedState) {
        listener?.onSuccess(inboxState)
    }

    /**
     * The listener hears nothing of a failure; the throwable is sent to caughtException on the New
     * Relic manager, which is looked up through the DI provider of manager.application.
     */
    override fun onError(e: Throwable) {
        val diProvider = PulsateProvider.getDI(manager.application)
        diProvider.pulsateNewRelicManager().caughtException(e)
    }

    override fun onComplete() {}
}
