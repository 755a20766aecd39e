package app.rdc

/**
 * Everything the deposit framework is started with: the back-end settings, the look of the
 * screens, the accounts that can take deposits and the one to select (-1 picks the saved or only
 * account).
 */
class RdcState(
    val settings: RdcSettings,
    val depositAccounts: ArrayList<DepositAccount>,
    val selectedAccount: Int = -1,
    val uiSchema: RdcUiSchema = RdcUiSchema()
) {
    /** The settings, the accounts' numbers and the selection, one per line; for debug logs. */
    fun describe(): String {
        return """
            * settings: $settings
            * depositAccounts: ${depositAccounts.joinToString { it.number ?: "null" }}
            * selectedAccount: $selectedAccount
        """.trimIndent()
    }
}
