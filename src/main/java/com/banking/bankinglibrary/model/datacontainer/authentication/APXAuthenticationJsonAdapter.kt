/*
 * Converts APXAuthentication objects to and from JSON objects with Moshi, reading and writing
 * sixteen named properties through a delegate adapter per property type. fromJson walks the object
 * once and matches each key against a fixed option list. The matched index picks which local to
 * fill and which bit of a 32-bit mask to clear. When every property was seen, the primary
 * constructor is called. Otherwise a reflected defaults constructor receives the mask, so absent
 * properties keep their declared defaults. toJson writes the properties back in the same order,
 * and the reflected constructor is cached across calls.
 */
package com.banking.bankinglibrary.model.datacontainer.authentication

import com.banking.bankinglibrary.model.datacontainer.common.APXAdditionalInfo
import com.banking.bankinglibrary.model.datacontainer.common.APXWarnings
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class APXAuthenticationJsonAdapter(moshi: Moshi) : JsonAdapter<APXAuthentication>() {
    /**
     * Index order here is the contract for fromJson: position n selects when-branch n and mask bit
     * n, so adding or reordering a name means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userName", "password",
        "oldPassword", "institutionId", "oneTimePasscode", "status", "phoneNumbers",
        "validatedPhoneNumbers", "validatedTotpToken", "privateDevice", "requestChannel",
        "alternateCredentialValue", "alternateCredentialType", "deviceId", "additionalInfo",
        "warnings")

    /**
     * The trailing name labels the property in Moshi's lookup diagnostics; this one String adapter
     * serves all seven string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "userName")

    private val nullableStatusAdapter: JsonAdapter<APXAuthentication.Status?> =
        moshi.adapter(APXAuthentication.Status::class.java, emptySet(), "status")

    /**
     * Shared by phoneNumbers and validatedPhoneNumbers, which have the same type.
     */
    private val nullableAPXPhoneNumbersAdapter: JsonAdapter<APXPhoneNumbers?> =
        moshi.adapter(APXPhoneNumbers::class.java, emptySet(), "phoneNumbers")

    private val nullableAPXTOTPTokenAdapter: JsonAdapter<APXTOTPToken?> =
        moshi.adapter(APXTOTPToken::class.java, emptySet(), "validatedTotpToken")

    /**
     * The boxed Boolean class lets privateDevice hold JSON null rather than requiring a primitive
     * value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "privateDevice")

    private val nullableRequestChannelAdapter: JsonAdapter<APXAuthentication.RequestChannel?> =
        moshi.adapter(APXAuthentication.RequestChannel::class.java, emptySet(), "requestChannel")

    private val nullableAlternateCredentialTypeAdapter:
            JsonAdapter<APXAuthentication.AlternateCredentialType?> =
        moshi.adapter(APXAuthentication.AlternateCredentialType::class.java, emptySet(),
            "alternateCredentialType")

    private val nullableAPXAdditionalInfoAdapter: JsonAdapter<APXAdditionalInfo?> =
        moshi.adapter(APXAdditionalInfo::class.java, emptySet(), "additionalInfo")

    private val nullableAPXWarningsAdapter: JsonAdapter<APXWarnings?> =
        moshi.adapter(APXWarnings::class.java, emptySet(), "warnings")

    @Volatile
    private var constructorRef: Constructor<APXAuthentication>? = null

    /**
     * A JSON null for a known key is still assigned and still clears that key's bit, so an
     * explicit null overrides the property's default while an absent key does not.
     */
    override fun fromJson(reader: JsonReader): APXAuthentication {
        var userName: String? = null
        var password: String? = null
        var oldPassword: String? = null
        var institutionId: String? = null
        var oneTimePasscode: String? = null
        var status: APXAuthentication.Status? = null
        var phoneNumbers: APXPhoneNumbers? = null
        var validatedPhoneNumbers: APXPhoneNumbers? = null
        var validatedTotpToken: APXTOTPToken? = null
        var privateDevice: Boolean? = null
        var requestChannel: APXAuthentication.RequestChannel? = null
        var alternateCredentialValue: String? = null
        var alternateCredentialType: APXAuthentication.AlternateCredentialType? = null
        var deviceId: String? = null
        var additionalInfo: APXAdditionalInfo? = null
        var warnings: APXWarnings? = null
        // A cleared bit marks a property read from the JSON; set bits take the constructor defaults.
        var mask0 = -1
        // beginObject and endObject fail if the input is not an object, so an array or scalar
        // fails the whole read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unrecognized keys are dropped together with their values, so extra fields in
                    // the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    userName = this.nullableStringAdapter.fromJson(reader)
                    // Example: -1 and -0x2 clears bit 0 alone; reading userName and then password
                    // leaves -4, binary ending 11111100.
                    mask0 = mask0 and -0x2
                }
                1 -> {
                    password = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x3
                }
                2 -> {
                    oldPassword = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x5
                }
                3 -> {
                    institutionId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x9
                }
                4 -> {
                    oneTimePasscode = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x11
                }
                5 -> {
                    status = this.nullableStatusAdapter.fromJson(reader)
                    mask0 = mask0 and -0x21
                }
                6 -> {
                    phoneNumbers = this.nullableAPXPhoneNumbersAdapter.fromJson(reader)
                    mask0 = mask0 and -0x41
                }
                7 -> {
                    validatedPhoneNumbers = this.nullableAPXPhoneNumbersAdapter.fromJson(reader)
                    mask0 = mask0 and -0x81
                }
                8 -> {
                    validatedTotpToken = this.nullableAPXTOTPTokenAdapter.fromJson(reader)
                    mask0 = mask0 and -0x101
                }
                9 -> {
                    privateDevice = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and -0x201
                }
                10 -> {
                    requestChannel = this.nullableRequestChannelAdapter.fromJson(reader)
                    mask0 = mask0 and -0x401
                }
                11 -> {
                    alternateCredentialValue = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x801
                }
                12 -> {
                    alternateCredentialType =
                            this.nullableAlternateCredentialTypeAdapter.fromJson(reader)
                    mask0 = mask0 and -0x1001
                }
                13 -> {
                    deviceId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -0x2001
                }
                14 -> {
                    additionalInfo = this.nullableAPXAdditionalInfoAdapter.fromJson(reader)
                    mask0 = mask0 and -0x4001
                }
                15 -> {
                    warnings = this.nullableAPXWarningsAdapter.fromJson(reader)
                    // Bit 15 is the highest bit used; -0x8001 is 0xFFFF7FFF.
                    mask0 = mask0 and -0x8001
                }
            }
        }
        // Consumes the closing brace, so an enclosing adapter continues right after this object.
        reader.endObject()
        // -65536 is 0xFFFF0000, meaning all sixteen low bits are cleared and every property was
        // present, so no defaults are needed. With only userName and password read, mask0 is -4
        // and the reflected path runs instead.
        if (mask0 == -65536) {
            return APXAuthentication(
                userName, password, oldPassword, institutionId, oneTimePasscode,
                status, phoneNumbers, validatedPhoneNumbers, validatedTotpToken,
                privateDevice, requestChannel, alternateCredentialValue,
                alternateCredentialType, deviceId, additionalInfo, warnings
            )
        } else {
            // Copying the volatile field to a local reads it once per call.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Signature of the Kotlin defaults constructor: the sixteen property types in
                // declaration order, then the Int mask and the marker type; Boolean must be the
                // boxed class to match.
                localConstructor =
                    APXAuthentication::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java,
                        APXAuthentication.Status::class.java,
                        APXPhoneNumbers::class.java, APXPhoneNumbers::class.java,
                        APXTOTPToken::class.java, Boolean::class.javaObjectType,
                        APXAuthentication.RequestChannel::class.java,
                        String::class.java,
                        APXAuthentication.AlternateCredentialType::class.java,
                        String::class.java,
                        APXAdditionalInfo::class.java, APXWarnings::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Arguments follow the constructor's order; mask0 tells it which parameters to replace
            // with defaults, and null fills the marker slot.
            return localConstructor!!.newInstance(
                userName, password, oldPassword, institutionId,
                oneTimePasscode, status, phoneNumbers, validatedPhoneNumbers,
                validatedTotpToken, privateDevice, requestChannel,
                alternateCredentialValue, alternateCredentialType, deviceId,
                additionalInfo, warnings, mask0, null
            )
        }
    }

    /**
     * Emits all sixteen keys in option order regardless of which were set; whether null-valued
     * pairs appear depends on the writer's null serialization setting.
     */
    override fun toJson(writer: JsonWriter, value_: APXAuthentication?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userName")
        this.nullableStringAdapter.toJson(writer, value_.userName)
        writer.name("password")
        this.nullableStringAdapter.toJson(writer, value_.password)
        writer.name("oldPassword")
        this.nullableStringAdapter.toJson(writer, value_.oldPassword)
        writer.name("institutionId")
        this.nullableStringAdapter.toJson(writer, value_.institutionId)
        writer.name("oneTimePasscode")
        this.nullableStringAdapter.toJson(writer, value_.oneTimePasscode)
        writer.name("status")
        this.nullableStatusAdapter.toJson(writer, value_.status)
        writer.name("phoneNumbers")
        this.nullableAPXPhoneNumbersAdapter.toJson(writer, value_.phoneNumbers)
        writer.name("validatedPhoneNumbers")
        this.nullableAPXPhoneNumbersAdapter.toJson(writer, value_.validatedPhoneNumbers)
        writer.name("validatedTotpToken")
        this.nullableAPXTOTPTokenAdapter.toJson(writer, value_.validatedTotpToken)
        writer.name("privateDevice")
        this.nullableBooleanAdapter.toJson(writer, value_.privateDevice)
        writer.name("requestChannel")
        this.nullableRequestChannelAdapter.toJson(writer, value_.requestChannel)
        writer.name("alternateCredentialValue")
        this.nullableStringAdapter.toJson(writer, value_.alternateCredentialValue)
        writer.name("alternateCredentialType")
        this.nullableAlternateCredentialTypeAdapter
            .toJson(writer, value_.alternateCredentialType)
        writer.name("deviceId")
        this.nullableStringAdapter.toJson(writer, value_.deviceId)
        writer.name("additionalInfo")
        this.nullableAPXAdditionalInfoAdapter.toJson(writer, value_.additionalInfo)
        writer.name("warnings")
        this.nullableAPXWarningsAdapter.toJson(writer, value_.warnings)
        writer.endObject()
    }

    /**
     * Identifies this adapter in debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(APXAuthentication)".toString()
    }
}
