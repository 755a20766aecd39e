/*
 * Holds one thread's summary: subject, unread count, last message with its sender and time, and
 * both participants.
 */
package com.obvora.internal.data.model.feed.thread

data class PulsateCreateThread(
    val guid: String,
    val lastMessageSender: String,
    val subject: String,
    val userMessagesUnread: Int,
    val lastMessage: String,
    val lastMessageAt: Long,
    val bothReplied: Boolean,
    val admin: PulsateCreateThreadAdmin,
    val user: PulsateCreateThreadUser
)
