/*
 * Loads the current user's data through the user use cases from the DI provider; the coroutine
 * scope argument is not used.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import kotlinx.coroutines.CoroutineScope

internal class PulsateThreadFragmentSetupUserAvatarClosure : suspend (CoroutineScope) -> PulsateUserDataDBO {

    override suspend fun invoke(scope: CoroutineScope): PulsateUserDataDBO {
        return PulsateProvider.getDI().userUseCases().getUserData.invoke()
    }
}
