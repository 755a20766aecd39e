package app.settings.accounts

/**
 * The configured texts of the account preferences screen; any of them may be missing, and the
 * screen then uses its own.
 */
data class AccountPreferenceLabels(
    val pageTitle: String?,
    val reorder: String?,
    val detachAccount: String?,
    val attachAccount: String?,
    val rearrange: String?,
    val drop: String?
) {
    /** Announced before the position an account is dropped at. */
    fun dropLabel(): String? = drop

    /** Announced before the position an account moved to. */
    fun movedLabel(): String? = reorder

    /** Announced when an account is picked up to be dragged. */
    fun grabLabel(): String? = rearrange
}
