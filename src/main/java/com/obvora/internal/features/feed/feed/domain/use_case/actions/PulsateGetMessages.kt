/*
 * Reads the message set for a given guid for the active user. It looks up the alias on each call
 * and passes it, together with the guid, to the feed repository.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO

class PulsateGetMessages(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    suspend operator fun invoke(guid: String): PulsateMessagesDBO? {
        val currentUser = userRepo.getActiveUserAlias()
        return repo.getMessages(guid, currentUser.alias)
    }
}
