/*
 * Stores a raw messages string for a guid under the active user's alias. The alias is looked up on
 * each call, so the written row follows whichever user is active.
 */
package com.obvora.internal.features.feed.feed.domain.use_case.actions

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.feed.feed.data.PulsateFeedRepo

class PulsateInsertMessages(
    private val repo: PulsateFeedRepo,
    private val userRepo: PulsateUserRepo
) {
    suspend operator fun invoke(guid: String, messages: String) {
        val currentUser = userRepo.getActiveUserAlias()
        repo.insertMessages(guid = guid, alias = currentUser.alias, messages = messages)
    }
}
