package com.banking.core.models.response

/**
 * Account types as the server and the configuration name them; value is the raw server text.
 */
enum class AccountType(val value: String) {
    CHECKING("CHECKING"),
    SAVINGS("SAVINGS"),
    MONEY_MARKET("MONEY_MARKET"),
    CERT_OF_DEPOSIT("CERT_OF_DEPOSIT"),
    CSI_CERT_OF_DEPOSIT("CSI_CERT_OF_DEPOSIT"),
    KEOGH("KEOGH"),
    RETIREMENT_401K("RETIREMENT_401K"),
    RETIREMENT_IRA("RETIREMENT_IRA"),
    CREDIT_CARD_LOAN("CREDIT_CARD_LOAN");

    companion object {
        /**
         * The name of the type whose value is [value], or null when no type has it.
         */
        @JvmStatic
        fun getAccountNameByValue(value: String?): String? = values().firstOrNull { it.value == value }?.name
    }
}
