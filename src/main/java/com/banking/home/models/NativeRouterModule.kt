/*
 * Exposes native navigation and home-screen actions to React Native JavaScript under the module
 * name returned by getName. Each bridge method either starts an activity from the application
 * context or forwards to the current home page controller, reached through its static reference
 * and used directly or as its RnInteractor; an absent controller turns the call into a no-op.
 * updateAccountsCache parses the accounts JSON and keeps it in epoxyAccountsResponse, so
 * navigateToAction and navigateToUtility find cards only after it has run. Account history lookups
 * instead read summary accounts from the session's account details container.
 */
package com.banking.home.models

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.banking.R
import com.banking.bankinglibrary.activities.LandingPageActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.SSOBrowserActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.AccountsResponseModel
import com.banking.home.controllers.HomePageController
import com.banking.rn.SearchActivity
import com.banking.rnsplashpage.controllers.RnFirstTimeSplashPageController
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.squareup.moshi.Moshi
import app.support.AccountHelper
import app.support.SharedPrefsHelper
import app.data.AppSession
import app.ui.cards.ActionUtilityModel
import selvitra.SelviTra
import splash.SplashPageRnInteractor
import logging.Logger
import json.CustomJsonAdapterFactory
import java.io.IOException

class NativeRouterModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Application context rather than an activity, so every activity started through it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    var context: Context = Utils.getAppContext()
    /**
     * Last accounts payload parsed by updateAccountsCache; it stays null until then, which leaves
     * feature-card lookups empty.
     */
    private var epoxyAccountsResponse: AccountsResponseModel? = null
    override fun getName(): String {
        return "NativeRouterModule"
    }

    /**
     * Uses the first action of the card whose id matches accountId, with the card id as container
     * id; an unknown id or an empty action list still hands the interactor an ActionUtilityModel
     * holding nulls.
     */
    @ReactMethod
    fun navigateToAction(accountId: String) {
        val favoriteCard = getAccountFeatureCardModel(accountId)
        val action = favoriteCard?.actions?.firstOrNull()
        val containerId = favoriteCard?.id
        val actionUtilityModel = ActionUtilityModel(action, containerId)
        getRnInteractor()?.onActionSelected(actionUtilityModel)
    }

    /**
     * Same lookup as navigateToAction, but takes the card's first utility instead of its first
     * action.
     */
    @ReactMethod
    fun navigateToUtility(accountId: String) {
        val favoriteCard = getAccountFeatureCardModel(accountId)
        val action = favoriteCard?.utilities?.firstOrNull()
        val containerId = favoriteCard?.id
        val actionUtilityModel = ActionUtilityModel(action, containerId)
        getRnInteractor()?.onActionSelected(actionUtilityModel)
    }

    @ReactMethod
    fun navigateToCallAction(featureId: String) {
        getRnInteractor()?.onCallAction(featureId)
    }

    @ReactMethod
    fun navigateToAcctHistoryUsingURL(url: String) {
        getRnInteractor()?.openAccountHistoryUrl(url)
    }

    /**
     * Matches accountId against acctIdentifier among summary accounts; zero or several matches
     * make singleOrNull return null, and nothing opens.
     */
    @ReactMethod
    fun navigateToAccountHistory(accountId: String) {
        val account = getAccountList().singleOrNull { it.acctIdentifier == accountId }
        if (account != null) {
            getRnInteractor()?.openAccountHistory(account)
        }
    }
    /**
     * Unlike navigateToAccountHistory, single throws when no summary account, or more than one,
     * has this identifier, so the broker URL is built only for an exact match.
     */
    @ReactMethod
    fun navigateToBrokerAcctHistory(tpvReference: String, accountId : String, tpvProductCode : String) {
        val account = getAccountList().single {it.acctIdentifier == accountId }
        val externalLink = AccountHelper.buildExternalBrokerUrl(account)
        getRnInteractor()?.openExternalBrokerLink(externalLink)
    }
    @ReactMethod
    fun navigateToMessages() {
        val intent = Intent(context, MessagesActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToSettings() {
        val intent = Intent(context, SettingsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    @ReactMethod
    fun navigateToAccountPreference() {
        val accountPreferenceIntent = Intent(context, AccountPreferencesController::class.java)
        accountPreferenceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(accountPreferenceIntent)
    }

    @ReactMethod
    fun navigateToPromotion(url: String) {
        if (isSSOLink(url)) {
            NavigationManager.navigateToLinkId(getSSOLinkId(url), context)
        } else if (isStandardLink(url)) {
            val intent = Intent(context, DeepLinkActivity::class.java)
            val stdLink = url.substring(10)
            intent.putExtra("stdLink", stdLink)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Navigation needs the live SearchActivity as its host; without it, or with an unknown id, the
     * call does nothing.
     */
    @ReactMethod
    fun navigateToFeature(id: String) {
        val item = NavigationManager.getItemById(id)
        if (item != null) {
            SearchActivity.getInstance()?.let {
                NavigationManager.navigateToItem(it, item)
            }
        }
    }

    @ReactMethod
    fun showLogoutPrompt() {
        getController()?.showLogoutPrompt()
    }

    @ReactMethod
    fun displayModal() {
        getController()?.showModal()
    }

    @ReactMethod
    fun dismissModal() {
        getController()?.hideModal()
        getController()?.onModalDismissed()
    }

    /**
     * Runs synchronously on the JavaScript thread, so the flag is already set when the JS call
     * returns.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun showRnAccountHistoryScreen(isRNAccountHistoryScreenOpen: Boolean) {
        getController()?.setRnAccountHistoryScreenOpen(isRNAccountHistoryScreenOpen)
    }

    /**
     * Returns to the SearchActivity's default bottom-navigation tab; a defaultNavId of -1 means
     * there is none, and nothing happens.
     */
    @ReactMethod
    fun closeFeature() {
        SearchActivity.getInstance()?.let { container ->
            val navId: Int = container.defaultNavId;
            if (navId != -1) {
                // defaultNavId serves as an index into the active tab bar items.
                val item = NavigationManager.getActiveTabBarItems()[navId] as Item
                var intent: Intent? = null
                when (item.type) {
                    Item.Type.PAGE -> intent = Intent(container, MoreOptionsActivity::class.java)
                    Item.Type.MENU_GROUP -> {
                        intent = Intent(container, LandingPageActivity::class.java)
                        intent.putExtra("MENU_GROUP", item.id)
                    }
                    // Standard items are not started through an intent: the accounts item is
                    // navigated to directly, which leaves intent null.
                    Item.Type.STANDARD -> {
                        val featureId = NavigationManager.findItemById(StaticNavigationItem.ACCOUNTS.id)
                        SearchActivity.getInstance()?.let{
                            NavigationManager.navigateToItem(it, featureId)
                        }
                    }
                    else -> {}
                }

                if (intent != null) {
                    // Reorder-to-front brings an existing instance of the target activity forward
                    // instead of stacking a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
                    container.startActivity(intent)
                }
            }
        }
    }

    @ReactMethod
    fun dismiss() {
        // Persists the dismissal before notifying, so the flag is kept even when no splash
        // controller is present.
        SharedPrefsHelper.putBoolean("CUSTOM_LAUNCH_SCREEN_DISMISSED_BY_USER", true)
        getSplashPageRnInteractor()?.onSplashDismissed()
    }

    @ReactMethod
    fun openExternalLink(url: String) {
        Logger.log("External Link Url : %s ", url)
        val intent = Intent(context, SSOBrowserActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", "SavvyMoney")
        intent.putExtra("KEY_SSO_REQUEST_URL", url)
        intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", false)
        intent.putExtra("KEY_SSO_HIDE_TOOLBAR", false)
        context.startActivity(intent)

    }

    /**
     * Marks the cache as updated before parsing, so malformed JSON throws IOException out of this
     * method after that flag is already set.
     */
    @ReactMethod
    @Throws(IOException::class)
    fun updateAccountsCache(accountsResponse: String) {
        getController()?.setAccountsCacheUpdated(true)
        epoxyAccountsResponse = convertJsonToObj(accountsResponse)
        epoxyAccountsResponse?.let { response ->
            Utils.storeAccounts(response)
            // Stores the parsed accounts and registers account shortcuts and utilities from them;
            // a null parse result skips all three.
            SelviTra.apply {
                registerAccountShortcuts(response)
                registerUtilities(response)
            }

        }

        // Only non-phone layouts open an account automatically after each cache update.
        if(!getController()?.isPhoneLayout()!!){
            displayFirstAccountForTablet(epoxyAccountsResponse)
        }
    }
    /**
     * Picks the first favorite, otherwise the first other account, and ignores external accounts.
     * Its card id is then matched against acctIdentifier of the session summary accounts, so
     * history opens only if that id also exists there.
     */
    private fun displayFirstAccountForTablet(epoxyAccountsResponse: AccountsResponseModel?) {
        val account = epoxyAccountsResponse?.favorites?.firstOrNull()
            ?: epoxyAccountsResponse?.otherAccounts?.firstOrNull()
        account?.id?.let { navigateToAccountHistory(it) }
    }

    /**
     * Reads a boolean resource fixed at build time; any exception while reading it reports false.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isSavvyMoneyEnabledBuildTime(): Boolean {
        return try {
            Utils.getBoolResource(R.bool.savvymoney_enabled)
        } catch (e: Exception) {
            false
        }
    }

    private val SSO_PREFIX = "sso://"
    private val STD_LINK_PREFIX = "stdlink://"
    private fun isSSOLink(value: String?): Boolean {
        return value != null && value.startsWith(SSO_PREFIX)
    }

    private fun isStandardLink(value: String): Boolean {
        return !Utils.isBlankString(value) && value.startsWith(STD_LINK_PREFIX)
    }

    /**
     * The home page controller acts as the RnInteractor, so interactor calls are no-ops whenever
     * no controller is available.
     */
    private fun getRnInteractor(): RnInteractor? = getController()

    private fun getSplashPageRnInteractor(): SplashPageRnInteractor? = getSplashPageRnController()

    private fun getSSOLinkId(value: String?): String {
        return if (value != null && isSSOLink(value) && value.length > 6) {
            value.substring(6)
        } else ""
    }

    private val accountDetailContainer: AccountDetailsDataContainer?
        get() = AppSession.getInstance().getDataContainer(AccountDetailsDataContainer::class.java.name) as? AccountDetailsDataContainer

    /**
     * Summary accounts only, in the container's sorted order; an absent container yields an empty
     * list.
     */
    private fun getAccountList(): List<Account> =
        accountDetailContainer?.let { container -> container.sortedList.filter { it.isSummary } } ?: listOf()

    private fun getAccountFeatureCardModel(accountId: String): AccountsResponseModel.AccountFeatureCardModel? {
        val accounts = ArrayList<AccountsResponseModel.AccountFeatureCardModel>()
        epoxyAccountsResponse?.let {
            accounts.addAll(it.favorites)
        }
        epoxyAccountsResponse?.let {
            accounts.addAll(it.otherAccounts)
        }
        epoxyAccountsResponse?.let {
            accounts.addAll(it.externalAccounts)
        }
        // Returns null unless exactly one card across favorites, other and external accounts has
        // this id, including when no accounts response has been cached yet.
        return accounts.singleOrNull { it.id == accountId }
    }

    /**
     * Builds a new Moshi instance with the custom adapter factory on each call and parses the
     * whole string as one AccountsResponseModel.
     */
    @Throws(IOException::class)
    private fun convertJsonToObj(jsonStr: String): AccountsResponseModel? {
        val moshi = Moshi.Builder().add(CustomJsonAdapterFactory()).build()
        val adapter = moshi.adapter(AccountsResponseModel::class.java)
        return adapter.fromJson(jsonStr)
    }

    /**
     * Null when no controller reference is registered or the reference currently holds no
     * controller.
     */
    fun getController(): HomePageController? {
        return HomePageController.getControllerReference()?.get()
    }

    fun getSplashPageRnController(): RnFirstTimeSplashPageController? {
        return RnFirstTimeSplashPageController.getControllerReference()?.get()
    }
}
