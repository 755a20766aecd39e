/*
 * Assembles the use-case bundles the component exposes. Each bundle is built by hand from the
 * repositories and the database of PulsateDataManagerModule, which this module includes. Both
 * bundles are @Singleton, so their inner cases are created once per component and share one
 * repository.
 */
package com.obvora.internal.dagger.module

import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.settings.PulsateSettingsRepo
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.settings.use_case.actions.PulsateUpdateSettings
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.features.user.use_case.cases.PulsateGetActiveUserAlias
import com.obvora.internal.features.user.use_case.cases.PulsateSetActiveUserAlias
import com.obvora.internal.features.user.use_case.cases.actions.PulsateDeleteUserActions
import com.obvora.internal.features.user.use_case.cases.actions.PulsateGetUserActions
import com.obvora.internal.features.user.use_case.cases.actions.PulsateInsertUserAction
import com.obvora.internal.features.user.use_case.cases.data.PulsateGetUserData
import com.obvora.internal.features.user.use_case.cases.data.PulsateUpdateUserData
import com.obvora.internal.features.user.use_case.cases.updates.PulsateDeleteUserUpdates
import com.obvora.internal.features.user.use_case.cases.updates.PulsateGetUserUpdates
import com.obvora.internal.features.user.use_case.cases.updates.PulsateInsertUserUpdates
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(includes = [PulsateDataManagerModule::class])
class PulsateUseCaseModule {

    @Provides
    @Singleton
    fun providePulsateUserUseCases(
        appDatabase: PulsateAppDatabase,
        repo: PulsateUserRepo
    ): PulsateUserUseCases {
        // The ten cases are passed by position, so their order must match the PulsateUserUseCases
        // constructor. All of them share the same user repository, and only the update-data and
        // insert-action cases also receive the database.
        return PulsateUserUseCases(
            PulsateUpdateUserData(appDatabase, repo),
            PulsateGetUserData(repo),
            PulsateGetActiveUserAlias(repo),
            PulsateSetActiveUserAlias(repo),
            PulsateDeleteUserUpdates(repo),
            PulsateGetUserUpdates(repo),
            PulsateInsertUserUpdates(repo),
            PulsateDeleteUserActions(repo),
            PulsateGetUserActions(repo),
            PulsateInsertUserAction(appDatabase, repo)
        )
    }

    @Provides
    @Singleton
    fun providePulsateSettingsUseCases(
        appDatabase: PulsateAppDatabase,
        repo: PulsateSettingsRepo
    ): PulsateSettingsUseCases {
        // Settings have a single case, which, like the user update, takes both the database and
        // its repository.
        return PulsateSettingsUseCases(PulsateUpdateSettings(appDatabase, repo))
    }
}
