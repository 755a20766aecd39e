/*
 * Turns the single settings read made by isNewThreadButtonEnabled into a Boolean for the optional
 * listener, passing on isNewThreadBtnEnabled on success.
 */
package com.obvora.internal.features.feed

import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO

import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable

class NewThreadButtonObserver(private val listener: IPulsateValueListener<Boolean>?) :
    SingleObserver<PulsateSettingsDBO> {
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
        listener?.onSuccess(pulsateSettingsDBO.isNewThreadBtnEnabled)
    }

    /**
     * Unlike the feed observers, this one forwards errors to the listener instead of reporting
     * them elsewhere.
     */
    override fun onError(e: Throwable) {
        listener?.onError(e)
    }
}
