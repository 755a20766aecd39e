/*
 * Suspending function that gets the user-data use case from the provider's dependency container
 * and returns the user record it loads.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import kotlinx.coroutines.CoroutineScope

internal class PulsateCardThreadFragmentSetupUserAvatarClosure : suspend (CoroutineScope) -> PulsateUserDataDBO {

    override suspend fun invoke(scope: CoroutineScope): PulsateUserDataDBO {
        // The use case is looked up again on every call rather than kept in a field.
        val getUserData = PulsateProvider.getDI().userUseCases().getUserData
        return getUserData()
    }
}
