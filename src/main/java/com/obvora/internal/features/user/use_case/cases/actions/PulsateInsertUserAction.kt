/*
 * Records an occurrence of a user action by loading the row keyed by guid, action and type, adding
 * a timestamp to its occurrence list and writing the row back. Both overloads run that
 * read-modify-write inside one Room transaction, so the read and the write are applied together.
 */
package com.obvora.internal.features.user.use_case.cases.actions

import androidx.room.withTransaction
import com.obvora.internal.data.model.PulsateCardImpression
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.user.PulsateUserRepo

class PulsateInsertUserAction(
	private val roomDatabase: PulsateAppDatabase,
	private val repo: PulsateUserRepo
) {
	suspend operator fun invoke(
		pulsateCardImpression: PulsateCardImpression
	) {
		roomDatabase.withTransaction {
			val dbo = repo.getUserAction(
				guid = pulsateCardImpression.guid, action =
				pulsateCardImpression.action, type =
				pulsateCardImpression.type)
			dbo.occurredAtList.add(pulsateCardImpression.occurred_at)
			repo.insertUserAction(dbo)
		}
	}
	/**
	 * @param isInAppOrPush when set, only the latest occurrence time is kept.
	 */
	suspend operator fun invoke(guid: String, action: String, type: String, isInAppOrPush: Boolean) {
		// If guid, action or type is empty, the call does nothing and reports nothing.
		if(guid.isNotEmpty() && action.isNotEmpty() && type.isNotEmpty()) {
			roomDatabase.withTransaction {
				// Seconds since the epoch as a string; for example, 1700000123456 ms becomes
				// "1700000123".
				val time = "${(System.currentTimeMillis() / 1000)}"
				val dbo = repo.getUserAction(
					guid = guid, action = action, type = type)
				if (isInAppOrPush) {
					dbo.occurredAtList.clear()
					dbo.occurredAtList.add(time)
				} else {
					dbo.occurredAtList.add(time)
				}
				repo.insertUserAction(dbo)
			}
		}
	}
}
