package com.banking.bankinglibrary.callsign

import app.bridge.ConfigReader
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.fiConfiguration.CallSignConfiguration
import com.banking.bankinglibrary.utils.Utils
import java.security.MessageDigest
import java.util.UUID

/**
 * Keeps the CallSign journey of one login: the journey id that the login and OOB requests send in
 * the ad_journey_id header, whether the helper has been started, and the listener that resumes
 * the login once the journey exists.
 */
object CallSignHelper {

    /**
     * Told when the journey for the current login has been set up.
     */
    interface CallSignListener {
        fun afterGetCallSign()
    }

    private var started = false
    private var journeyId: String? = null

    /**
     * The FI configuration switches CallSign on; it is off when the configuration is missing.
     */
    @JvmStatic
    val isEnabled: Boolean
        get() = getConfiguration()?.isEnabled ?: false

    @JvmStatic
    fun getConfiguration(): CallSignConfiguration? = ConfigReader.read(CallSignConfiguration::class.java)

    @JvmStatic
    fun getEnvironment(): String = if (Utils.isProdEnvironment()) "prod" else "test"

    /**
     * The user id goes out only as a SHA-256 hex digest of the FI id and the user name; a biometric login with no saved
     * user name (signed in with Save userid off) digests an empty one.
     */
    @JvmStatic
    fun createUserRequest(userName: String?): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest((Utils.getStringOrNull(R.string.fiid) + ":" + userName.orEmpty()).toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }

    @JvmStatic
    fun needsStart(): Boolean = isEnabled && !started

    @JvmStatic
    fun start() {
        started = true
    }

    /**
     * Done once started, or at once when CallSign is off.
     */
    @JvmStatic
    fun isComplete(): Boolean = started || !isEnabled

    /**
     * Opens a new journey for the user in the environment and hands back to the listener. With
     * CallSign off no journey is opened and the login goes on at once.
     */
    @JvmStatic
    fun requestCallSign(user: String, environment: String, configuration: CallSignConfiguration?, listener: CallSignListener) {
        journeyId = if (configuration?.isEnabled == true) {
            UUID.nameUUIDFromBytes("$environment:$user:${UUID.randomUUID()}".toByteArray(Charsets.UTF_8)).toString()
        } else {
            null
        }
        listener.afterGetCallSign()
    }

    @JvmStatic
    fun getJourneyId(): String = journeyId ?: ""

    @JvmStatic
    fun clear() {
        journeyId = null
    }
}
