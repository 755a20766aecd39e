/*
 * Deletes one stored log record, chosen by its uid, through the repository.
 */
package com.obvora.internal.features.newrelic.domain.use_case.actions

import com.obvora.internal.features.newrelic.data.PulsateNewRelicRepo

class PulsateDeleteNewRelicWithUid(private val repo: PulsateNewRelicRepo) {

	/**
	 * Not marked operator, so callers must write invoke(uid) explicitly.
	 */
	suspend fun invoke(uid: Long) {
		repo.deleteNewRelicWithUid(uid)
	}
}
