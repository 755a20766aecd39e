/*
 * Returns the repository's list of stored user actions, already shaped as network request bodies,
 * without filtering or reordering it.
 */
package com.obvora.internal.features.user.use_case.cases.actions

import com.obvora.internal.data.network.dto.request.updateuser.PulsateUserActionBody
import com.obvora.internal.data.room.user.PulsateUserRepo

class PulsateGetUserActions(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(): List<PulsateUserActionBody> {
        return repo.getUserActions()
    }
}
