/*
 * Enumerates the two values MobileCashOrder's orderType field accepts.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

enum class MobileCashOrderType {
  CASH_WITHDRAWAL,
  AUTHORIZATION
}
