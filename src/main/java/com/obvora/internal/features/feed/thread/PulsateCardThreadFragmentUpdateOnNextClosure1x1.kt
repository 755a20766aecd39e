/*
 * RxJava observer that passes each received message to the fragment so the thread is refreshed
 * with it.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

internal class PulsateCardThreadFragmentUpdateOnNextClosure1x1(
    private val fragment: PulsateCardThreadFragment
) : Observer<PulsateGetMessage> {

    override fun onSubscribe(d: Disposable) {
        // Adding the disposable to the fragment's composite lets the fragment dispose this
        // subscription together with its others.
        fragment.mCompositeDisposable.add(d)
    }

    override fun onError(e: Throwable) {}

    /**
     * refreshThread runs once for each emitted message, in the order the messages arrive.
     */
    override fun onNext(pulsateGetMessage: PulsateGetMessage) =
        fragment.refreshThread(pulsateGetMessage)

    override fun onComplete() {}
}
