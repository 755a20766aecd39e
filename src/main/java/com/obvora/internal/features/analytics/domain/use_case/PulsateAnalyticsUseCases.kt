/*
 * Bundles the insert, fetch-all and delete-all screen-record actions into one value, so callers
 * and dependency wiring handle a single object.
 */
package com.obvora.internal.features.analytics.domain.use_case

import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateDeleteAllAnalytics
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateGetAllAnalytics
import com.obvora.internal.features.analytics.domain.use_case.actions.PulsateInsertAnalytics

data class PulsateAnalyticsUseCases(
    val insertAnalytics: PulsateInsertAnalytics,
    val getAllAnalytics: PulsateGetAllAnalytics,
    val deleteAllAnalytics: PulsateDeleteAllAnalytics
)
