/*
 * Holds a single required flag named enabled.
 */
package com.banking.core.models.response

data class Demo(val enabled: Boolean)
