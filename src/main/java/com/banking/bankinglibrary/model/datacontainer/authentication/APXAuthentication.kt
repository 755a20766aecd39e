/*
 * Models one authentication exchange as a mutable data class that Moshi converts to and from JSON.
 * Every field is nullable and defaults to null, so a caller can fill only the fields a given step
 * needs and leave the rest unset.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.squareup.moshi.JsonClass

/**
 * Moshi uses a generated adapter for this class; enum fields are read and written by constant
 * name, so renaming any constant below changes which JSON values it accepts.
 */
@JsonClass(generateAdapter = true)
data class APXAuthentication(
        var userName: String? = null,
        var password: String? = null,
        var oldPassword: String? = null,
        var institutionId: String? = null,
        var oneTimePasscode: String? = null,
        var status: Status? = null,
        var phoneNumbers: APXPhoneNumbers? = null,
        var validatedPhoneNumbers: APXPhoneNumbers? = null,
        var validatedTotpToken: APXTOTPToken? = null,
        var privateDevice: Boolean? = null,
        var requestChannel: RequestChannel? = null,
        var alternateCredentialValue: String? = null,
        var alternateCredentialType: AlternateCredentialType? = null,
        var deviceId: String? = null,
        var additionalInfo: APXAdditionalInfo? = null,
        var warnings: APXWarnings? = null
) {

    enum class RequestChannel {
        WEB,
        MOBILE_APP,
        OTHER
    }

    enum class Status {
        SECONDARY_AUTHENTICATION_REQUIRED,
        VERIFICATION_REQUIRED,
        AUTHENTICATED, INITIATED, ACCEPTED, DENIED, TIMED_OUT, EXCEEDED, IGNORE, INVALID
    }

    enum class AlternateCredentialType {
        ANDROID_FINGERPRINT, FACE_ID
    }
}
