/*
 * Marks session start data with whether the request that produced it carried a location, then
 * returns the same object.
 */
package com.obvora.internal.data

import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody

internal class PulsateDataManagerStartSessionGetDataClosure2x1(val startAndGetDataBody: PulsateStartSessionBody) :
    (PulsateStartAndGetData) -> PulsateStartAndGetData {
    override fun invoke(data: PulsateStartAndGetData): PulsateStartAndGetData {
        // This is true only when the request body had a non-null currentLocation; the object is
        // changed in place, not copied.
        data.withLocationData = startAndGetDataBody.currentLocation != null
        return data
    }
}
