package app.settings.accounts

/**
 * Why the account preferences cannot be shown or saved, with the texts the configuration gives
 * for it; a missing text falls back to the default the screen passes in.
 */
data class AccountPreferencesError(
    val errorCode: Int,
    val localizedTitle: String?,
    val localizedSubtitle: String?,
    val noAccessCode: String?
) {
    /** Having no eligible account replaces the list; every other error is a dialog. */
    fun isInline(): Boolean = errorCode == NO_ACCOUNT

    /** The user is not the primary holder, so the feature is closed to them. */
    fun isNotPrimary(): Boolean = errorCode == FEATURE_NO_ACCESS

    fun showsAlertIcon(): Boolean = !isNotPrimary()

    fun textOr(default: String): String = localizedTitle.takeUnless { it.isNullOrBlank() } ?: default

    fun summaryOr(default: String): String = localizedSubtitle.takeUnless { it.isNullOrBlank() } ?: default

    /** The support code to quote when the feature is closed to the user. */
    fun subtextOr(default: String): String = noAccessCode.takeUnless { it.isNullOrBlank() } ?: default

    companion object {
        const val UNDEFINED = 1000
        const val FEATURE_NO_ACCESS = 1001
        const val NO_ACCOUNT = 1002
    }
}
