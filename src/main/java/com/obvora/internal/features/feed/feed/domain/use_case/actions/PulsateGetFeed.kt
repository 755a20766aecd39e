/*
 * Reads the cached inbox of the user who is active at call time. It first looks up that user's
 * alias, then asks the feed repository for the inbox stored under it.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo
import com.obvora.internal.features.feed.feed.data.room.models.PulsateInboxDBO

class PulsateGetFeed(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    suspend operator fun invoke(): PulsateInboxDBO? {
        val currentUser = userRepo.getActiveUserAlias()
        return repo.getInboxForCurrentUser(currentUser.alias)
    }
}
