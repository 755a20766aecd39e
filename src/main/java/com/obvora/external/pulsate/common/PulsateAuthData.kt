/*
 * Holds an app ID and app key, and construction throws IllegalStateException unless each is
 * exactly 64 characters long.
 */
package com.obvora.external.pulsate.common

data class PulsateAuthData constructor(val mAppId: String, val mAppKey: String) {
    init {
        if (mAppId.length != 64) {
            error("AuthorizationData - APP_ID length must be 64")
        }

        if (mAppKey.length != 64) {
            error("AuthorizationData - APP_KEY length must be 64")
        }
    }
}
