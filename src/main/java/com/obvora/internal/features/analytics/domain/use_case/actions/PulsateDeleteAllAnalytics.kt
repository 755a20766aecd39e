/*
 * Forwards a delete-all request to the analytics repository and returns nothing to the caller.
 */
package com.obvora.internal.features.analytics.domain.use_case.actions

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo

class PulsateDeleteAllAnalytics(private val repo: PulsateAnalyticsRepo) {
    suspend operator fun invoke(){
        return repo.deleteAllScreenRecords()
    }
}
