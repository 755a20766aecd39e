/*
 * Receives feed pages that getFeed requests for any page number other than 1, and hands each
 * emitted state to the optional listener.
 */
package com.obvora.internal.features.feed

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class MoreFeedObserver(
    private val listener: IPulsateValueListener<PulsateFeedState>?,
    private val manager: PulsateFeedManager
) : Observer<PulsateFeedState> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(inboxState: PulsateFeedState) {
        listener?.onSuccess(inboxState)
    }

    /**
     * Failures go only to the New Relic manager from the DI provider found via
     * manager.application, so the listener gets neither onSuccess nor onError.
     */
    override fun onError(e: Throwable) {
        val diProvider = PulsateProvider.getDI(manager.application)
        diProvider.pulsateNewRelicManager().caughtException(e)
    }

    override fun onComplete() {}
}
