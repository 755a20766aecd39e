/*
 * Groups the settings actions in one holder, which holds only the update action.
 */
package com.obvora.internal.features.settings.use_case

import com.obvora.internal.features.settings.use_case.actions.PulsateUpdateSettings

data class PulsateSettingsUseCases(
    val updateSettings: PulsateUpdateSettings
)
