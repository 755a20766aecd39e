/*
 * Deletes every stored log record of a given type through the repository.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo

class PulsateDeleteNewRelicWithType(private val repo: PulsateNewRelicRepo) {

	/**
	 * Not marked operator, so callers must write invoke(type) explicitly.
	 */
	suspend fun invoke(type: String) {
		repo.deleteNewRelicWithType(type)
	}
}
