/*
 * Stores a domain log entry by converting it to its database form before insertion.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo
import com.obvora.internal.features.newrelic.domain.model.PulsateNewRelicLog

class PulsateInsertNewRelic(private val repo: PulsateNewRelicRepo) {

	/**
	 * Marked operator, so callers can write insertNewRelic(log); the toDBO conversion happens
	 * here, not in the repository.
	 */
	suspend operator fun invoke(newRelic: PulsateNewRelicLog) {
		repo.insertNewRelic(newRelic.toDBO())
	}
}
