/*
 * Converts the start-session response DTO into its domain model through asDomainModel, for use as
 * a plain one-argument mapping function.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.network.dto.response.session.PulsateStartAndGetDataDTO

internal object PulsateRequestManagerStartSessionClosure : Function1<PulsateStartAndGetDataDTO, PulsateStartAndGetData> {
    override fun invoke(from: PulsateStartAndGetDataDTO): PulsateStartAndGetData = from.asDomainModel()
}
