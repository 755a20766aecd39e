package com.banking.bankinglibrary.model.request.beans

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Creates an item for an RDC event.
 * @param amount the deposit amount.
 * @param toAccount the destination account.
 * @param fromAccount the source of the deposit, if applicable.
 * @param depositStatus detailed status of the deposit.
 * @param status human-readable status of the deposit.
 * @param confNo confirmation number, if applicable.
 */
@Root(name = "rdcEvent", strict = false)
class RDCEvent @JvmOverloads constructor(
        amount: Double? = Double.NaN,
        thirdPartyVendor: String?,
        toAccount: String? = "",
        fromAccount: String? = "",
        depositStatus: String? = "",
        status: String? = "",
        confNo: String? = ""
) {

    /**
     * amount of money for the event.
     */
    @field:Element(name = "amount", required = false)
    var amount: Double? = null

    /**
     * details of third party vendor, if needed.
     */
    @field:Element(name = "thirdPartyVendor", required = false)
    var thirdPartyVendor: String? = null

    /**
     * the destination account.
     */
    @field:Element(name = "toAccount", required = false)
    var toAccount: String? = null

    /**
     * the source of the deposit, if applicable.
     */
    @field:Element(name = "fromAccount", required = false)
    var fromAccount: String? = null

    /**
     * detailed status of the deposit, if applicable.
     */
    @field:Element(name = "depositStatus", required = false)
    var depositStatus: String? = null

    /**
     * human-readable status.
     */
    @field:Element(name = "status", required = false)
    var status: String? = null

    /**
     * confirmation number of the deposit.
     */
    @field:Element(name = "confNo", required = false)
    var confNo: String? = null

    init {
        // Fields start as null so that the XML serializer can fill them; this init then replaces
        // them with the constructor values.
        this.amount = amount
        // thirdPartyVendor has no default, so every constructor variant must pass it, even if only
        // null.
        this.thirdPartyVendor = thirdPartyVendor
        this.depositStatus = depositStatus
        this.toAccount = toAccount
        this.fromAccount = fromAccount
        this.status = status
        this.confNo = confNo
    }

}
