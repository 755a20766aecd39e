/*
 * Lists the three states a MobileCash customer record can hold.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

enum class MobileCashCustomerStatus {
    ENABLED,
    DISABLED,
    REGISTERED
}
