/*
 * Describes the stored form of one user's profile and feature settings as a row of a Room table,
 * with one row per alias.
 */
package com.obvora.internal.data.room.user.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every text field defaults to an empty string and every flag to true except
 * sendLocationWithBeacons, so only alias must be supplied.
 */
@Entity(tableName = "pulsate_user_data")
data class PulsateUserDataDBO(
    @PrimaryKey var alias: String,
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var phoneNumber: String = "",
    var avatar: String = "",
    var gender: String = "",
    var age: String = "",
    var privacy: Boolean = true,
    var isAuthorized: Boolean = true,
    var isLocationEnabled: Boolean = true,
    var isGeofenceEnabled: Boolean = true,
    var isBeaconEnabled: Boolean = true,
    var sendLocationWithBeacons: Boolean = false,
    var isInAppEnabled: Boolean = true,
    var isPushEnabled: Boolean = true,
)
