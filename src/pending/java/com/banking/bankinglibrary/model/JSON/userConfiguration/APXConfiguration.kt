package com.banking.bankinglibrary.model.JSON.userConfiguration

import com.google.gson.annotations.SerializedName

/**
 * Each nested block defaults to an empty instance, so a missing key leaves every flag false rather
 * than null.
 */
class APXConfiguration : FeatureConfiguration {

    @SerializedName("authentication")
    val authentication: Authentication = Authentication()

    class Authentication {

        @SerializedName("enabled")
        var isEnabled: Boolean = false
            // The private setter means only deserialization can set this flag; callers read it.
            private set

        @SerializedName("totp")
        val totp: TOTP = TOTP()

        class TOTP {

            @SerializedName("enabled")
            var isEnabled: Boolean = false
                private set

            @SerializedName("prompt")
            val prompt: TOTPPrompt = TOTPPrompt()

            class TOTPPrompt {

                @SerializedName("enabled")
                var isEnabled: Boolean = false
                    private set

                @SerializedName("path")
                val totpPromptPath: String? = ""

                @SerializedName("appUrl")
                val appUrl: TOTPAppUrl = TOTPAppUrl()

                class TOTPAppUrl {


                    // Empty by default; callers should treat empty and null alike as no link.
                    @SerializedName("googleAuthenticator")
                    val googleAuthenticator: String? = ""

                    @SerializedName("microsoftAuthenticator")
                    val microsoftAuthenticator: String? = ""
                }
            }
        }

        @SerializedName("stepUpAuthentication")
        val stepUpAuth: StepUpAuth = StepUpAuth()

        class StepUpAuth {

            @SerializedName("transfer")
            val stepUpAuthTransfer: StepUpAuthTransfer = StepUpAuthTransfer()

            class StepUpAuthTransfer {
                @SerializedName("path")
                val stepUpAuthPath: String? = ""
            }

            // Shares the "path" key with the transfer block but sits under "srt", so each flow
            // gets its own path.
            @SerializedName("srt")
            val stepUpAuthSRT: StepUpAuthSRT = StepUpAuthSRT()

            class StepUpAuthSRT {
                @SerializedName("path")
                val stepUpAuthPath: String? = ""
            }
        }
    }
}
