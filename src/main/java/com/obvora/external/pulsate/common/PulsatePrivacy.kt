/*
 * Maps subscribe and unsubscribe to the strings "true" and "false".
 */
package com.obvora.external.pulsate.common

sealed class PulsatePrivacy(val value: String) {
    object SUBSCRIBE: PulsatePrivacy(value = "true")
    object UNSUBSCRIBE: PulsatePrivacy(value = "false")
}
