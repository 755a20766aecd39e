/*
 * Builds an AccountNumber from the response model's account number by copying each value field
 * across. A null model yields an instance whose copied fields are all null.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber
import com.banking.core.models.response.AccountsResponseModel

class EpoxyToCBSAccountNumberMapper private constructor() : AccountNumber() {

    class Builder constructor(
        private val accountNumberModel: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel? = null
    ) {
        /**
         * Each call creates a fresh instance, so calling build twice gives two independent
         * objects.
         */
        fun build(): EpoxyToCBSAccountNumberMapper {
            return EpoxyToCBSAccountNumberMapper().apply {
                this.hostValue = accountNumberModel?.hostValue
                this.displayValue = accountNumberModel?.displayValue
                this.billPayValue = accountNumberModel?.billPayValue
                this.pfmValue = accountNumberModel?.pfmValue
                this.plasticCardValue = accountNumberModel?.plasticCardValue
                // The source and target names differ here: rdcAccountValue fills rdcValue.
                this.rdcValue = accountNumberModel?.rdcAccountValue
                this.rawHostValue = accountNumberModel?.rawHostValue

            }
        }
    }
}
