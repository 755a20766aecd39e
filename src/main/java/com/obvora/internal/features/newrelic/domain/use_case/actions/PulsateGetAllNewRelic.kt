/*
 * Reads all stored log records as database objects, returned unchanged from the repository.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO

class PulsateGetAllNewRelic(private val repo: PulsateNewRelicRepo) {

	/**
	 * Not marked operator, so callers must call invoke() by name.
	 */
	suspend fun invoke(): List<PulsateNewRelicDBO> {
		return repo.getAllNewRelic()
	}
}
