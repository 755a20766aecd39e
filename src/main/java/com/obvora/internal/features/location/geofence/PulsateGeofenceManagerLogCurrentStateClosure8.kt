/*
 * A suspend function object that fetches the current user data record through the dependency
 * provider's user use cases and returns it to the caller.
 */
package com.obvora.internal.features.location.geofence

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

import kotlinx.coroutines.CoroutineScope

class PulsateGeofenceManagerLogCurrentStateClosure8 : suspend (CoroutineScope) -> PulsateUserDataDBO {
    override suspend fun invoke(scope: CoroutineScope): PulsateUserDataDBO {
        return PulsateProvider.getDI().userUseCases().getUserData.invoke()
    }
}
