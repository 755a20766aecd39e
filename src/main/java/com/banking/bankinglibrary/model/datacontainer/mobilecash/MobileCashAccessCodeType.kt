/*
 * Names the two forms that a mobile cash access code can take.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

enum class MobileCashAccessCodeType {
    QR_CODE,
    ONE_TIME_ACCESS_CODE
}
