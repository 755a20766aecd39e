/*
 * Pre-login configuration response that combines the fi and demo values.
 */
package com.banking.core.models.response

data class PreLoginConfig(
    val fi: FI,
    val demo: Demo
)
