/*
 * RxJava observer that hands each fetched thread message to the fragment and registers its
 * subscription in the fragment's composite disposable, so it is disposed together with the others
 * there.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

internal class PulsateThreadFragmentUpdateOnNextClosure1x1(private val fragment: PulsateThreadFragment) :
    Observer<PulsateGetMessage> {

    override fun onError(e: Throwable) {

    }

    override fun onSubscribe(d: Disposable) {
        fragment.mCompositeDisposable.add(d)
    }

    override fun onNext(pulsateGetMessage: PulsateGetMessage) {

        // Set before refreshThread runs, so the flag is already true during that refresh.
        fragment.mThreadViewModel.mShouldUpdateFeedItem = true

        fragment.refreshThread(pulsateGetMessage)
    }

    override fun onComplete() {

    }
}
