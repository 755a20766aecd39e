/*
 * Use case that returns the stored user updates as request bodies, passing straight through to the
 * repository's getUserUpdates with no filtering.
 */
package com.obvora.internal.features.user.use_case.cases.updates

import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdatePropertyBody
import com.obvora.internal.data.room.user.PulsateUserRepo

class PulsateGetUserUpdates(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(): List<PulsateUpdatePropertyBody> {
        return repo.getUserUpdates()
    }
}
