/*
 * Room entity that holds one messages JSON string per guid and alias pair, which forms the
 * composite key.
 */
package com.obvora.internal.features.feed.feed.data.room.models

import androidx.room.Entity

@Entity(
    tableName = "pulsate_messages",
    primaryKeys = ["guid", "alias"]
)
data class PulsateMessagesDBO(
    val guid: String,
    val alias: String,
    val messagesJSON: String
)
