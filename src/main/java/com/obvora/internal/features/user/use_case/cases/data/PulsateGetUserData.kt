/*
 * Returns the stored user-data record from the repository as it is; the call suspends until the
 * repository answers.
 */
package com.obvora.internal.features.user.use_case.cases.data

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

class PulsateGetUserData(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(): PulsateUserDataDBO {
        return repo.getUserData()
    }
}
