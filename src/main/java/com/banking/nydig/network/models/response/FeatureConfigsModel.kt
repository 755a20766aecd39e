/*
 * Models a feature configuration response in which every value, including the buy limits and the
 * speed-bump flag, arrives as a nullable string. Callers read the flag through one method and
 * check that the required fields are present through the other.
 */
package com.banking.nydig.network.models.response

import com.squareup.moshi.JsonClass
import app.format.isNotBlank

@JsonClass(generateAdapter = true)
data class FeatureConfigsModel(
    val fiName: String?,
    val contactInfo: String?,
    val vendorEsign: String?,
    val generalLedgerAccountNumber: String?,
    val learnMoreInfo: String?,
    val taxInfo: String?,
    val sourceUrl: String?,
    val minBuyLimit: String?,
    val maxBuyLimit: String?,
    val callInfo: String?,
    val vendorPrivacy: String?,
    val fiAgreement: String?,
    val enableNydigSpeedBump: String?
) {
    // Enabled when the flag is missing or equals "true" (case-insensitive).
    fun isNydigSpeedbumpEnabled(): Boolean {
        // A null flag falls through the elvis to true. Otherwise the comparison ignores case, so
        // "TRUE" gives true, while "false" or "yes" gives false.
        return enableNydigSpeedBump?.equals("true", true)?:true
    }
    fun isValidResponse(): Boolean {
            // Only these seven fields must pass isNotBlank. fiName, vendorEsign,
            // generalLedgerAccountNumber, vendorPrivacy, fiAgreement and enableNydigSpeedBump are
            // never checked.
            val isValid = contactInfo.isNotBlank &&
                    learnMoreInfo.isNotBlank &&
                    taxInfo.isNotBlank &&
                    sourceUrl.isNotBlank &&
                    minBuyLimit.isNotBlank &&
                    maxBuyLimit.isNotBlank &&
                    callInfo.isNotBlank
            return isValid
    }
}
