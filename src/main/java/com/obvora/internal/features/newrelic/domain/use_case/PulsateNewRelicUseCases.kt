/*
 * Groups the five log actions in one holder, so a caller that receives a single object can reach
 * upload-and-delete, insert, read-all and both delete operations through its properties.
 */
package com.obvora.internal.features.newrelic.domain.use_case

import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithType
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateDeleteNewRelicWithUid
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateGetAllNewRelic
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateInsertNewRelic
import com.obvora.internal.features.newrelic.domain.use_case.actions.PulsateUploadAndDeleteNewRelic

/**
 * As a data class, two instances compare equal when they hold equal action objects.
 */
data class PulsateNewRelicUseCases(
    val uploadAndDeleteNewRelic: PulsateUploadAndDeleteNewRelic,
    val insertNewRelic: PulsateInsertNewRelic,
    val getAllNewRelic: PulsateGetAllNewRelic,
    val deleteNewRelicWithType: PulsateDeleteNewRelicWithType,
    val deleteNewRelicWithUid: PulsateDeleteNewRelicWithUid
)
