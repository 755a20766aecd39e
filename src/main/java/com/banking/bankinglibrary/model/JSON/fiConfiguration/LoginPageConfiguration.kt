/*
 * Gson model of the login page settings: masking options, feature switches, localized labels and a
 * list of page links. Callers get the forgotten-login and registration links through
 * getForgotLoginData and getRegistrationData, which both scan loginPageLinks by propertyName and
 * fall back to an empty PageLink.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration

import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.model.JSON.PageLink

import com.google.gson.annotations.SerializedName

class LoginPageConfiguration : FIConfiguration {

    @SerializedName("isMaskLeading")
    val isMaskLeading: Boolean = false

    @SerializedName("maskCharactersLength")
    val maskCharactersLength: Int = 0

    @SerializedName("maskCharacter")
    val maskCharacter: String? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("isRememberMeEnabled")
    val isRememberMeEnabled: Boolean = false

    @SerializedName("isShowPasswordEnabled")
    val isShowPasswordEnabled: Boolean = false

    @SerializedName("type")
    val pageType: String? = null

    @SerializedName("widgetType")
    val widgetType: String? = null

    @SerializedName("loginMessageImageUrl")
    val loginImageURL: String? = null

    @SerializedName("loginMessage")
    val loginMessageMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("loginMessageTitle")
    val loginMessageTitleMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("rememberMeLinkLabel")
    val rememberMeLinkLabelMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("loginButtonLabel")
    val loginButtonLabelsMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("passwordLabel")
    val passwordLabelsMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("userNameLabel")
    val userNameLabelMap: LocalizationLabel = LocalizationLabel()

    @SerializedName("links")
    val loginPageLinks: List<PageLink> = ArrayList<PageLink>()

    /**
     * Returns the first link whose propertyName equals pageName; with no match or an empty list it
     * returns a new PageLink instead of null, so callers need no null check.
     */
    private fun getPageLinkByType(pageName: String): PageLink {
        loginPageLinks.forEach { pageLinkElement ->
            if (pageName == pageLinkElement.propertyName) {
                // This return inside forEach's inline lambda leaves getPageLinkByType itself,
                // ending the scan at the first match.
                return pageLinkElement
            }
        }
        return PageLink()
    }

    fun getForgotLoginData(): PageLink {
        return getPageLinkByType("forgottenLoginLinkLabel")

    }

    fun getRegistrationData(): PageLink {
        return getPageLinkByType("registerLinkLabel")
    }

    companion object {

        /**
         * Constant page type string; nothing in this class compares it with pageType.
         */
        val TYPE_OF_PAGE = "LOGIN_PAGE"
    }
}
