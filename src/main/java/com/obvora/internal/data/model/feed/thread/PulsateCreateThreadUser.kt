/*
 * Holds the user side of a thread: its avatar and full name.
 */
package com.obvora.internal.data.model.feed.thread

data class PulsateCreateThreadUser(
    val avatar: String,
    val fullname: String
)
