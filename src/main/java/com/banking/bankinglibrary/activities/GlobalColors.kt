/*
 * Gson-mapped set of named color strings, read from the keys given in each annotation. Every field
 * is nullable and defaults to null, so a key missing from the JSON stays null rather than failing
 * the parse.
 */
package com.banking.bankinglibrary.activities

import com.google.gson.annotations.SerializedName

data class GlobalColors(

    @SerializedName("primary")
    private val primary: String? = null,

    @SerializedName("secondary")
    private val secondary: String? = null,

    @SerializedName("baseNormal")
    private val baseNormal: String? = null,

    @SerializedName("baseLight")
    private val baseLight: String? = null,

    @SerializedName("baseDark")
    private val baseDark: String? = null,

    @SerializedName("baseShade")
    private val baseShade: String? = null,

    @SerializedName("background")
    private val background: String? = null,

    @SerializedName("systemNegative")
    private val systemNegative: String? = null,

)
