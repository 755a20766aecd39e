/*
 * Bundles the four feed actions so that callers get them as one injected value. Each action looks
 * up the active user's alias itself, so callers never pass an alias.
 */
package com.obvora.internal.features.feed.feed.domain.use_case

import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateGetFeed
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateGetMessages
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateInsertFeed
import com.obvora.internal.features.feed.feed.domain.use_case.actions.PulsateInsertMessages

data class PulsateFeedUseCases(
    val getFeed: PulsateGetFeed,
    val getMessages: PulsateGetMessages,
    val insertFeed: PulsateInsertFeed,
    val insertMessages: PulsateInsertMessages
    )
