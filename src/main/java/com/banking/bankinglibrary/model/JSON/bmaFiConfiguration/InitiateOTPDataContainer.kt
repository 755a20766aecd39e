/*
 * Maps an XML AuthToken response with Simple XML, reading MFA status, invalid-attempt count and a
 * short-lived MFA token from the nested mfaInfo element; strict = false ignores other elements.
 */
package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

import org.simpleframework.xml.Element
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

@Root(name = "AuthToken", strict = false)
class InitiateOTPDataContainer : BaseDataContainer() {

    @field:Path("mfaInfo")
    @field:Element(name = "mfaStatus", required = false)
    var mFAStatus: String? = null

    /**
     * Stays 0 when the optional invalidAttempts element is absent.
     */
    @field:Path("mfaInfo")
    @field:Element(name = "invalidAttempts", required = false)
    var invalidAttempts: Int = 0

    @field:Path("mfaInfo")
    @field:Element(name = "shortLivedMfaToken", required = false)
    var shortLivedMfaToken: String? = null

}
