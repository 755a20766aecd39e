/*
 * Room DAO for cached inbox and message JSON rows: inserts replace any row with a matching primary
 * key, and each lookup returns one row as an RxJava Single.
 */
package com.obvora.internal.data.room.inbox

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

import io.reactivex.rxjava3.core.Single

@Dao
interface PulsateInboxDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInbox(inbox: PulsateInboxDBO)

    /**
     * LIMIT 1 returns a single row for the alias; the return type is Single.
     */
    @Query("SELECT * FROM pulsate_inbox WHERE alias = :alias LIMIT 1")
    fun getInboxForAlias(alias: String): Single<PulsateInboxDBO>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: PulsateMessagesDBO)

    /**
     * Both guid and alias must match; when no row matches, Room fails the Single, and
     * PulsateInboxRepo turns that failure into an empty-JSON row.
     */
    @Query("SELECT * FROM pulsate_messages WHERE guid = :guid and alias = :alias LIMIT 1")
    fun getMessages(guid: String, alias: String): Single<PulsateMessagesDBO>
}
