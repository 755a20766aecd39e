/*
 * Holds a navigation configuration deserialized by Gson (tab bar item ids, navigation items and
 * widgets) and resolves each list with the same three-step fallback. A getter first returns its
 * own non-empty field. Otherwise, when ConfigCache has a config, it copies the cached Navigation's
 * non-empty list. If the list is still empty, it parses one of two built-in JSON defaults, chosen
 * by whether AppSession reports a logged-in user. Whatever is found is written back into the
 * field, so later calls return it at once.
 */
package com.banking.bankinglibrary.model.JSON.navigation

import app.navigation.NavigationHelper
import app.support.ConfigCache
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import logging.Logger
import com.google.gson.reflect.TypeToken
import app.data.AppSession

class Navigation : FIConfiguration, FeatureConfiguration {
    /**
     * Ids of the items shown in the tab bar; in the defaults each id matches an Item id in items,
     * not a featureId.
     */
    @SerializedName("tabBarItemIds")
    private var tabBarItemIds: List<String> = ArrayList()

    @SerializedName("items")
    private var items: List<Item> = ArrayList()

    /**
     * Nullable, unlike the other lists; widgetList applies the default fallback only when this is
     * non-null and empty.
     */
    @SerializedName("widgets")
    private var widgets: List<Widget>? = ArrayList()
    /**
     * Set only by getPreLoginDefaultNavigation, so reading it before that call throws
     * UninitializedPropertyAccessException; postLoginNavigation behaves the same with its own
     * getter.
     */
    lateinit var preLoginNavigation: Navigation
    lateinit var postLoginNavigation: Navigation
    /**
     * Builds a new Gson on each call, registering NavigationHelper's item and widget adapter
     * factories and PostConversionAdapterFactory, and parses the given JSON text into a separate
     * Navigation instance; only the two built-in defaults are passed in here.
     */
    private fun getNavigationConfiguration(configuration: String): Navigation {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NavigationHelper.itemAdapterFactory())
            .registerTypeAdapterFactory(NavigationHelper.widgetAdapterFactory())
            .registerTypeAdapterFactory(PostConversionAdapterFactory())
            .create()
        // Anonymous subclass keeps the generic type for Gson
        val type = object : TypeToken<Navigation>() {}.type
        return gson.fromJson(configuration, type)
    }

    /**
     * Parses the logged-out default and also stores it in preLoginNavigation;
     * getPostLoginDefaultNavigation does the same with the logged-in default and
     * postLoginNavigation.
     */
    private fun getPreLoginDefaultNavigation(): Navigation {
        preLoginNavigation = getNavigationConfiguration(DEFAULT_PRE_LOGIN_CONFIGURATION)
        return preLoginNavigation
    }

    private fun getPostLoginDefaultNavigation(): Navigation {
        postLoginNavigation = getNavigationConfiguration(DEFAULT_POST_LOGIN_CONFIGURATION)
        return postLoginNavigation
    }

    /**
     * Example: logged out, with an empty own list and no cached config, the first call parses the
     * pre-login default and returns ["0"]; the next call returns that stored list from the first
     * check.
     */
    fun getTabBarItemIdList(): List<String> {
        if (!tabBarItemIds.isEmpty()) {
            Logger.log("Getting Navigation tabBarItems from Config.")
            return tabBarItemIds
        }
        // A cached Navigation with an empty list is not used; saveSecureConfigFile is called
        // instead, and resolution continues to the built-in default below.
        if (ConfigCache.hasConfig()) {
            val navigation = ConfigCache.getNavigation()
            if (!navigation.tabBarItemIds.isEmpty()) {
                Logger.log("Getting Navigation tabBarItems from navigation Cache as config is empty.")
                tabBarItemIds = navigation.tabBarItemIds
            } else {
                Logger.log("Navigation tabBarItemIds are empty so clearing Navigation ConfigurationCache.")
                ConfigCache.saveSecureConfigFile()
            }
        }
        // Re-checked rather than written as an else branch, because the cache step may have left
        // the list empty either way.
        if (tabBarItemIds.isEmpty()) {
            Logger.log("Getting Navigation tabBarItems from Default navigation Config as config and Navigation Cache is empty")
            val navigation: Navigation =
                if (AppSession.getInstance().isLoggedIn) getPostLoginDefaultNavigation() else getPreLoginDefaultNavigation()
            tabBarItemIds = navigation.tabBarItemIds
        }
        return tabBarItemIds
    }

    /**
     * Same three-step resolution as getTabBarItemIdList, applied to items: own list, then the
     * cached Navigation's items, then the login-dependent default.
     */
    fun getNavigationItemsList(): List<Item> {
        if (items.isNotEmpty()) {
            Logger.log("Getting Navigation Items from Config.")
            return items
        }
        if (ConfigCache.hasConfig()) {
            val navigation = ConfigCache.getNavigation()
            if (!navigation.items.isEmpty()) {
                Logger.log("Getting Navigation Items from Navigation Cache as config is empty.")
                items = navigation.items
            } else {
                Logger.log("Navigation items are empty so clearing Navigation Configuration Cache.")
                ConfigCache.saveSecureConfigFile()
            }
        }
        if (items.isEmpty()) {
            Logger.log("Getting Navigation Items from Default Navigation Config as config and Navigation Cache is empty.")
            val navigation: Navigation =
                if (AppSession.getInstance().isLoggedIn) getPostLoginDefaultNavigation() else getPreLoginDefaultNavigation()
            items = navigation.items
        }
        return items
    }

    /**
     * Same resolution for widgets, with a null case: a null own list skips the first check, and if
     * the cache does not supply widgets the condition below is false, so null is returned without
     * the default.
     */
    val widgetList: List<Widget>?
        get() {
            if (widgets != null && !widgets!!.isEmpty()) {
                Logger.log("Getting Navigation widgets from config.")
                return widgets
            }
            if (ConfigCache.hasConfig()) {
                val navigation = ConfigCache.getNavigation()
                if (navigation.widgets != null && !navigation.widgets!!.isEmpty()) {
                    Logger.log("Getting Navigation widgets from Navigation cache as config is empty.")
                    widgets = navigation.widgets
                } else {
                    Logger.log("Navigation widgets are empty so clearing Navigation ConfigurationCache.")
                    ConfigCache.saveSecureConfigFile()
                }
            }
            if (widgets != null && widgets!!.isEmpty()) {
                Logger.log("Getting Navigation widgets from Default navigation Config as config and Navigation Cache is empty")
                val navigation: Navigation =
                    if (AppSession.getInstance().isLoggedIn) getPostLoginDefaultNavigation() else getPreLoginDefaultNavigation()
                widgets = navigation.widgets
            }
            return widgets
        }
    /**
     * Logged-in default: items 1–5 fill the tab bar, and item 5 is a More page showing widget 1,
     * whose list holds items 6, 7 and 9; item 8 is in neither.
     */
    private val DEFAULT_POST_LOGIN_CONFIGURATION = """
         {
           "tabBarItemIds": [
             "1",
             "2",
             "3",
             "4",
             "5"
           ],
           "items": [
             {
               "id": "1",
               "featureId": "Accounts",
               "type": "STANDARD"
             },
             {
               "id": "2",
               "featureId": "Transfers",
               "type": "STANDARD"
             },
             {
               "id": "3",
               "featureId": "BillPay",
               "type": "STANDARD"
             },
             {
               "id": "4",
               "featureId": "RDC",
               "type": "STANDARD"
             },
             {
               "id": "5",
               "featureId": "More",
               "type": "PAGE",
               "widgetIds": [
                 "1"
               ]
             },
             {
               "id": "6",
               "featureId": "P2P",
               "type": "STANDARD"
             },
             {
               "id": "7",
               "featureId": "Rewards",
               "type": "STANDARD"
             },
             {
               "id": "8",
               "featureId": "Settings",
               "type": "STANDARD"
             },
             {
               "id": "9",
               "featureId": "Locations",
               "type": "STANDARD"
             }
           ],
           "widgets": [
             {
               "id": "1",
               "type": "NAVIGATION_LIST",
               "columnCount": "ONE_COLUMN",
               "iconPosition": "ITEM",
               "itemIds": [
                 "6",
                 "7",
                 "9"
               ]
             }
           ]
         }
    """.trimIndent()
    /**
     * Logged-out default: the only tab is the More page item 0, whose widget 0 lists item 2.
     */
    private val DEFAULT_PRE_LOGIN_CONFIGURATION = """
         {
           "tabBarItemIds": [
             "0"
           ],
           "items": [
             {
               "id": "0",
               "featureId": "More",
               "type": "PAGE",
               "widgetIds": [
                 "0"
               ]
             },
             {
               "id": "1",
               "featureId": "Settings",
               "type": "STANDARD"
             },
             {
               "id": "2",
               "featureId": "Locations",
               "type": "STANDARD"
             }
           ],
           "widgets": [
             {
               "id": "0",
               "type": "NAVIGATION_LIST",
               "columnCount": "ONE_COLUMN",
               "iconPosition": "ITEM",
               "itemIds": [
                 "2"
               ]
             }
           ]
         }
    """.trimIndent()

    /**
     * Matches featureId, not id, against the argument, and scans only the items field as it
     * stands, without the cache or default fallback of getNavigationItemsList; an empty list gives
     * false.
     */
    fun hasNavigationItem(id: String?): Boolean {
        for (item in items) {
            if (item.featureId == id) {
                return true
            }
        }
        return false
    }
}
