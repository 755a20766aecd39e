/*
 * Room entity that holds one inbox JSON string per alias, which is the table's primary key.
 */
package com.obvora.internal.features.feed.feed.data.room.models

import androidx.room.Entity

@Entity(
    tableName = "pulsate_inbox",
    primaryKeys = ["alias"]
)
data class PulsateInboxDBO(
    val alias: String,
    val inboxJSON: String,
)
