/*
 * Saves one screen record by handing it unchanged to the repository; as a suspend call, it must be
 * invoked from a coroutine.
 */
package com.obvora.internal.features.analytics.domain.use_case.actions

import com.obvora.internal.features.analytics.data.room.PulsateAnalyticsRepo
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

class PulsateInsertAnalytics(private val repo: PulsateAnalyticsRepo) {
    suspend operator fun invoke(screenRecord: PulsateScreenRecordDBO){
        return repo.insertScreenRecord(screenRecord)
    }
}
