/*
 * Returns the repository's list of screen records unchanged, with no filtering, sorting or caching
 * of its own.
 */
package com.obvora.internal.features.analytics.domain.use_case.actions

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

class PulsateGetAllAnalytics(private val repo: PulsateAnalyticsRepo) {
    suspend operator fun invoke(): List<PulsateScreenRecordDBO>{
        return repo.getAllScreenRecords()
    }
}
