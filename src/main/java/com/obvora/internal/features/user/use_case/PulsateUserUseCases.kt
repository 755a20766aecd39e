/*
 * Bundles the user feature's use cases into one value so callers get them all through a single
 * parameter. They cover reading and updating user data, reading and setting the active alias, and
 * insert, get and delete cases for both user updates and user actions.
 */
package com.obvora.internal.features.user.use_case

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

/**
 * Being a data class, equals, hashCode and copy are generated from all ten properties, so copy can
 * replace one case while keeping the other nine.
 */
data class PulsateUserUseCases(
    val updateUserData: PulsateUpdateUserData,
    val getUserData: PulsateGetUserData,
    val getActiveUserAlias: PulsateGetActiveUserAlias,
    val setActiveUserAlias: PulsateSetActiveUserAlias,
    val deleteUserUpdates: PulsateDeleteUserUpdates,
    val getUserUpdates: PulsateGetUserUpdates,
    val insertUserUpdates: PulsateInsertUserUpdates,
    val deleteUserActions: PulsateDeleteUserActions,
    val getUserActions: PulsateGetUserActions,
    val insertUserAction: PulsateInsertUserAction,
)
