/*
 * Wraps PulsateInboxDao so callers can store and read inbox and message JSON per alias without
 * handling threads. The public inserts build the row and run the DAO write as a fire-and-forget
 * Completable on the IO scheduler, passing failures to caughtException from PulsateProvider's DI.
 * Reads return a Single that queries on IO, delivers on the main thread and replaces any error,
 * including a missing row, with a row holding an empty JSON string.
 */
package com.obvora.internal.data.room.inbox

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single

class PulsateInboxRepo(
    private val mPulsateInboxDao: PulsateInboxDao
) {

    /**
     * Returns before the write finishes, so a getInboxForCurrentUser call made right after may
     * still see the old row.
     */
    fun insertInbox(alias: String, inbox: String) {
        val model = PulsateInboxDBO(
            alias = alias,
            inboxJSON = inbox
        )
        insertInbox(model)
    }

    fun insertMessages(guid: String, alias: String, messages: String) {
        val model = PulsateMessagesDBO(
            guid = guid,
            alias = alias,
            messagesJSON = messages
        )
        insertMessages(model)
    }

    private fun insertInbox(inbox: PulsateInboxDBO) {
        // onSubscribe ignores the Disposable, so the write cannot be cancelled and still runs if
        // the caller goes away.
        Completable.fromAction {
            mPulsateInboxDao.insertInbox(inbox)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                }

                // Errors go only to caughtException, and the caller is never told that the write
                // failed.
                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }

    private fun insertMessages(messages: PulsateMessagesDBO) {
        Completable.fromAction {
            mPulsateInboxDao.insertMessages(messages)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }

    fun getInboxForCurrentUser(alias: String): Single<PulsateInboxDBO> {
        return mPulsateInboxDao.getInboxForAlias(alias)
            .onErrorReturn {
                PulsateInboxDBO(alias = alias, inboxJSON = "")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getMessages(guid: String, alias: String): Single<PulsateMessagesDBO> {
        return mPulsateInboxDao.getMessages(guid, alias)
            .onErrorReturn {
                PulsateMessagesDBO(guid = guid, alias = alias, messagesJSON = "")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
