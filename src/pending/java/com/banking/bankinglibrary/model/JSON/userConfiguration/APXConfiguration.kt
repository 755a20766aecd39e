package com.banking.bankinglibrary.model.JSON.userConfiguration

import json.JsonName

/**
 * Each nested block defaults to an empty instance, so a missing key leaves every flag false rather
 * than null.
 */
class APXConfiguration : FeatureConfiguration {

    @JsonName("authentication")
    val authentication: Authentication = Authentication()

    class Authentication {

        @JsonName("enabled")
        var isEnabled: Boolean = false
            // The private setter means only deserialization can set this flag; callers read it.
            private set

        @JsonName("totp")
        val totp: TOTP = TOTP()

        class TOTP {

            @JsonName("enabled")
            var isEnabled: Boolean = false
                private set

            @JsonName("prompt")
            val prompt: TOTPPrompt = TOTPPrompt()

            class TOTPPrompt {

                @JsonName("enabled")
                var isEnabled: Boolean = false
                    private set

                @JsonName("path")
                val totpPromptPath: String? = ""

                @JsonName("appUrl")
                val appUrl: TOTPAppUrl = TOTPAppUrl()

                class TOTPAppUrl {


                    // Empty by default; callers should treat empty and null alike as no link.
                    @JsonName("googleAuthenticator")
                    val googleAuthenticator: String? = ""

                    @JsonName("microsoftAuthenticator")
                    val microsoftAuthenticator: String? = ""
                }
            }
        }

        @JsonName("stepUpAuthentication")
        val stepUpAuth: StepUpAuth = StepUpAuth()

        class StepUpAuth {

            @JsonName("transfer")
            val stepUpAuthTransfer: StepUpAuthTransfer = StepUpAuthTransfer()

            class StepUpAuthTransfer {
                @JsonName("path")
                val stepUpAuthPath: String? = ""
            }

            // Shares the "path" key with the transfer block but sits under "srt", so each flow
            // gets its own path.
            @JsonName("srt")
            val stepUpAuthSRT: StepUpAuthSRT = StepUpAuthSRT()

            class StepUpAuthSRT {
                @JsonName("path")
                val stepUpAuthPath: String? = ""
            }
        }
    }
}
