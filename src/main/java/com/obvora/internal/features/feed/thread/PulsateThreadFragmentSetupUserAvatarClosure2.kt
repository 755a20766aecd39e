/*
 * Packs user data and settings into one list, user data at index 0 and settings at index 1, so
 * callers reading by index depend on that order.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO

internal object PulsateThreadFragmentSetupUserAvatarClosure2 : Function2<PulsateUserDataDBO, PulsateSettingsDBO, List<Any>> {

    override fun invoke(
        pulsateUserDataDBO: PulsateUserDataDBO,
        pulsateSettingsDBO: PulsateSettingsDBO
    ): List<Any> {
        val list = ArrayList<Any>()
        list.add(pulsateUserDataDBO)
        list.add(pulsateSettingsDBO)
        return list
    }
}
