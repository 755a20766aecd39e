/*
 * Builds the OTP-verification request as a Simple XML AuthToken document from a fixed channel, an
 * FIID taken from resources, and an auth id, chosen destination and passcode set by the caller.
 * Path annotations put authId under authInfo, put protocol and id under mfaInfo/chosenDestination
 * in the notification namespace, and put the passcode directly under mfaInfo.
 */
package com.banking.bankinglibrary.model.request.beans

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.NamespaceList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/**
 * Because strict is false, reading ignores elements and attributes that this class does not map.
 */
@Root(name = "AuthToken", strict = false)
@NamespaceList(
    Namespace(prefix = "ns2", reference = "http://schema.vendor.example/fs/common/v2"),
    Namespace(prefix = "", reference = "http://schema.vendor.example/platform/integration/identity/authToken/v2"),
    Namespace(prefix = "ns3", reference = "http://schema.vendor.example/domain/banking/notification/v2")
)
class VerifyOTPInfoObj: BaseInfoObj() {

    init {
        // No loadingStatusMessageId is set here, so this bean keeps whatever value it inherits
        // from BaseInfoObj.
        requestType = 2024
    }

    @field:Element(name = "requestChannel") private var mRequestChannel: String = "MOBILE_APP"
    /**
     * The value is read from the fiid string resource once, when the object is built, and not at
     * serialization time; it is private with no setter, so callers cannot change it.
     */
    @field:Element(name = "fiid", required = false) private var mFiid: String = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid))
    @field:Element(name = "authId", required = false) @field:Path("authInfo") var authId: String? = null
    /**
     * Shares the chosenDestination path with destId, so both end up as children of one
     * chosenDestination element.
     */
    @field:Element(name = "protocol", required = false) @field:Path("mfaInfo/chosenDestination") @field:Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2") var channelType: String? = null
    @field:Element(name = "id", required = false) @field:Path("mfaInfo/chosenDestination") @field:Namespace(reference = "http://schema.vendor.example/domain/banking/notification/v2") var destId: String? = null
    @field:Element(name = "oneTimePasscode", required = false) @field:Path("mfaInfo") var oneTimePasscode: String? = null
}
