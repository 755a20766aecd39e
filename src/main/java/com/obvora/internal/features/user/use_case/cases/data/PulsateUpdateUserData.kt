/*
 * Changes one user-data field, chosen by a PulsateUserField key, by loading the stored record,
 * setting that field from a string value and saving the record back. Text fields take the value as
 * given, and flag fields parse it.
 */
package com.obvora.internal.features.user.use_case.cases.data

import androidx.room.withTransaction
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.user.PulsateUserRepo
import com.obvora.internal.features.user.use_case.PulsateUserField

class PulsateUpdateUserData(
	private val roomDatabase: PulsateAppDatabase,
	private val repo: PulsateUserRepo
) {
	/**
	 * This will update any field based on the key passed
	 */
	suspend operator fun invoke(key: PulsateUserField, value: String) {
		// The transaction keeps another write from landing between the read and the update.
		roomDatabase.withTransaction {
			val dbo = repo.getUserData()
			when(key) {
				PulsateUserField.UPDATE_FIRST_NAME -> dbo.firstName = value
				PulsateUserField.UPDATE_LAST_NAME -> dbo.lastName = value
				PulsateUserField.UPDATE_EMAIL -> dbo.email = value
				PulsateUserField.UPDATE_PHONE_NUMBER -> dbo.phoneNumber = value
				PulsateUserField.UPDATE_AGE -> dbo.age = value
				PulsateUserField.UPDATE_GENDER -> dbo.gender = value
				// A flag is true only for the exact lowercase string "true"; "TRUE", "1" or an
				// empty string all give false.
				PulsateUserField.UPDATE_PRIVACY -> dbo.privacy = value == "true"
				// One key sets three flags together, so after this branch the location, beacon and
				// geofence settings always match.
				PulsateUserField.UPDATE_LOCATION_UPDATES -> {
					val bool = value == "true"
					dbo.isLocationEnabled = bool
					dbo.isBeaconEnabled = bool
					dbo.isGeofenceEnabled = bool
				}
				PulsateUserField.UPDATE_LOCATION_WITH_BEACONS ->
					dbo.sendLocationWithBeacons = value == "true"
				PulsateUserField.UPDATE_INAPP -> dbo.isInAppEnabled = value == "true"
				PulsateUserField.UPDATE_PUSH -> dbo.isPushEnabled = value == "true"
				PulsateUserField.UPDATE_AUTH -> dbo.isAuthorized = value == "true"
				PulsateUserField.UPDATE_AVATAR -> dbo.avatar = value
				PulsateUserField.UPDATE_ALIAS -> dbo.alias = value
			}
			repo.updateUserData(
				dbo
			)
		}
	}
}
