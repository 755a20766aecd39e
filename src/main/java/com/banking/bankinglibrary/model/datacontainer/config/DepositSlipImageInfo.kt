package com.banking.bankinglibrary.model.datacontainer.config

import com.banking.core.models.response.AccountType
import com.banking.core.models.response.TransactionType
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Config object holding deposit slip image information.
 */
@Root(name = "depositSlipImageInfo", strict = false)
data class DepositSlipImageInfo(@field:Element(name = "depositSlipEnabled") @param:Element(name = "depositSlipEnabled") var depositSlipEnabled: Boolean,
                                @field:Element(name = "accountType") @param:Element(name = "accountType") var accountType: AccountType,
                                @field:Element(name = "allowedTransactionTypes") @param:Element(name = "allowedTransactionTypes") val allowedTransactionTypes: Array<TransactionType>)
