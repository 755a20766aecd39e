/*
 * Holds the three agreement texts returned under upper-case JSON keys. It also provides a check
 * that all three are usable.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import app.format.isNotBlank

@JsonClass(generateAdapter = true)
data class AgreementsModel(
    @Json(name = "TERMS_AND_CONDITIONS")
    val termsAndConditions: String,

    @Json(name = "PRIVACY_POLICY")
    val privacyPolicy: String,

    @Json(name = "ESIGN_CONSENT")
    val esignConsent: String
) {
    /**
     * Determine whether this is a valid response from the backend
     */
    fun isValidResponse(): Boolean {
        // The adapter already rejects keys that are missing or null, so this check only applies
        // isNotBlank to the three strings that reached the object.
        return this.termsAndConditions.isNotBlank &&
                this.privacyPolicy.isNotBlank &&
                this.esignConsent.isNotBlank
    }
}
