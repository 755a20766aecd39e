/*
 * Immutable value pairing an icon resource id and background colour with optional text.
 */
package app.ui.message

data class IconMessageModel(
    val iconResourceId: Int,
    val message: String?,
    val backgroundColor: Int
)
