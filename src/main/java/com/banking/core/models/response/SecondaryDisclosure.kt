/*
 * Holds one non-null url string for a secondary disclosure.
 */
package com.banking.core.models.response

data class SecondaryDisclosure(
    val url: String
)
