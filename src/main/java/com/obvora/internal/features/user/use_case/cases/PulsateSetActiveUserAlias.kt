/*
 * Stores a new active alias by wrapping the string in a fresh current-user record and handing it
 * to the repository.
 */
package com.obvora.internal.features.user.use_case.cases

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO

class PulsateSetActiveUserAlias(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(
        alias: String
    ) {
        repo.setActiveUserAlias(PulsateCurrentUserDBO(alias = alias))
    }
}
