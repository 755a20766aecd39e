/*
 * Room DAO that reads and writes per-user feed data as raw JSON strings, keyed by alias for the
 * inbox and by guid plus alias for message sets.
 */
package com.obvora.internal.features.feed.feed.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

@Dao
interface PulsateFeedDao {
    @Query("SELECT * FROM pulsate_inbox WHERE alias = :alias")
    suspend fun getInboxForAlias(alias: String): PulsateInboxDBO?

    @Query("SELECT * FROM pulsate_messages WHERE guid = :guid AND alias = :alias")
    suspend fun getMessages(guid: String, alias: String): PulsateMessagesDBO


    /**
     * REPLACE makes a second insert for an existing key overwrite the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInbox(inbox: PulsateInboxDBO)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: PulsateMessagesDBO)


}
