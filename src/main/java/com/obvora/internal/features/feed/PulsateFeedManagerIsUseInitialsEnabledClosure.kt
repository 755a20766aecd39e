/*
 * Adapts an RxJava single of stored settings to a value listener, passing on only the flag for
 * using initials in the user avatar, or the error unchanged.
 */
package com.obvora.internal.features.feed

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

class PulsateFeedManagerIsUseInitialsEnabledClosure(private val listener: IPulsateValueListener<Boolean>?) :
    SingleObserver<PulsateSettingsDBO> {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
        // With a null listener, the result and any error are silently dropped.
        listener?.onSuccess(pulsateSettingsDBO.useInitialsForUserAvatar)
    }

    override fun onError(e: Throwable) {
        listener?.onError(e)
    }
}
