package com.banking.nydig.flow.registration.models

import app.crypto.user.ConfigStore

/**
 * The data required for
 * the client to build the UI modals to work through the crypto setup process.
 */
class RegistrationWidgetModel(
    val noLabel: String?,
    val metadata: String?,
    val subtext: String?,
    val footerText: String?,
    val successPromptText: String?,
    val declinePromptButton: String?,
    val successPromptButton: String?,
    val title: String?,
    val backupWithholdingWarningText: String?,
    val signupFailedText: String?,
    val signupDisclaimerLong: String?,
    val yesLabel: String?,
    val successPromptHeader: String?,
    val signupButton: String?,
    val ageQuestion: String?,
    val signupFailedHeader: String?,
    val declinePromptText: String?,
    val signupDisclaimerShort: String?,
    val disallowedStateText: String?,
    val declineButton: String?,
    val learnMoreText: String?,
    val registeringStatusModalMsg: String?,
    val backupWithholdingSubtext: String?,
    val backupWithholdingQuestion: String?,
    val ageSubtext: String?,
    val subtitle: String?,
    val declinePromptHeader: String?,
    val ageWarningText: String?,
    val signupDisclaimerExpandLink: String?,
    val regSupportText: String?,
) {
    // Copies the response, resolving placeholders in the text fields that may contain them.
    constructor(repository: ConfigStore, responseModel: RegistrationWidgetModel) : this(
        noLabel = responseModel.noLabel,
        metadata = responseModel.metadata,
        subtext = responseModel.subtext,
        footerText = repository.resolvePlaceholders(responseModel.footerText ?: ""),
        successPromptText = responseModel.successPromptText,
        declinePromptButton = responseModel.declinePromptButton,
        successPromptButton = responseModel.successPromptButton,
        title = responseModel.title,
        backupWithholdingWarningText = repository.resolvePlaceholders(responseModel.backupWithholdingWarningText ?: ""),
        signupFailedText = responseModel.signupFailedText,
        signupDisclaimerLong = repository.resolvePlaceholders(responseModel.signupDisclaimerLong ?: ""),
        yesLabel = responseModel.yesLabel,
        successPromptHeader = responseModel.successPromptHeader,
        signupButton = responseModel.signupButton,
        ageQuestion = responseModel.ageQuestion,
        signupFailedHeader = responseModel.signupFailedHeader,
        declinePromptText = responseModel.declinePromptText,
        signupDisclaimerShort = repository.resolvePlaceholders(responseModel.signupDisclaimerShort ?: ""),
        disallowedStateText = responseModel.disallowedStateText,
        declineButton = responseModel.declineButton,
        learnMoreText = repository.resolvePlaceholders(responseModel.learnMoreText ?: ""),
        registeringStatusModalMsg = responseModel.registeringStatusModalMsg,
        backupWithholdingSubtext = repository.resolvePlaceholders(responseModel.backupWithholdingSubtext ?: ""),
        backupWithholdingQuestion = responseModel.backupWithholdingQuestion,
        ageSubtext = responseModel.ageSubtext,
        subtitle = responseModel.subtitle,
        declinePromptHeader = responseModel.declinePromptHeader,
        ageWarningText = repository.resolvePlaceholders(responseModel.ageWarningText ?: ""),
        signupDisclaimerExpandLink = repository.resolvePlaceholders(responseModel.signupDisclaimerExpandLink ?: ""),
        regSupportText = repository.resolvePlaceholders(responseModel.regSupportText ?: "")
    )
}
