/*
 * Translates between the app's login request beans and APX authentication models in both
 * directions, and rewrites APX error codes into the app's own error strings. The request path
 * takes a bean into one of the to*Authentication builders, which fill a fresh APXAuthentication.
 * The response path runs an APXAuthentication through toInitOOBContainer or toMfaContainer, both
 * of which share toMfaInfo. toMfaInfo uses toContactInfo and toStatusString to convert phone
 * numbers and status. No state is kept between calls; the only outside reads are string resources
 * and the app context through Utils.
 */
package app.support

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer
import com.banking.bankinglibrary.model.datacontainer.authentication.APXAuthentication
import com.banking.bankinglibrary.model.datacontainer.authentication.APXPhoneNumber
import com.banking.bankinglibrary.model.datacontainer.authentication.APXPhoneNumbers
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo
import com.banking.bankinglibrary.model.datacontainer.common.MFAInfo
import com.banking.bankinglibrary.model.request.beans.AuthTokenAlternateInfoObj
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj
import com.banking.bankinglibrary.model.request.beans.ChangePasswordInfoObj
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj
import com.banking.bankinglibrary.utils.Utils

/**
 * Maps between the APX authentication service's models and the app's own.
 */
object ApxMapper {

/**
 * Rewrites the container in place: a known AUTH_ code is replaced by the matching string resource
 * and errorType is set to APP_ERROR or USER_ERROR. Because the code is overwritten, callers
 * needing the raw AUTH_ value must read it first. For example, "AUTH_10001" becomes the
 * invalid_login_credentials_error text with type USER_ERROR.
 */
@JvmStatic
fun mapErrorCode(errorDataContainer: ErrorDataContainer) {
    // There is no else branch, so a null or unlisted code leaves both errorCode and errorType
    // exactly as they were.
    when(errorDataContainer.errorCode) {
        "AUTH_10000" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.user_not_found)
            // The errorType split is per code: 10001, 10020, 10024, 10058, 10076, 10077, 10086 and
            // 10088 are USER_ERROR, and every other listed code is APP_ERROR.
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10001" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.invalid_login_credentials_error)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10002" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.invalid_request_parameter)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10012" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.user_needs_to_accept_disclosure)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10015" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.user_is_on_hold)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10016" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.multiple_invalid_login_attempts)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10020" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.must_change_password_error)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10024" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.mfa_invalid_state_handle)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10042" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.api_inaccessible_during_fi_downtime_error)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10058" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.temporary_password_expired_error_code)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10062" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.user_needs_to_accept_secondary_disclosure)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10063" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.user_is_pending_fi_approval)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10074" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.user_is_not_an_allowed_user)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10076" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.legacy_user_error_code)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10077" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.no_phone_destinations_error_code)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10081" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.no_active_alternate_credentials_found)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10082" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.alternate_credentials_do_not_match)
            errorDataContainer.errorType = "APP_ERROR"
        }
        "AUTH_10086" -> {
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.temporary_password_expired_legacy_user_error_code)
            errorDataContainer.errorType = "USER_ERROR"
        }
        "AUTH_10088" -> {
            // This is the last mapped code; any AUTH_ code after it in numbering, such as 10089,
            // falls through unchanged.
            errorDataContainer.errorCode = Utils.getStringOrNull(R.string.invalid_password_change_error)
            errorDataContainer.errorType = "USER_ERROR"
        }
    }
}

/**
 * Builds a biometric login request that carries no user name or password. The device id comes from
 * the consumerKey argument rather than from the bean.
 */
fun toAlternateAuthentication(authTokenAlternateInfoObj: AuthTokenAlternateInfoObj, consumerKey: String): APXAuthentication {
    // The context is needed only for the face-unlock check below.
    val appContext = Utils.getAppContext()

    val authentication = APXAuthentication()
    // The institution id is the fiid resource passed through Utils.normalizeDiPrefix.
    // toAuthentication fills it the same way.
    authentication.institutionId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid))
    authentication.requestChannel = APXAuthentication.RequestChannel.MOBILE_APP
    authentication.privateDevice = true
    authentication.deviceId = consumerKey
    // Any device where isFaceUnlock is false is reported as ANDROID_FINGERPRINT, even if it uses
    // some other biometric.
    authentication.alternateCredentialType = if (BiometricUtils.isFaceUnlock(appContext))
        APXAuthentication.AlternateCredentialType.FACE_ID else APXAuthentication.AlternateCredentialType.ANDROID_FINGERPRINT
    authentication.alternateCredentialValue = authTokenAlternateInfoObj.value

    return authentication
}

/**
 * Builds a user-name and password login request. It sets the same institution, channel and
 * privateDevice fields as the biometric version, but takes the device id from the bean's
 * consumerKey.
 */
fun toAuthentication(authTokenInfoObj: AuthTokenInfoObj): APXAuthentication {
    val authentication = APXAuthentication()
    authentication.institutionId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid))
    authentication.requestChannel = APXAuthentication.RequestChannel.MOBILE_APP
    authentication.privateDevice = true
    authentication.deviceId = authTokenInfoObj.consumerKey
    authentication.userName = authTokenInfoObj.userName
    authentication.password = authTokenInfoObj.password

    return authentication
}

/**
 * Sets only the channel and the three credential fields; institutionId, deviceId and privateDevice
 * are left at the model's defaults.
 */
fun toChangePasswordAuthentication(changePasswordInfoObj: ChangePasswordInfoObj): APXAuthentication {
    val authentication = APXAuthentication()
    authentication.requestChannel = APXAuthentication.RequestChannel.MOBILE_APP
    authentication.userName = changePasswordInfoObj.userName
    authentication.password = changePasswordInfoObj.password
    authentication.oldPassword = changePasswordInfoObj.oldPassword

    return authentication
}

/**
 * Builds an out-of-band request for an already validated destination. Only the phone number's id,
 * copied from idType, is filled in; number, protocol and nickname stay unset.
 */
fun toOobAuthentication(initOOBWithDestInfoObj: InitOOBwithDestInfoObj): APXAuthentication {
    val authentication = APXAuthentication()
    authentication.privateDevice = true
    val phoneNumber = APXPhoneNumber()
    phoneNumber.id = initOOBWithDestInfoObj.idType
    // The request always carries exactly one validated number.
    authentication.validatedPhoneNumbers = APXPhoneNumbers(arrayOf(phoneNumber))

    return authentication
}

/**
 * Builds an out-of-band request for new destinations. These go into phoneNumbers, not
 * validatedPhoneNumbers, in the same order as contactInfoList; an empty list gives an empty array.
 */
fun toOobNewDestAuthentication(initOOBWithNewDestInfoObj: InitOOBwithNewDestInfoObj): APXAuthentication {
    val authentication = APXAuthentication()
    authentication.privateDevice = true

    val numbers = initOOBWithNewDestInfoObj.contactInfoList.map { toPhoneNumber(it) }
    authentication.phoneNumbers = APXPhoneNumbers(numbers.toTypedArray())

    return authentication
}

/**
 * Copies a contact field by field, so a protocol string other than "SMS" or "VOICE" ends up as a
 * null protocol.
 */
fun toPhoneNumber(contact: ContactInfo) : APXPhoneNumber {
    val phoneNumber = APXPhoneNumber()
    phoneNumber.id = contact.idType
    phoneNumber.nickname = contact.nickname
    phoneNumber.protocol = toProtocol(contact.protocol)
    phoneNumber.number = contact.contactInfo
    phoneNumber.countryCode = contact.countryCode

    return phoneNumber
}

/**
 * Matching is exact and case-sensitive, so "sms" or null maps to null.
 */
fun toProtocol(protocolString: String?) : APXPhoneNumber.Protocol? {
    return when (protocolString) {
        "SMS" -> APXPhoneNumber.Protocol.SMS
        "VOICE" -> APXPhoneNumber.Protocol.VOICE
        else -> null
    }
}

/**
 * This is the reverse of toPhoneNumber, except that it also marks every converted contact as
 * activated.
 */
fun toContactInfo(phoneNumber: APXPhoneNumber) : ContactInfo {
    val contactInfo = ContactInfo()
    contactInfo.idType = phoneNumber.id
    contactInfo.nickname = phoneNumber.nickname
    contactInfo.protocol = toProtocolString(phoneNumber.protocol)
    contactInfo.contactInfo = phoneNumber.number
    contactInfo.countryCode = phoneNumber.countryCode
    contactInfo.isActivated = true
    return contactInfo
}

/**
 * This is the inverse of toProtocol, so "SMS" becomes SMS and then "SMS" again; a null protocol
 * maps to null.
 */
fun toProtocolString(protocol: APXPhoneNumber.Protocol?) : String? {
    return when (protocol) {
        APXPhoneNumber.Protocol.SMS -> "SMS"
        APXPhoneNumber.Protocol.VOICE -> "VOICE"
        else -> null
    }
}

/**
 * setContactInfo takes no argument, so it is called after setMfaInfo and can only work from what
 * the container already holds.
 */
fun toInitOOBContainer(apxAuthentication: APXAuthentication): InitOOBDataContainer {
    val dataContainer = InitOOBDataContainer()
    dataContainer.setMfaInfo(toMfaInfo(apxAuthentication))
    dataContainer.setContactInfo()
    return dataContainer
}

/**
 * totpTokenId is null when the response has no validated TOTP token. build() is called last, once
 * the MFA info and token id are in place.
 */
fun toMfaContainer(apxAuthentication: APXAuthentication): MFADataContainer {
    val dataContainer = MFADataContainer()
    dataContainer.setMfaInfo(toMfaInfo(apxAuthentication))
    dataContainer.totpTokenId = apxAuthentication.validatedTotpToken?.id
    dataContainer.build()
    return dataContainer
}

/**
 * Type is always SECONDARY_AUTHENTICATION. The other fields are filled only from the parts of the
 * response that are present; absent lists leave MFAInfo's initial values untouched.
 */
fun toMfaInfo(authentication: APXAuthentication): MFAInfo {
    val mfaInfo = MFAInfo()
    mfaInfo.type = "SECONDARY_AUTHENTICATION"
    mfaInfo.status = toStatusString(authentication.status)
    // addAll appends to the existing destinations, keeping the response order.
    authentication.validatedPhoneNumbers?.phoneNumber?.also {
        mfaInfo.destinations.addAll(it.map { phoneNumber ->
            toContactInfo(phoneNumber)
        })
    }
    // The entries are scanned in full, so if isFirstTimeOOBUser appears twice, the last value
    // wins.
    authentication.additionalInfo?.entry?.also {
        it.forEach { item ->
            if (item.key == "isFirstTimeOOBUser") {
                mfaInfo.isFirstTimeUser = item.value as Boolean
            }
        }
    }
    authentication.warnings?.warning?.apply {
        forEach { warningInfo ->
            // AUTH_10102 turns on the TOTP prompt
            if (warningInfo.code == "AUTH_10102") {
                // The flag is only ever set to true here. One AUTH_10102 warning anywhere in the
                // list is enough, and its absence never clears the flag.
                mfaInfo.isTotpPromptEnabled = true
            }
        }
    }

    return mfaInfo
}

/**
 * Most statuses keep their enum name, but AUTHENTICATED becomes "OK" and TIMED_OUT becomes
 * "TIMEDOUT". A null status gives null.
 */
fun toStatusString(status: APXAuthentication.Status?) : String? {
    return when (status) {
        APXAuthentication.Status.SECONDARY_AUTHENTICATION_REQUIRED -> "SECONDARY_AUTHENTICATION_REQUIRED"
        APXAuthentication.Status.AUTHENTICATED -> "OK"
        APXAuthentication.Status.INITIATED -> "INITIATED"
        APXAuthentication.Status.ACCEPTED -> "ACCEPTED"
        APXAuthentication.Status.DENIED -> "DENIED"
        APXAuthentication.Status.TIMED_OUT -> "TIMEDOUT"
        APXAuthentication.Status.EXCEEDED -> "EXCEEDED"
        APXAuthentication.Status.INVALID -> "INVALID"
        else -> null
    }
}
}
