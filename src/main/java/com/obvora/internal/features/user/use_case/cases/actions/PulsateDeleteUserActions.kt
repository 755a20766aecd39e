/*
 * Forwards a suspending request to the repository's deleteAllUserActions and returns nothing to
 * the caller.
 */
package com.obvora.internal.features.user.use_case.cases.actions

import com.obvora.internal.data.room.user.PulsateUserRepo

class PulsateDeleteUserActions(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke() {
        repo.deleteAllUserActions()
    }
}
