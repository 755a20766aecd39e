/*
 * Builds a DisplayFlag from the response model's display flags, setting only the flags the model
 * actually carries.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag
import com.banking.core.models.response.AccountsResponseModel

class EpoxyToCBSDisplayFlagMapper private constructor() : DisplayFlag() {

    class Builder constructor(
        private val displayFlagModel: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel? = null
    ) {
        fun build(): EpoxyToCBSDisplayFlagMapper {
            return EpoxyToCBSDisplayFlagMapper().apply {

                // A null model or a null flag skips its setter, leaving that flag as the
                // DisplayFlag constructor set it instead of forcing a value.
                displayFlagModel?.summary?.let { this.setIsSummary(it) }
                displayFlagModel?.transferFrom?.let { this.setIsTransferFrom(it) }
                displayFlagModel?.transferTo?.let { this.setIsTransferTo(it) }
                displayFlagModel?.isHistoryEnabled?.let { this.setIsHistoryEnabled(it) }
            }
        }
    }
}
