/*
 * Lets callers convert any fence response to its PulsateFence domain model through one supertype.
 */
package com.obvora.internal.data.network.dto.response.location

import com.obvora.internal.data.model.location.PulsateFence

abstract class PulsateFenceDTO {
    abstract fun asDomainModel(): PulsateFence
}
