/*
 * Reads the stored current-user record, which carries the active alias, from the user repository
 * and returns it unchanged.
 */
package com.obvora.internal.features.user.use_case.cases

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateCurrentUserDBO

class PulsateGetActiveUserAlias(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(): PulsateCurrentUserDBO {
        return repo.getActiveUserAlias()
    }
}
