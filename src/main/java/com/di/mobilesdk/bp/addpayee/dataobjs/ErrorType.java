/*
 * Lists four error kinds: three for adding a payee and one for merchant search responses.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

public enum ErrorType {
    ADD_PAYEE_INPUT, ADD_PAYEE_RESPONSE, ADD_PAYEE_ERROR, MERCHANT_SEARCH_RESPONSE
}
