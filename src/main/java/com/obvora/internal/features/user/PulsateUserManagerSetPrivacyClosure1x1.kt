/*
 * An RxJava observer that ignores subscription, items and completion, and sends any error to the
 * exception-reporting manager taken from the DI container.
 */
package com.obvora.internal.features.user

import com.obvora.internal.PulsateProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observer

// Observes the privacy update and only reports failures.
internal class PulsateUserManagerSetPrivacyClosure1x1(
    private val manager: PulsateUserManager,
) : Observer<Any> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: Any) {}

    /**
     * The container is looked up from the manager's application on each error, and the error is
     * neither rethrown nor retried, so the failure stops here.
     */
    override fun onError(e: Throwable) {
        PulsateProvider
            .getDI(manager.application)
            .pulsateNewRelicManager()
            .caughtException(e)
    }

    override fun onComplete() {}
}
