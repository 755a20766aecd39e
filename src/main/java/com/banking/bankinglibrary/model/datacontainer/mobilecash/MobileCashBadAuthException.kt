/*
 * Signals a failed mobile cash authentication, with no message or cause.
 */
package com.banking.bankinglibrary.model.datacontainer.mobilecash

class MobileCashBadAuthException : Throwable()
