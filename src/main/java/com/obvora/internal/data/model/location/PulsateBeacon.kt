/*
 * Holds a beacon's uuid, major and minor as strings, compared by value.
 */
package com.obvora.internal.data.model.location

data class PulsateBeacon (val uuid: String, val major: String, val minor: String) {

}
