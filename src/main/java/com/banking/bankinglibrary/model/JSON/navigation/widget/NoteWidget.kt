/*
 * Widget holding an optional label and description; its type getter always returns "NOTE" from
 * Type.NOTE, whatever type string was passed.
 */
package com.banking.bankinglibrary.model.JSON.navigation.widget

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.google.gson.annotations.SerializedName

class NoteWidget(
        @SerializedName("label") val label: LocalizationLabel?,
        @SerializedName("description") val description: LocalizationLabel?,
        id: String,
        type: String
) : Widget(id, type) {

    override val type: String
        get() = Type.NOTE.toString()
}
