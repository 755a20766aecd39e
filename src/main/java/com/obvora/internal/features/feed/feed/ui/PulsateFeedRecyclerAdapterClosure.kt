/*
 * Suspend function that ignores its scope argument and returns user data fetched through the user
 * use cases from PulsateProvider.getDI().
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

import kotlinx.coroutines.CoroutineScope

internal class PulsateFeedRecyclerAdapterClosure : suspend (CoroutineScope) -> PulsateUserDataDBO {
    override suspend fun invoke(scope: CoroutineScope): PulsateUserDataDBO =
        PulsateProvider.getDI().userUseCases().getUserData.invoke()
}
