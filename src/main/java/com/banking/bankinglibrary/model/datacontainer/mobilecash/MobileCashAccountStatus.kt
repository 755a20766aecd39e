/*
 * Lists the three states that a mobile cash account can report.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

enum class MobileCashAccountStatus {
    ENABLED,
    DISABLED,
    REGISTERED
}
