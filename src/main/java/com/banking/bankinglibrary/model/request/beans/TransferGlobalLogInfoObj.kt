package com.banking.bankinglibrary.model.request.beans

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Information about transfer event.
 *
 */
@Root(strict = false, name = "event")
data class TransferGlobalLogInfoObj (
    /**
     * Amount to be transferred.
     */
    @field:Element(name = "amount", required = false)
    var amount: Double? = Double.NaN,

    /**
     * Transfer from this account.
     */
    @field:Element(name = "fromAccount", required = false)
    var fromAccount: String? = """""",

    /**
     * Comment on the transfer.
     */

    @field:Element(name = "comment", required = false)
    var comment: String? = """"""
) : GlobalLogInfoObj()
