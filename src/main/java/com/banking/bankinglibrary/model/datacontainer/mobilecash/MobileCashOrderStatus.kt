/*
 * Enumerates the eight values MobileCashOrder's orderStatus field accepts.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

enum class MobileCashOrderStatus {
  PRE_STAGED,
  OPEN,
  SUBMITTED,
  CANCELLED,
  COMPLETED,
  EXPIRED,
  UNKNOWN,
  DELETED
}
