/*
 * Combines a user-data record and a settings record into one two-element list, so a single value
 * can carry both.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal object PulsateCardThreadFragmentSetupUserAvatarClosure2
    : (PulsateUserDataDBO, PulsateSettingsDBO) -> List<Any> {

    override fun invoke(pulsateUserDataDBO: PulsateUserDataDBO, pulsateSettingsDBO: PulsateSettingsDBO): List<Any> {
        // Return a pair of user data & settings
        val pair: MutableList<Any> = ArrayList()
        // Order matters: callers read index 0 as user data and index 1 as settings, and must cast
        // each element back from Any.
        pair.add(pulsateUserDataDBO)
        pair.add(pulsateSettingsDBO)

        return pair
    }
}
