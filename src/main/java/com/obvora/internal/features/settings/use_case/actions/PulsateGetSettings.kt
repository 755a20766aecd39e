/*
 * Reads the repository's settings property once, and the call gives nothing back to its caller.
 */
package com.obvora.internal.features.settings.use_case.actions

import com.obvora.internal.data.room.settings.PulsateSettingsRepo

class PulsateGetSettings(private val repo: PulsateSettingsRepo) {

    suspend operator fun invoke() {
        repo.pulsateSettings
    }
}
