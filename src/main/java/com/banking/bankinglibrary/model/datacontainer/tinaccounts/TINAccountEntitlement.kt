/*
 * Models one entitlement entry and decides whether it grants RDC.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

/**
 * The escaped dollar keeps the text literal, so the match is against this exact string.
 */
private const val RDC_DESCRIP = "/rdc/\$accountId/manage"

private const val SSO = "sso"

data class TINAccountEntitlement(
    val accountId: String? = null,
    val actionValId: String? = null,
    val rsrcDescription: String? = null,
    val prodUserGuid: String? = null
) {
    /**
     * Both checks ignore case, and a null field yields false.
     */
    fun isAllowedRDC() = SSO.equals(actionValId, ignoreCase = true) && RDC_DESCRIP.equals(rsrcDescription, ignoreCase = true)
}
