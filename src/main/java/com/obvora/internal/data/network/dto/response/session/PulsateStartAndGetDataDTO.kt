/*
 * Holds the Gson-parsed reply with push opt-out, location tracking, avatar URL, geofences, beacons
 * and an in-app notification, and converts it to PulsateStartAndGetData. asDomainModel puts a
 * fixed default in place of each absent value. It maps list elements and the notification through
 * their own asDomainModel calls, so none of these domain fields is null.
 */
package com.obvora.internal.data.network.dto.response.session

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.data.model.location.PulsateBeacon
import com.obvora.internal.data.model.location.PulsateGeofence
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.response.location.PulsateBeaconDTO
import com.obvora.internal.data.network.dto.response.location.PulsateGeofenceDTO
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotificationDTO

/**
 * Every field is a nullable var defaulting to null, so any key missing from the JSON stays null
 * until asDomainModel substitutes a default.
 */
@Keep
data class PulsateStartAndGetDataDTO(

    @SerializedName("opted_out_of_push")
    @Expose
    var optedOutOfPush: Boolean? = null,

    @SerializedName("location_tracking_enabled")
    @Expose
    var locationTrackingEnabled: Boolean? = null,

    @SerializedName("user_avatar_url")
    @Expose
    var userAvatarUrl: String? = null,

    @SerializedName("geofences")
    @Expose
    var geofences: List<PulsateGeofenceDTO>? = null,

    @SerializedName("beacons")
    @Expose
    var beacons: List<PulsateBeaconDTO>? = null,

    @SerializedName("in_app_notification")
    @Expose
    var inAppNotificationDTO: PulsateInAppNotificationDTO? = null

) {

    /**
     * Maps elements in order, one domain geofence per DTO, and an empty input gives an empty
     * result.
     */
    private fun geofenceAsDomainModel(geofenceDtos: List<PulsateGeofenceDTO>): List<PulsateGeofence> {
        return geofenceDtos.map { it.asDomainModel() }
    }

    private fun beaconAsDomainModel(beaconDtos: List<PulsateBeaconDTO>): List<PulsateBeacon> {
        return beaconDtos.map { it.asDomainModel() }
    }

    /**
     * The defaults differ by field. A missing opted_out_of_push reads as false, but a missing
     * location_tracking_enabled reads as true, so a reply without that key leaves location
     * tracking enabled.
     */
    fun asDomainModel(): PulsateStartAndGetData{
        // With no in-app notification, a placeholder with id 0, empty strings, false and no items
        // takes its place, so inAppNotification is never null.
        return PulsateStartAndGetData(
            optedOutOfPush = optedOutOfPush ?: false,
            locationTrackingEnabled = locationTrackingEnabled ?: true,
            userAvatarUrl = userAvatarUrl ?: "",
            geofences = geofences?.let { geofenceAsDomainModel(it) } ?: arrayListOf(),
            beacons = beacons?.let { beaconAsDomainModel(it) } ?: arrayListOf(),
            inAppNotification = inAppNotificationDTO?.asDomainModel() ?: PulsateInAppNotification(0, "", "", "", "", "", false, arrayListOf())
        )
    }

}
