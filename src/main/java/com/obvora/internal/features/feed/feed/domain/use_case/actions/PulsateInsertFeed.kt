/*
 * Stores a raw inbox string under the alias of the user who is active at call time. The alias is
 * looked up on every call, not cached.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo

class PulsateInsertFeed(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    suspend operator fun invoke(inbox: String) {
        val currentUser = userRepo.getActiveUserAlias()
        repo.insertInbox(alias = currentUser.alias, inbox = inbox)
    }
}
