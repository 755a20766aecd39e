/*
 * Use case that records one user property change: it wraps the four strings and a timestamp in a
 * PulsateUserUpdateDBO and hands that to the repository for insertion.
 */
package com.obvora.internal.features.user.use_case.cases.updates

import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO

class PulsateInsertUserUpdates(
    private val repo: PulsateUserRepo
) {
    suspend operator fun invoke(propertyName: String, updateType: String, propertyValue: String, valueType: String){
        // The last constructor argument is the current time in whole seconds; the integer division
        // truncates, so 12_999 ms becomes 12.
        val dbo = PulsateUserUpdateDBO(
            propertyName,
            updateType,
            propertyValue,
            valueType,
            System.currentTimeMillis() / 1000
        )
        repo.insertUserUpdate(dbo)
    }
}
