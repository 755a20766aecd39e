/*
 * Failure reasons, used as the error argument of SDKStartup.onSDKFailed.
 */
package com.priverio.core;

public enum LoginError {
    DEVICE_NOT_SECURE,
    SDK_NOT_INITIALIZED,
    INVALID_SESSION_TOKEN,
    FIRST_INITIALIZATION_FAILURE,
    UNKNOWN_ERROR,
}
