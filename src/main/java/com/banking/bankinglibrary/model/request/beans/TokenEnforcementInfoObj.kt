/*
 * Carries a fixed fIID and companyId, both non-null, for request type 2023.
 */
package com.banking.bankinglibrary.model.request.beans

class TokenEnforcementInfoObj(val fIID: String, val companyId: String) : BaseInfoObj() {

    init {
        setRequestType(2023)
    }
}
