/*
 * Gson model for one page link, holding its localized label, the name of the property it belongs
 * to and the link target; the companion names two known property values.
 */
package com.banking.bankinglibrary.model.JSON

import com.google.gson.annotations.SerializedName

/**
 * Page link data container
 */
class PageLink {
    @SerializedName("label")
    var LoginPageLinkLabel: LocalizationLabel? = null

    @SerializedName("propertyName")
    var propertyName: String? = null

    @SerializedName("link")
    var link: String? = null

    companion object {
        const val REGISTRATION_PAGE_NAME = "registerLinkLabel"
        const val FORGOT_LOGIN_PAGE_NAME = "forgottenLoginLinkLabel"
    }
}
