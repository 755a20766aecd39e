/*
 * Starts thread network calls on the data manager taken from PulsateProvider's DI and subscribes
 * the caller's observer, so every result or error reaches the caller only through that observer.
 * Nothing is stored here; each call looks up the data manager again.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread

import io.reactivex.rxjava3.core.Observer

internal object PulsateThreadUtils {
    fun createNewThread(
        message: String?,
        subject: String?,
        type: String?,
        singleObserver: Observer<PulsateCreateThread>
    ) {
        val pulsateIO = PulsateProvider.getDI().dataManager()
        // A null message, subject or type throws NullPointerException at the !! before any request
        // is made.
        pulsateIO.sendNewThread(type!!, subject!!, message!!).subscribe(singleObserver)
    }

    fun downloadAllMessage(
        guid: String?,
        singleObserver: Observer<PulsateGetMessage>
    ) {
        // A null, empty or "-1" guid makes this a no-op: nothing is subscribed, so the observer
        // never gets a callback.
        if (guid != null && guid.isNotEmpty() && guid != "-1") {
            val pulsateIO = PulsateProvider.getDI().dataManager()
            pulsateIO.getThreadMessages(true, guid).subscribe(singleObserver)
        }
    }

    fun downloadAllMessageCard(
        guid: String?,
        singleObserver: Observer<PulsateGetMessage>
    ) {
        // Same guard and call as downloadAllMessage, except that false is passed as the first
        // getThreadMessages argument.
        if (guid != null && guid.isNotEmpty() && guid != "-1") {
            val pulsateIO = PulsateProvider.getDI().dataManager()
            pulsateIO.getThreadMessages(false, guid).subscribe(singleObserver)
        }
    }

    fun sendMessage(
        guid: String?,
        message: String?,
        singleObserver: Observer<PulsateMessage>
    ) {
        val pulsateIO = PulsateProvider.getDI().dataManager()
        pulsateIO.sendMessage(true, guid!!, message!!).subscribe(singleObserver)
    }

    fun sendMessageForCard(
        guid: String?,
        message: String?,
        singleObserver: Observer<PulsateMessage>
    ) {
        val pulsateIO = PulsateProvider.getDI().dataManager()
        // Like sendMessage but passes false first; a null guid or message throws at the !! before
        // sending.
        pulsateIO.sendMessage(false, guid!!, message!!).subscribe(singleObserver)
    }
}
