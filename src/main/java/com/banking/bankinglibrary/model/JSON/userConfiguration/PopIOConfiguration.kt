/*
 * Keeps possibly null banner, drop-down and label settings private and exposes them through
 * computed properties that never return null. Each message uses the configured label's string when
 * there is one, and otherwise falls back to a bundled Android string resource. The three error
 * messages share the same fallback resource.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.utils.Utils

data class PopIOConfiguration(
    private val displayBanner: Boolean? = false,
    private val displayDropDown: Boolean? = false,
    private val termsDeclinedLabel: LocalizationLabel? = null,
    private val webSocketsDisconnectedLabel: LocalizationLabel? = null,
    private val videoNoSupportLabel: LocalizationLabel? = null,
    private val videoConnectionFailureLabel: LocalizationLabel? = null
    ) : FeatureConfiguration {

            /**
             * Computed on every read, so the resource lookup runs whenever either the label or its
             * string is null. A label whose string is null still yields the resource text.
             */
            val termsDeclinedMessage: String
                get() = termsDeclinedLabel?.string ?: Utils.getStringForId(R.string.popio_terms_declined_message)

            val videoNoSupportMessage: String
                get() = videoNoSupportLabel?.string ?: Utils.getStringForId(R.string.popio_error_message)

            val videoConnectionFailureMessage: String
                get() = videoConnectionFailureLabel?.string ?: Utils.getStringForId(R.string.popio_error_message)

            val webSocketsDisconnectedMessage: String
                get() = webSocketsDisconnectedLabel?.string ?: Utils.getStringForId(R.string.popio_error_message)

            /**
             * Comparing with true maps both null and false to false, so a missing flag reads as
             * off.
             */
            val displayBannerEnabled: Boolean
                get() = displayBanner == true

            val displayDropDownEnabled: Boolean
                get() = displayDropDown == true
        }
