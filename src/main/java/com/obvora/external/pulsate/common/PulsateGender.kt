/*
 * Restricts gender to two singletons, each carrying a lowercase string.
 */
package com.obvora.external.pulsate.common

sealed class PulsateGender(val value: String) {

    object MALE: PulsateGender(value = "male")
    object FEMALE: PulsateGender(value = "female")

}
