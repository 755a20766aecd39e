/*
 * Enumerates the failure categories a VPError can carry, each entry holding its own code and
 * description strings.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

/**
 * Both properties are set in each entry's constructor call and cannot change afterwards.
 */
enum class VPErrorType(val errorCode: String, val errorDescription: String) {
    /**
     * The EMPTY_ entries match required inputs: app id and environment from VPInitRequest, the TSP
     * issuer name and service ID passed under VPInitExtras keys, and the encrypted payload of
     * VPSupportedWalletRequest.
     */
    EMPTY_APP_ID(errorCode = "", errorDescription = ""),
    EMPTY_ENVIRONMENT(errorCode = "", errorDescription = ""),
    DEVICE_REGISTRATION_FAILED(errorCode = "", errorDescription = ""),
    DEVICE_AUTHENTICATION_FAILED(errorCode = "", errorDescription = ""),
    EMPTY_TSP_ISSUER_NAME(errorCode = "", errorDescription = ""),
    EMPTY_SERVICE_ID(errorCode = "", errorDescription = ""),
    EMPTY_ENCRYPTED_PAYLOAD(errorCode = "", errorDescription = ""),
    NO_WALLETS(errorCode = "", errorDescription = ""),
    GOOGLE_WALLET_CREATION_FAILED(errorCode = "", errorDescription = ""),
    USER_CANCELLED(errorCode = "", errorDescription = ""),
    UNKNOWN_ERROR_OCCURRED(errorCode = "", errorDescription = ""),
    PROVISIONING_NOT_ALLOWED(errorCode = "", errorDescription = ""),
    NETWORK_FAILURE(errorCode = "", errorDescription = ""),
    SESSION_EXPIRED(errorCode = "", errorDescription = ""),
    INVALID_CARD_INFO(errorCode = "", errorDescription = ""),
    PAYLOAD_DECRYPTION_FAILED(errorCode = "", errorDescription = ""),
    API_ERROR(errorCode = "", errorDescription = "")
}
