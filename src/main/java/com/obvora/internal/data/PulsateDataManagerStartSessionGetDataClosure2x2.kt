/*
 * Wraps whatever session start data it receives in a success resource; there is no error branch,
 * so failures are not represented at this step.
 */
package com.obvora.internal.data

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.session.PulsateStartAndGetData

internal object PulsateDataManagerStartSessionGetDataClosure2x2 : (PulsateStartAndGetData) -> PulsateResource<PulsateStartAndGetData> {
    override fun invoke(data: PulsateStartAndGetData): PulsateResource<PulsateStartAndGetData> {
        return PulsateResource.Success(data)
    }
}
