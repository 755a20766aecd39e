/*
 * Gson-mapped configuration that holds a single global colors block.
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName

data class FiConfig(

    @SerializedName("globalColors")
    private val globalColors: GlobalColors
)
