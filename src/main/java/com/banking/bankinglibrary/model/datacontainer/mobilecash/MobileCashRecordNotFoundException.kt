/*
 * Throwable that carries a MobileCashError for catch sites to read.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

class MobileCashRecordNotFoundException(val error: MobileCashError) : Throwable()
