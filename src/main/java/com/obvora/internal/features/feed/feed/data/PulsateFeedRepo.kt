/*
 * Wraps the feed DAO so that reading and writing inbox and message rows never lets an Exception
 * reach the caller. Each call writes debug log lines, and a failure is reported to the New Relic
 * manager and then swallowed. Reads return a row with empty content when nothing is stored or the
 * query fails. Writes return nothing at all, so a lost write looks like a successful one. Inbox
 * rows are looked up by alias, and message rows by guid together with alias.
 */
package com.obvora.internal.features.feed.feed.data

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.feed.data.room.PulsateFeedDao
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

class PulsateFeedRepo(private val mPulsateFeedDao: PulsateFeedDao) {
    private fun log(log: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER,
            PulsateLogTag.PULSATE_FEED_MANAGER,
            log
        )
    }

    /**
     * Never throws an Exception from the DAO; on failure it reports the exception and returns an
     * inbox for this alias with empty content, as it does when no inbox is stored, so callers
     * cannot tell a failure from an empty stored inbox.
     */
    suspend fun getInboxForCurrentUser(alias: String): PulsateInboxDBO {
        log("getInboxForCurrentUser($alias)")
        return try {
            val inboxDBO = mPulsateFeedDao.getInboxForAlias(alias)
            log("getInboxForCurrentUser success")
            inboxDBO ?: PulsateInboxDBO(alias, "")
        } catch (e: Exception) {
            log("getInboxForCurrentUser error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            return PulsateInboxDBO(alias, "")
        }
    }

    /**
     * Follows the same contract as getInboxForCurrentUser: a missing row and a failed query both
     * produce a row for this guid and alias with empty content.
     */
    suspend fun getMessages(guid: String, alias: String): PulsateMessagesDBO {
        log("getMessages($alias)")
        return try {
            val messagesDBO: PulsateMessagesDBO? = mPulsateFeedDao.getMessages(guid, alias)
            log("getMessages success")
            // The fallback keeps the requested guid and alias, so callers always get a row that
            // matches their request.
            messagesDBO ?: PulsateMessagesDBO(guid, alias, "")
        } catch (e: Exception) {
            log("getMessages error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            return PulsateMessagesDBO(guid, alias, "")
        }
    }

    /**
     * A failed insert is reported and logged but not rethrown, so callers cannot tell whether the
     * inbox was stored.
     */
    suspend fun insertInbox(alias: String, inbox: String) {
        log("insertInbox")
        val inboxDBO = PulsateInboxDBO(alias, inbox)
        try {
            mPulsateFeedDao.insertInbox(inboxDBO)
            log("insertInbox success")
        } catch (e: Exception) {
            log("insertInbox error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }

    /**
     * The messages row is built before the try block, so only the DAO call itself is covered by
     * the error reporting.
     */
    suspend fun insertMessages(guid: String, alias: String, messages: String) {
        log("insertMessages")
        val messagesDBO = PulsateMessagesDBO(guid, alias, messages)
        try {
            mPulsateFeedDao.insertMessages(messagesDBO)
            log("insertMessages success")
        } catch (e: Exception) {
            log("insertMessages error")
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
        }
    }
}
