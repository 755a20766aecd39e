/*
 * Resolves navigation items from configuration and launches the screens they lead to, all from one
 * shared object. It keeps two parallel sets of state. Default items, widgets and tab bar items are
 * read through ConfigReader for the logged-out state, and remote ones are read through
 * FeatureConfigLookup for the logged-in state. Each lookup picks its set by asking AppSession
 * whether the user is logged in at the moment of the call. The sets are filled lazily when the tab
 * bar for the current state is first requested, in a fixed order: items, widgets, tab bar ids,
 * then a flattened map of tabs and their children. navigateToItem maps an item to a static entry,
 * may show a speed bump dialog first, and then starts an activity, an SSO launch or another
 * action.
 */
package com.banking.bankinglibrary.navigation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.data.AppSession
import app.bridge.ConfigReader
import app.bridge.FeatureConfigLookup
import dagger.hilt.android.EntryPointAccessors
import app.navigation.NavigationHelper
import app.navigation.SsoLauncher
import app.pulsate.PulsateManagerHolder
import app.support.AccountsLauncher
import app.support.BillPayUtils
import app.support.ContextUtils
import providers.AccountDataProvider
import logging.Logger
import tracking.AnalyticsTracker
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.AccountDetailActivity
import com.banking.bankinglibrary.activities.ApprovalsActivity
import com.banking.bankinglibrary.activities.BillPayActivity
import com.banking.bankinglibrary.activities.PridaliaZelleActivity
import com.banking.bankinglibrary.activities.GliaController
import com.banking.bankinglibrary.activities.JackHenryZelleActivity
import com.banking.bankinglibrary.activities.LandingPageActivity
import com.banking.bankinglibrary.activities.LocationActivity
import com.banking.bankinglibrary.activities.MessagesActivity
import com.banking.bankinglibrary.activities.MobileCashActivity
import com.banking.bankinglibrary.activities.MoreOptionsActivity
import com.banking.bankinglibrary.activities.P2PActivity
import com.banking.bankinglibrary.activities.RDCCheckDepositActivity
import com.banking.bankinglibrary.activities.RDCGetStartedActivity
import com.banking.bankinglibrary.activities.RDCNoCameraActivity
import com.banking.bankinglibrary.activities.ReceiptsActivity
import com.banking.bankinglibrary.activities.SettingsActivity
import com.banking.bankinglibrary.activities.TransferActivity
import com.banking.bankinglibrary.activities.UserAccessActivity
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.events.DeeplinkDialogEvent
import com.banking.bankinglibrary.model.JSON.navigation.Navigation
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnsecureRDCConfig
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.LabelModel
import java.util.UUID

object NavigationManager {
    /**
     * This holds all navigation items, keyed by their id.
     *
     * Maintains insertion order so that bottom navigation and future code its initialized in the correct order.
     */
    private var defaultItemsById = LinkedHashMap<String, Item>()
    /**
     * Logged-in counterpart of defaultItemsById. It is filled from the remote Navigation feature
     * config with visible items only, and clearCaches empties it.
     */
    private var remoteItemsById = LinkedHashMap<String, Item>()
    /**
     * Logged-in tab bar items plus their page and menu group children, keyed by item id.
     * buildItemsById replaces the whole map rather than clearing it, and findItemForNavigation and
     * getItemsByFeatureId search it.
     */
    private var flattenedRemoteItems = LinkedHashMap<String, Item>()
    /**
     * Logged-out counterpart of flattenedRemoteItems; clearCaches leaves it in place.
     */
    private var flattenedDefaultItems = LinkedHashMap<String, Item>()
    /**
     * Map supplied from outside through setPrimaryFeatureItems and searched by
     * findPrimaryItemByFeatureId. It may be set to null, which makes that lookup return null.
     */
    private var primaryFeatureItems: LinkedHashMap<String, Item>? = LinkedHashMap()
    /**
     * Map supplied from outside through setSecondaryFeatureItems and searched by
     * findSecondaryItemByFeatureId. Null is allowed here too.
     */
    private var secondaryFeatureItems: LinkedHashMap<String, Item>? = LinkedHashMap()
    /**
     * Children of the single page last resolved while logged in. getCachedPageItems refills it
     * when a different page id is asked for.
     */
    private var remotePageItems = ArrayList<Item>()
    private var defaultPageItems = ArrayList<Item>()
    /**
     * Id of the page whose children are held in remotePageItems. getCachedPageItems compares
     * against it, and clearCaches does not reset it.
     */
    private var remotePageItemsId: String? = null
    private var defaultPageItemsId: String? = null
    /**
     * Every StaticNavigationItem keyed by its id, filled when the object is initialised.
     * navigateToItem and getDefaultTabIndex resolve items to static entries through this map.
     */
    val staticItemsById = HashMap<String, StaticNavigationItem>()
    /**
     * Logged-in tab bar items in configured order; findItemByKey uses their list index as the
     * bottom navigation menu id. An empty list is what makes resolveTabBarItems run a full load.
     */
    private var remoteTabBarItems = ArrayList<Item>()
    /**
     * Logged-out tab bar items, kept in configured order and filled the same way as
     * remoteTabBarItems.
     */
    private var defaultTabBarItems = ArrayList<Item>()
    /**
     * Logged-out widgets keyed by widget id, used to turn a page's widget ids into item ids.
     */
    private var defaultWidgets = LinkedHashMap<String, Widget>()
    /**
     * Logged-in widgets keyed by widget id; clearCaches empties this map.
     */
    private var remoteWidgets = LinkedHashMap<String, Widget>()

    /**
     * Static navigation items usable as deeplink destinations, built on first access.
     */
    val standardDeeplinkNavigationItems: HashMap<String, StaticNavigationItem> by lazy(NavigationManagerStandardDeeplinkNavigationItemsClosure2)

    /**
     * Runs once, when the object is first touched, so staticItemsById is filled before any
     * navigation lookup.
     */
    init {
        initStaticItems()
    }

    /**
     * Builds the static navigation items map.
     */
    fun initStaticItems() {
        // Calling this again only puts the same enum entries under their ids again.
        for (item in StaticNavigationItem.values()) {
            staticItemsById[item.id] = item
        }
    }

    /**
     * Returns the widgets associated with the page item.
     */
    fun getWidgetsForPage(item: PageItem?): List<Widget>? {
        // Uses the widget map of the current login state, so the same page can yield different
        // widgets after the user logs in or out.
        val widgets = getWidgetMap()

        // A null page, or one without widget ids, gives null rather than an empty list.
        // getPageChildItems treats both cases as a page with no children.
        item?.widgetIds?.let {
            val pageWidgets = ArrayList<Widget>()

            for (id in it) {
                // Ids with no loaded widget are skipped, so the page's widget order is kept but
                // the result may be shorter. Example: ids [a, b, c] with only a and c loaded give
                // [a, c].
                widgets[id]?.let { widget ->
                    pageWidgets.add(widget)
                }
            }

            return pageWidgets
        }

        return null
    }

    /**
     * Finds the first SSO navigation item containing a navigation SDK whose id matches the
     * given [sdkId] (e.g. "Ciphertext"). Returns null if no match is found.
     */
    fun findSsoItemBySdkId(sdkId: String?): SSOItem? {
        // Searches the item map of the current login state in insertion order, so the first
        // configured SSO item with a matching SDK wins.
        val navItems = getActiveItemsById()

        for (item in navItems.values) {
            if (item is SSOItem) {
                if (item.sdks.isNotEmpty()) {
                    for (sdk in item.sdks) {
                        // The comparison ignores case. A null or empty sdkId matches no SDK, so
                        // such a call returns null.
                        if (sdk != null && !TextUtils.isEmpty(sdkId) && sdk.id.equals(sdkId, true)) {
                            return item
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * Returns the index in the bottom navigation bar of an item by its feature id.
     */
    fun getTabIndexForStaticItem(staticItem: StaticNavigationItem): Int {
        // findItemById matches the static id against feature ids. When no item is found the label
        // is null, and getTabIndexForLabel then returns -1.
        return findItemById(staticItem.id)?.fetchLabel().let {
            getTabIndexForLabel(it)
        }
    }

    /**
     * Returns the index in the bottom navigation bar of an item by its label.
     */
    fun getTabIndexForLabel(itemLabel: String?): Int {
        if (itemLabel == null)
            return -1

        // Tabs are compared by label, not by id. A leaf tab matches on its own label, a page tab
        // matches when it or one of its cached children carries the label, and a menu group
        // matches when one of its direct children does. The first matching index is returned, so a
        // label reachable from two tabs resolves to the earlier tab.
        getActiveTabBarItems().forEachIndexed { index, item ->
            val found: Boolean = when (item.type) {
                Item.Type.STANDARD,
                Item.Type.SSO,
                Item.Type.PUBLIC,
                Item.Type.APPLINK,
                Item.Type.CUSTOM -> {
                    item.fetchLabel() == itemLabel
                }

                Item.Type.PAGE -> {
                    // The cast expects items of type PAGE to be PageItem instances, just as
                    // MENU_GROUP items are cast to SectionItem below.
                    item as PageItem
                    // pageContainsLabel may refill the page cache of the current login state as a
                    // side effect.
                    pageContainsLabel(item, itemLabel)
                }

                Item.Type.MENU_GROUP -> {
                    item as SectionItem
                    containsLabelInItems(item.itemIds.orEmpty(), itemLabel)
                }
            }

            if (found) {
                return index
            }
        }

        return -1
    }

    /**
     * Returns the page child items specific to the logged in user.
     */
    fun getPageChildItems(item: PageItem): ArrayList<Item> {
        val childItems = ArrayList<Item>()
        // Resolves the page's widgets and collects, in widget order, the item ids of every
        // navigation list and quick action bar widget. Those ids are then turned into items of the
        // current login state.
        val widgets = getWidgetsForPage(item)

        if (widgets != null) {
            val itemIds = ArrayList<String>()

            for (widget in widgets) {
                itemIds.addAll(getItemIdsFromWidget(widget))
            }

            // Ids missing from the active item map are dropped here, for example items filtered
            // out as invisible during load.
            val items: List<Item> = getItemsByIds(itemIds)

            for (item in items) {
                childItems.add(item)

                // Menu groups are expanded one level: their children are appended right after the
                // group, and a menu group inside a menu group is not expanded further. Example:
                // widget ids give [X, G] where G holds [Y, Z], so the result is [X, G, Y, Z].
                if (item.type == Item.Type.MENU_GROUP) {
                    item as SectionItem
                    childItems.addAll(getItemsByIds(item.itemIds))
                }
            }
        }

        return childItems
    }

    /**
     * The tab bar item under the bottom navigation menu id [key]: the menu ids are the items'
     * indexes in [getActiveTabBarItems]. Null for a key that is no such index.
     */
    fun findItemByKey(key: String): Item? = key.toIntOrNull()?.let { getActiveTabBarItems().getOrNull(it) }

    /**
     * Returns the tab bar items currently active, depending on the user login status.
     */
    fun getActiveTabBarItems(): List<Item> {
        // The login state is read on every call, so a session change switches between the remote
        // and default lists with no other notice.
        val logged = AppSession.getInstance().isLoggedIn()

        return resolveTabBarItems(logged)
    }

    /**
     * Returns the tab bar items with an explicit tab bar logged-state override.
     */
    private fun resolveTabBarItems(logged: Boolean): List<Item> {
        val tabBarItems = if (logged) remoteTabBarItems else defaultTabBarItems

        // A non-empty list is taken as already loaded. An empty list starts a full load, and this
        // happens again on later calls if the configuration yields no tab bar items.
        if (tabBarItems.size > 0) {
            return tabBarItems
        }

        // The order matters. Tab bar ids are looked up in the item map filled by
        // loadNavigationItems, and buildItemsById resolves page children through the widgets from
        // loadWidgets and walks the list from loadTabBarItems. Each load step reads the login
        // state again itself instead of using logged.
        loadNavigationItems()
        loadWidgets()
        loadTabBarItems()
        buildItemsById()

        // The list is chosen again after loading, because the load has just filled the list for
        // the current state.
        return if (logged) remoteTabBarItems else defaultTabBarItems
    }

    /**
     * @param id The feature id for the requested item.
     *
     * @return The item among the primary feature items if found.
     *          Otherwise, null.
     */
    fun findPrimaryItemByFeatureId(id: String): Item? {
        // Searches only the primaryFeatureItems map set from outside, matching featureId without
        // regard to case.
        return findItemByFeatureId(id, primaryFeatureItems)
    }

    fun isBottomNavigationItem(item: Item): Boolean {
        // Containment uses the items' equality. Calling this can trigger the lazy tab bar load.
        return getActiveTabBarItems().contains(item)
    }

    fun isDeepLinkActivity(controller: IFSActivityController?): Boolean {
        // True only for a controller that is a DeepLinkActivity. Dialogs use this to decide
        // whether to carry a DeeplinkDialogEvent, and some destinations use it to decide whether
        // to finish the current screen.
        return controller is DeepLinkActivity
    }

    /**
     * @return The check deposit screen for the new Alvetec UI, otherwise the RDC get started
     *          or no-camera screen.
     */
    fun getDepositIntent(context: Context, demoMode: String?, isVendorType: Boolean?, newAlvetecVersionEnabled: Boolean?, isP2P: Boolean, isCameraSupported: Boolean): Intent {
        // Either flag being true is enough; a null flag counts as false.
        val isEnabled: Boolean = (isVendorType == true || newAlvetecVersionEnabled == true)

        // Example: a demoMode equal to the ALVETEC vendor name in any case,
        // newAlvetecVersionEnabled true and isP2P false gives RDCCheckDepositActivity. The same
        // input with isP2P true falls back to getRdcIntent.
        if (UnsecureRDCConfig.VendorType.ALVETEC.vendorName.equals(demoMode, true)
            && isEnabled && !isP2P) {
                return Intent(context, RDCCheckDepositActivity::class.java)
        }

        return getRdcIntent(context, isCameraSupported)
    }

    fun isFeatureEnabled(item: Item): Boolean {
        // Features not listed below count as enabled, so an unlisted or null featureId gives true.
        var enabled = true

        when (item.featureId) {
            StaticNavigationItem.TRANSFERS.id -> {
                enabled = Utils.isTransfersEnabled()
            }

            StaticNavigationItem.BILLPAY.id -> {
                enabled = Utils.getBoolResource(R.bool.bill_pay_enabled)
            }

            // Deposit is turned off only on a tablet without a camera. A phone without a camera
            // stays enabled here, and getRdcIntent sends it to the no-camera screen.
            StaticNavigationItem.RDC.id -> {
                enabled = (Utils.getBoolResource(R.bool.deposit_enabled)
                        && !(ContextUtils.isTabletDevice() && !ContextUtils.hasCamera()))
            }

            StaticNavigationItem.P2P.id -> {
                enabled = Utils.isP2pEnabled()
            }

            StaticNavigationItem.GLIA_CHAT.id -> {
                enabled = Utils.isGliaEnabled()
            }

            StaticNavigationItem.GLIA_VOICE.id -> {
                enabled = Utils.isGliaEnabled()
            }

            StaticNavigationItem.GLIA_VIDEO.id -> {
                enabled = Utils.isGliaEnabled()
            }

            StaticNavigationItem.GLIA_NAV.id -> {
                enabled = Utils.isGliaEnabled()
            }

            StaticNavigationItem.MOBILE_CASH.id -> {
                enabled = Utils.isMobileCashEnabled()
            }

            StaticNavigationItem.LOCATIONS.id -> {
                enabled = Utils.isLocationsEnabled()
            }

            StaticNavigationItem.MARKETING_FEED.id -> {
                enabled = Utils.isMarketingNotificationsEnabled()
            }

            StaticNavigationItem.RECEIPTS.id -> {
                enabled = Utils.isReceiptsEnabled()
            }

            StaticNavigationItem.JHAZELLE.id -> {
                enabled = Utils.isJackHenryZelleEnabled()
            }

            StaticNavigationItem.FISERVZELLE.id -> {
                enabled = Utils.isPridaliaZelleEnabled()
            }

            StaticNavigationItem.ONDOT.id -> {
                // Besides the flag, this feature is disabled on every tablet.
                enabled = Utils.isLandaRoEnabled() && !ContextUtils.isTabletDevice()
            }

            StaticNavigationItem.NYDIG.id -> {
                enabled = Utils.isNydigEnabled()
            }
        }

        return enabled
    }

    /**
     * Chooses the RDC entry screen by camera support alone. The context is passed straight to the
     * Intent constructor.
     */
    fun getRdcIntent(context: Context?, isCameraSupported: Boolean): Intent {
        return if (isCameraSupported)
            Intent(context, RDCGetStartedActivity::class.java)
        else
            Intent(context, RDCNoCameraActivity::class.java)
    }

    /**
     * Pulls the item Ids from the given widget.
     */
    fun getItemIdsFromWidget(widget: Widget): List<String> {
        // The widget type is compared by its string value, and the widget is then cast to the
        // matching subclass. Widgets of any other type contribute no item ids.
        if (widget.type == Widget.Type.NAVIGATION_LIST.value) {
            return (widget as NavigationListWidget).itemIds
        } else if (widget.type == Widget.Type.QUICK_ACTION_BAR.value) {
            return (widget as QuickActionBarWidget).itemIds
        }

        return emptyList()
    }

    /**
     * Returns the widgets currently active, depending on the user login status.
     */
    fun getWidgetMap(): LinkedHashMap<String, Widget> {
        return if (AppSession.getInstance().isLoggedIn())
            remoteWidgets
        else
            defaultWidgets
    }

    fun isMessagesFeature(featureId: String?): Boolean {
        // The comparison ignores case. A null featureId matches neither id and gives false;
        // isSettingsFeature below follows the same rule.
        return (featureId.equals(StaticNavigationItem.MESSAGES.id, true)
                || featureId.equals(StaticNavigationItem.BMA_MESSAGES.id, true))
    }

    fun isSettingsFeature(featureId: String?): Boolean {
        return (featureId.equals(StaticNavigationItem.SETTINGS.id, true)
                || featureId.equals(StaticNavigationItem.BMA_SETTINGS.id, true))
    }

    private fun isItemVisible(item: Item): Boolean {
        var visible = true

        // Only STANDARD items are filtered by feature flags, and SSO items only when they are
        // tap-pay SSO; every other type is kept. loadItems drops the items rejected here, so they
        // are absent from the item maps entirely.
        when (item.type) {
            Item.Type.STANDARD -> {
                if (!isFeatureEnabled(item)) {
                    visible = false
                }
            }

            Item.Type.SSO -> {
                if (NavigationHelper.isTapPaySso((item as SSOItem))) {
                    visible = false
                }
            }

            else -> {
            }
        }

        return visible
    }

    fun hasSpeedBump(navigationItem: Item?): Boolean {
        // True when speedBumpText is present and non-empty; a null item gives false.
        return navigationItem?.speedBumpText.isNullOrEmpty().not()
    }

    /**
     * Queries the QuickLink hidden features to determine if a feature is hidden
     * to the user.
     */
    private fun isFeatureHidden(featureId: String?): Boolean {
        // Reads the hidden feature list from the QuickLinksConfiguration feature config on every
        // call.
        val hiddenFeatures = FeatureConfigLookup.getFeatureConfig(QuickLinksConfiguration::class.java).hiddenFeatures

        // A null or empty list hides nothing.
        return (hiddenFeatures.isNullOrEmpty().not() && hiddenFeatures.contains(featureId))
    }

    private fun containsLabelInItems(itemIds: List<String>, itemLabel: String?): Boolean {
        // Only the direct children of a menu group are checked, resolved in the current login
        // state.
        val items = getItemsByIds(itemIds)

        return items.any { item ->
            item.fetchLabel() == itemLabel
        }
    }

    private fun pageContainsLabel(item: PageItem, itemLabel: String?): Boolean {
        // The page's own label is checked first, so a match there skips resolving its children.
        if (item.fetchLabel() == itemLabel) {
            return true
        }

        return getCachedPageItems(item).any { item ->
            item.fetchLabel() == itemLabel
        }
    }

    /**
     * Shows a dialog asking the user if they want to continue navigation to
     * the given activity.
     */
    fun showSpeedBumpThenNavigate(activity: IFSActivityController,
                                  destination: Item,
                                  deepLinkEnabled: Boolean = false,
                                  hasDestinationBeenConfirmed: Boolean = false) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(destination.speedBumpText)
        // The dialog is not cancelable, so back presses and outside touches do not close it; only
        // its two buttons do.
        builder.setCancelable(false)

        val okListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()
            // Passing true as hasDestinationBeenConfirmed makes navigateToItem skip its speed bump
            // check, so confirming does not reopen this dialog.
            navigateToItem(activity, destination, deepLinkEnabled, true)

            // navigateToItem passes its fromWidget argument into this parameter, so after a widget
            // tap the current activity finishes whichever button is pressed.
            if (hasDestinationBeenConfirmed) {
                activity.finish()
            }
        }

        val cancelListener = DialogInterface.OnClickListener { dialogInterface, _ ->
            dialogInterface.dismiss()

            if (hasDestinationBeenConfirmed) {
                activity.finish()
            } else {
                // reset the tab bar selection to match the item selected on resume
                val navigationItem = activity.getNavigationItem()
                navigationItem?.let {
                    // The activity's current static item is mapped to its tab index. The index can
                    // be -1 when no tab carries that item's label.
                    activity.updateBottomNav(NavigationManager.getTabIndexForStaticItem(it))
                }

                // When there is no current item, the tab of the last session item is used instead.
                // If no such tab is found, the selection is left unchanged.
                if (navigationItem == null) {
                    val defaultIndex = getDefaultTabIndex()
                    if (defaultIndex != -1) {
                        activity.updateBottomNav(defaultIndex)
                    }
                }
            }
        }

        builder.setPositiveButton(R.string.Speed_Bump_AlertButton_OK, okListener)
        builder.setNegativeButton(R.string.Speed_Bump_AlertButton_Cancel, cancelListener)

        builder.create()

        // runOnUiThread runs show at once when already on the UI thread and posts it there from
        // any other thread.
        activity.runOnUiThread {
            builder.show()
        }
    }

    /**
     * The extras tell the account detail screen that it was opened from Accounts and whether the
     * item is a bottom navigation tab.
     */
    private fun getAccountDetailIntent(activity: IFSActivityController, item: Item) = Intent(activity, AccountDetailActivity::class.java).also {
        it.putExtra("ACCOUNTS_CLICKED", true)
        it.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", isBottomNavigationItem(item))
    }

    /**
     * The event is attached to dialogs only when they are shown from a DeepLinkActivity; otherwise
     * null is passed.
     */
    private fun getDeeplinkDialogEvent(activity: IFSActivityController) = if (isDeepLinkActivity(activity)) DeeplinkDialogEvent() else null

    /**
     * Gets the tab index to display if there is no route to handle the current
     * resume event.
     */
    private fun getDefaultTabIndex(): Int {
        // retrieve the last session item id
        val sessionId = Utils.getClientSessionId()

        // try to retrieve the last session item index
        var sessionItem: StaticNavigationItem? = null
        // findItemById matches the stored id against feature ids, so an item is found only when
        // the session id is a feature id.
        val navItem = if (sessionId != null) findItemById(sessionId) else null

        // Same resolution rule as in navigateToItem: STANDARD and PAGE items map by feature id,
        // and all other types map by their type value. Example: a STANDARD item whose featureId
        // equals the TRANSFERS id resolves to TRANSFERS, while an SSO item resolves to the static
        // entry whose id equals the SSO type value.
        if (navItem?.type == Item.Type.STANDARD || navItem?.type == Item.Type.PAGE) {
            sessionItem = staticItemsById[navItem?.featureId]
        } else {
            sessionItem = staticItemsById[navItem?.type?.value]
        }

        if (sessionItem != null) {
            return getTabIndexForStaticItem(sessionItem)
        }

        // -1 means no tab could be derived, and the caller in showSpeedBumpThenNavigate then
        // leaves the selection unchanged.
        return -1
    }

    fun findItemForNavigation(id: String): Item? {
        // Messages, settings and hidden features are looked up with findItemById over all loaded
        // items. Any other id is searched only among tab bar items and their children, remote
        // first when logged in and then default. Example: a logged-in lookup that misses the
        // remote flattened map can still return an item from the default flattened map.
        if (!isMessagesFeature(id) && !isSettingsFeature(id) && !isFeatureHidden(id)) {
            val item: Item? = if (AppSession.getInstance().isLoggedIn())
                findItemByFeatureId(id, flattenedRemoteItems)
            else
                null

            return item ?: findItemByFeatureId(id, flattenedDefaultItems)
        }

        return findItemById(id)
    }

    private fun findItemByFeatureId(featureId: String?, items: LinkedHashMap<String, Item>?): Item? {
        // Matching ignores case and returns the first hit in map order; a null map gives null.
        return items?.values?.firstOrNull { it.featureId.equals(featureId, true) }
    }

    fun findItemById(id: String): Item? {
        // This matches feature ids in the full item maps, not the map keys. When logged in, it
        // falls back to the default items if the remote map has no match.
        val item: Item? = if (AppSession.getInstance().isLoggedIn())
            findItemByFeatureId(id, remoteItemsById)
        else
            null

        return item ?: findItemByFeatureId(id, defaultItemsById)
    }

    fun getItemById(id: String): Item? {
        var item: Item? = null

        // Unlike findItemById, this is a lookup by item id key in the active map only, with no
        // fallback to default items. An unknown id gives null.
        val navItems = getActiveItemsById()
        try {
            item = navItems[id]
        } catch (e: Exception) {
            Logger.instance.log("Navigation Item Not found $id")
        }

        return item
    }

    fun getActiveItemsById(): LinkedHashMap<String, Item> {
        // The live map is returned as is, so callers see later loads and clearCaches.
        return if (AppSession.getInstance().isLoggedIn())
            remoteItemsById
        else
            defaultItemsById
    }

    /**
     * Returns the items for the given item ids.
     */
    fun getItemsByIds(itemIds: List<String>?): ArrayList<Item> {
        val childItems = ArrayList<Item>()

        // A null list gives an empty result. Ids with no loaded item are skipped, and the found
        // items keep their order.
        itemIds?.let { it ->
            for (id in it) {
                getItemById(id)?.let {
                    childItems.add(it)
                }
            }
        }

        return childItems
    }

    fun getItemsByFeatureId(featureId: String): ArrayList<Item> {
        val items = ArrayList<Item>()

        // All matches are returned in map order, from the flattened map of the current state only.
        // There is no default fallback here, unlike findItemForNavigation.
        val map = if (AppSession.getInstance().isLoggedIn())
            flattenedRemoteItems.values
        else
            flattenedDefaultItems.values

        for (item in map) {
            if (item.featureId.equals(featureId, true)) {
                items.add(item)
            }
        }

        return items
    }

    /**
     * Initiates navigation to the given item. This method determines the
     * type of the item and sets the appropriate action(s) in motion.
     */
    @JvmOverloads
    fun navigateToItem(
        activity: IFSActivityController,
        item: Item?,
        fromDeeplink: Boolean = false,
        hasDestinationBeenConfirmed: Boolean = false,
        fromWidget: Boolean = false
    ) {
        item?.let {
            // A confirmed destination skips the dialog. Otherwise the dialog calls back into this
            // method with confirmation set, and the method returns here without navigating.
            if (hasSpeedBump(item) && hasDestinationBeenConfirmed.not()) {
                showSpeedBumpThenNavigate(activity, item, fromDeeplink, fromWidget)
                return
            }

            // Account-related destinations are reached through the application's
            // AccountDataProvider entry point.
            val accountDataProvider = EntryPointAccessors.fromApplication(activity, AccountDataProvider::class.java)
            var intent: Intent? = null

            // A null result, meaning no static entry exists for the feature id or type, matches no
            // branch below, so nothing is started.
            val navigationItem: StaticNavigationItem? = if (item.type == Item.Type.STANDARD || item.type == Item.Type.PAGE) {
                staticItemsById[item.featureId]
            } else {
                staticItemsById[item.type.value]
            }

            // The feature id is saved before the feature checks below, so it is recorded even when
            // the destination turns out to be disabled. The navigation that More's row asked for (its
            // client token) also marks that row's screen opened, which More compares the token with on
            // its return, so that row is not opened again; another tab taken from there keeps it.
            if (item.featureId != null) {
                Utils.markFeatureKnown(item.featureId)
                if (item.featureId == Utils.getClientToken()) {
                    Utils.setClientSessionId(item.featureId)
                }
            }

            NavigationHelper.setEnabled(fromDeeplink)

            when (navigationItem) {
                StaticNavigationItem.ONDOT -> {
                    // When the feature flag is off the tap does nothing, because no intent is set.
                    if (Utils.isLandaRoEnabled()) {
                        accountDataProvider.getAccountData().navigateToHome(activity)
                    }
                }

                StaticNavigationItem.NYDIG -> {
                    if (Utils.isNydigEnabled()) {
                        accountDataProvider.getAccountData().navigateToNydig(activity, true)
                    }
                }

                StaticNavigationItem.SEARCH -> {
                    accountDataProvider.getAccountData().navigateToScreen(activity, "search", false)
                }

                StaticNavigationItem.ACCOUNTS,
                StaticNavigationItem.BMA_ACCOUNTS -> {
                    AccountsLauncher.openAccountsWithFlag(
                            accountDataProvider.getAccountData(),
                            activity,
                            getAccountDetailIntent(activity, item),
                            hasDestinationBeenConfirmed
                    )
                }

                StaticNavigationItem.TRANSFERS,
                StaticNavigationItem.BMA_TRANSFERS -> {
                    if (Utils.isTransfersEnabled()) {
                        intent = Intent(activity, TransferActivity::class.java)
                    }
                }

                StaticNavigationItem.BILLPAY,
                StaticNavigationItem.BMA_BILL_PAY -> {
                    // Without an active bill pay service a sorry dialog is shown and the method
                    // returns, so no activity is started for this tap.
                    intent = if (BillPayUtils.isServiceActive()) {
                        Intent(activity, BillPayActivity::class.java)
                    } else {
                        Utils.showConfirmationDialogWithTag(activity,
                            Utils.getStringOrNull(R.string.AlertTitle_Sorry),
                            Utils.getStringOrNull(R.string.AlertMessage_BillNotPresent),
                            NavigationManager::class.java.name,
                            getDeeplinkDialogEvent(activity)
                        )
                        return
                    }
                }

                StaticNavigationItem.RDC,
                StaticNavigationItem.BMA_RDC -> {
                    // The configuration is cast to UnsecureRDCConfig. Its vendor name and two UI
                    // flags, plus camera support and the P2P override, feed getDepositIntent.
                    val config = ConfigReader.getConfiguration(UnsecureRDCConfig::class.java) as UnsecureRDCConfig
                    val demoMode = config.vendorName
                    val isVendorTypeAlvetecEnabled = config.newAlvetecUIEnabled
                    val newAlvetecVersionEnabled = config.newAlvetecVersionEnabled
                    val isCameraSupported = ContextUtils.hasCamera()
                    val isP2P = Utils.p2pEnabledOverride

                    intent = getDepositIntent(activity, demoMode, isVendorTypeAlvetecEnabled, newAlvetecVersionEnabled, isP2P, isCameraSupported)
                }

                StaticNavigationItem.MESSAGES,
                StaticNavigationItem.BMA_MESSAGES -> {
                    intent = Intent(activity, MessagesActivity::class.java)
                }

                StaticNavigationItem.P2P -> {
                    intent = Intent(activity, P2PActivity::class.java)
                }

                StaticNavigationItem.SETTINGS,
                StaticNavigationItem.BMA_SETTINGS -> {
                    intent = Intent(activity, SettingsActivity::class.java)
                }

                StaticNavigationItem.LOCATIONS -> {
                    // With locations SSO on, navigation goes through SsoLauncher and no intent is
                    // set. Otherwise the native locations screen is started.
                    if (Utils.isLocationsSsoEnabled()) {
                        // start SSO
                        navigateToLocations(activity, item.featureId, item.fetchLabel())
                    } else {
                        intent = Intent(activity, LocationActivity::class.java)
                    }
                }

                StaticNavigationItem.MARKETING_FEED -> {
                    val manager = PulsateManagerHolder.getManager()

                    // This branch starts nothing. A disabled manager asks for permissions, and an
                    // enabled one only closes a DeepLinkActivity.
                    if (!manager.isEnabled()) {
                        manager.requestPermissions()
                    } else {
                        if (isDeepLinkActivity(activity)) {
                            activity.finish()
                        }
                    }
                }

                StaticNavigationItem.SSO -> {
                    navigateToSso(item, activity)
                }

                StaticNavigationItem.PUBLIC,
                StaticNavigationItem.CUSTOM -> {
                    navigateToPublicOrCustomLink(item, activity)
                }

                StaticNavigationItem.APPLINK -> {
                    val packageManager = activity.packageManager
                    val appLinkItem = item as AppLinkItem
                    val launchIntent = packageManager.getLaunchIntentForPackage(appLinkItem.appId)
                    // An installed app is started directly with its launch intent, which bypasses
                    // startActivityForItem with its extras and flags. Only the store fallback goes
                    // through startActivityForItem.
                    if (launchIntent != null) {
                        // App is installed on device
                        AnalyticsTracker.track(IfsAppState.TRACK_APP_CONNECT_LINK, appLinkItem.fetchLabel())
                        activity.startActivity(launchIntent)
                    } else {
                        // App is not installed on device, redirect to app store listing
                        AnalyticsTracker.track(IfsAppState.TRACK_APP_CONNECT_STORE_VIEW)
                        intent = Intent(Intent.ACTION_VIEW)
                        // The store address comes from a formatted string resource with the app id
                        // filled in.
                        intent.data = Uri.parse(Utils.getFormattedString(R.string.google_play_store_external_app_link, appLinkItem.appId))
                    }
                }

                StaticNavigationItem.MENU_GROUP -> {
                    intent = Intent(activity, LandingPageActivity::class.java)
                    // LandingPageActivity receives the group's item id, not its feature id.
                    intent.putExtra("MENU_GROUP", item.id)
                }

                StaticNavigationItem.MOBILE_CASH -> {
                    intent = Intent(activity, MobileCashActivity::class.java)
                }

                StaticNavigationItem.RECEIPTS -> {
                    intent = Intent(activity, ReceiptsActivity::class.java)
                }

                StaticNavigationItem.JHAZELLE -> {
                    intent = Intent(activity, JackHenryZelleActivity::class.java)
                }

                StaticNavigationItem.FISERVZELLE,
                StaticNavigationItem.BMA_PRIDALIA_ZELLE -> {
                    intent = Intent(activity, PridaliaZelleActivity::class.java)
                }

                StaticNavigationItem.GLIA_CHAT -> {
                    // Each Glia branch starts a new GliaController session of the matching type
                    // instead of setting an intent.
                    GliaController()
                        .startSession(activity, GliaController.GliaType.CHAT, activity.supportFragmentManager)
                }

                StaticNavigationItem.GLIA_VOICE -> {
                    GliaController()
                        .startSession(activity, GliaController.GliaType.VOICE, activity.supportFragmentManager)
                }

                StaticNavigationItem.GLIA_VIDEO -> {
                    GliaController()
                        .startSession(activity, GliaController.GliaType.VIDEO, activity.supportFragmentManager)
                }

                StaticNavigationItem.GLIA_NAV -> {
                    GliaController().startSession(activity, GliaController.GliaType.SCREENSHARE, activity.supportFragmentManager)
                }

                StaticNavigationItem.BMA_APPROVAL -> {
                    val approvalCount = AppSession.getInstance().getBusinessApprovalCount();
                    val pendingCount = approvalCount.approvalsTotalCount;

                    // The count is a string. Example: "3" sets the item's counter to 3 and
                    // finishes the current activity before the approvals screen is started from
                    // it, while "0" leaves both untouched. A null count also passes this check and
                    // sets the counter to 0.
                    if (!pendingCount.equals("0")) {
                        item.notificationCounter = pendingCount?.toInt() ?: 0
                        activity.finish();
                    }

                    intent = Intent(activity, ApprovalsActivity::class.java)
                }

                StaticNavigationItem.BMA_BB_PAYMENT,
                StaticNavigationItem.BMA_MANAGE_ACH_POSITIVE_PAY,
                StaticNavigationItem.BMA_MANAGE_CHECK_POSITIVE_PAY,
                StaticNavigationItem.BMA_DECISION_CHECK_POSITIVE_PAY,
                StaticNavigationItem.BMA_DECISION_ACH_POSITIVE_PAY -> {
                    // These business features open as web links, with the URL looked up by feature
                    // id.
                    openWebLink(
                        activity,
                        item.featureId,
                        Utils.getFeatureUrl(item.featureId),
                        item.fetchLabel(),
                        false
                    );
                }

                StaticNavigationItem.BMA_USER_ACCESS -> {
                    intent = Intent(activity, UserAccessActivity::class.java)
                }

                StaticNavigationItem.MORE -> {
                    intent = Intent(activity, MoreOptionsActivity::class.java)
                }

                else -> {}
            }

            // Only branches that set an intent reach startActivityForItem; the other branches have
            // already acted or do nothing.
            intent?.let { safeIntent ->
                startActivityForItem(item, safeIntent, activity)
            }
        }
    }

    /**
     * Starts the given intent and activity using the activity controller.
     */
    private fun startActivityForItem(navItem: Item, intent: Intent, activity: IFSActivityController) {
        try {
            // The extra is added for any bottom navigation item, whatever its type.
            if (isBottomNavigationItem(navItem)) {
                intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true)
            }

            if (navItem.type == Item.Type.STANDARD) {
                // For STANDARD items, an existing instance of the target activity in the task is
                // brought to the front instead of a new one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }

            activity.startActivity(intent)
        } catch (t: Throwable) {
            Logger.instance.log("Start activity from navigation failed: destination %s : %s ", navItem.featureId, t.message)
        }
    }

    /**
     * Clears the navigation items, pages, tab bar items and widgets loaded for the
     * logged in user.
     */
    fun clearCaches() {
        // ids will be re-loaded if the user logs back in
        remoteItemsById.clear()
        // The flattened map and page list are emptied too. Because remotePageItems is empty
        // afterwards, getCachedPageItems recomputes on the next request even though
        // remotePageItemsId is kept. The default set stays loaded.
        flattenedRemoteItems.clear()

        remotePageItems.clear()
        // An empty remote tab bar list makes the next logged-in getActiveTabBarItems reload the
        // whole remote set.
        remoteTabBarItems.clear()
        remoteWidgets.clear()
    }

    /**
     * Initiates navigation with the Ciphertext SSO. The URL is pulled from the item looked up
     * from the navigation item collection.
     */
    fun navigateToCiphertextSso(activity: IFSActivityController) {
        // Searches the active item map by SDK id; with no match nothing happens.
        val item = findSsoItemBySdkId("Ciphertext")

        item?.let { item ->
            val featureId = item.id
            val url = item.url
            val label = item.label?.let { it.string ?: "" }

            openWebLink(activity, featureId, url, label, false)
        }
    }

    /**
     * Loads the default or remote navigation items, depending on the user login status.
     */
    private fun loadNavigationItems() {
        when {
            // Remote items come from the feature config lookup and default items from the
            // configuration reader; both lists are filtered through loadItems.
            AppSession.getInstance().isLoggedIn() -> {
                val featureConfig = FeatureConfigLookup.getFeatureConfig(Navigation::class.java)
                val itemsList = featureConfig.getNavigationItemsList()

                loadItems(itemsList, remoteItemsById)
            }

            else -> {
                val defaultConfig = ConfigReader.getConfiguration(Navigation::class.java)
                val itemsList = defaultConfig.getNavigationItemsList()

                loadItems(itemsList, defaultItemsById)
            }
        }
    }

    private fun loadItems(items: List<Item>, destinationMap: LinkedHashMap<String, Item>?) {
        // Entries are put without clearing the map first, so a reload overwrites items with the
        // same id and keeps earlier ones that are not in the new list.
        for (item in items) {
            if (isItemVisible(item)) {
                applyItemSpecialHandling(item)
                destinationMap?.put(item.id, item)
            }
        }
    }

    fun applyItemSpecialHandling(item: Item) {
        // Only approval and marketing feed items are touched here: their badge counts are set on
        // the item as it is loaded.
        when (item.featureId) {
            StaticNavigationItem.BMA_APPROVAL.id -> {
                item.let {
                    Utils.setApprovalBadgeCount(it)
                }
            }

            StaticNavigationItem.MARKETING_FEED.id -> {
                item.let {
                    Utils.setMessageBadgeCount(it)
                }
            }
        }
    }

    private fun loadWidgets() {
        when {
            AppSession.getInstance().isLoggedIn() -> {
                val widgetsFromRemote = FeatureConfigLookup.getFeatureConfig(Navigation::class.java).widgetList
                putWidgets(widgetsFromRemote, remoteWidgets)
            }

            else -> {
                val widgetsFromDefaults = ConfigReader.getConfiguration(Navigation::class.java).widgetList

                putWidgets(widgetsFromDefaults, defaultWidgets)
            }
        }
    }

    private fun putWidgets(widgets: List<Widget>?, map: LinkedHashMap<String, Widget>?) {
        // Widget ids should be unique across widgets
        widgets?.let {
            // A later widget with an id already present replaces the earlier one; a null list adds
            // nothing.
            for (widget in it) {
                map?.put(widget.id, widget)
            }
        }
    }

    /**
     * Handles logic to determine if we should load the Default tab bar items or
     * Remote tab bar items into the matching tab bar items list.
     */
    private fun loadTabBarItems() {
        when {
            AppSession.getInstance().isLoggedIn() -> {
                val featureConfig = FeatureConfigLookup.getFeatureConfig(Navigation::class.java)
                val itemIds = featureConfig.getTabBarItemIdList()

                fillTabBarItems(itemIds, remoteItemsById, remoteTabBarItems)
            }

            else -> {
                val defaultConfig = ConfigReader.getConfiguration(Navigation::class.java)
                val itemIds = defaultConfig.getTabBarItemIdList()

                fillTabBarItems(itemIds, defaultItemsById, defaultTabBarItems)
            }
        }
    }

    /**
     * Builds a flattened map of tab bar items.
     *
     * Some tab bar items are pages and menu groups, which when clicked open a new activity
     * where further navigation items may be accessed.
     */
    private fun buildItemsById() {
        // Children are collected right after their parent, so each tab comes before the items
        // reached from it.
        val childItems = ArrayList<Item>()
        val logged = AppSession.getInstance().isLoggedIn()
        val tabBarItems = if (logged) remoteTabBarItems else defaultTabBarItems

        // loop through the bottom nav items, building the child items map if needed
        for (item in tabBarItems) {
            when (item.type) {
                Item.Type.STANDARD,
                Item.Type.SSO,
                Item.Type.PUBLIC,
                Item.Type.APPLINK,
                Item.Type.CUSTOM -> {
                    childItems.add(item)
                }

                Item.Type.PAGE -> {
                    item as PageItem

                    childItems.add(item)
                    // Page children come from the page cache, which holds one page per login
                    // state. With two page tabs, the cache ends up holding the later page's
                    // children.
                    childItems.addAll(getCachedPageItems(item))
                }

                Item.Type.MENU_GROUP -> {
                    item as SectionItem

                    childItems.add(item)
                    // Only the direct children of a menu group are added here.
                    childItems.addAll(getItemsByIds(item.itemIds))
                }
            }
        }

        // include both the BNB and child navigation items in one collection
        val itemsById = LinkedHashMap<String, Item>()

        // A duplicate id keeps its first position in the map but takes the later item, since
        // putting an existing LinkedHashMap key again does not change insertion order.
        for (item in childItems) {
            itemsById[item.id] = item
        }

        // A new map replaces the old one, so references obtained earlier keep the previous
        // contents.
        if (logged) {
            flattenedRemoteItems = itemsById
        } else {
            flattenedDefaultItems = itemsById
        }
    }

    /**
     * This keeps one cached list per login state. It holds the children of the last page asked for
     * and is refilled when a different page is asked for. An empty result is never kept, so a page with no
     * children is recomputed each time. Only clearCaches empties the remote list.
     */
    private fun getCachedPageItems(item: PageItem): ArrayList<Item> {
        if (AppSession.getInstance().isLoggedIn()) {
            if (remotePageItems.isEmpty() || remotePageItemsId != item.id) {
                remotePageItems = getPageChildItems(item)
                remotePageItemsId = item.id
            }

            // The cached list object itself is returned, so a caller that changes it also changes
            // the cache.
            return remotePageItems
        } else {
            if (defaultPageItems.isEmpty() || defaultPageItemsId != item.id) {
                defaultPageItems = getPageChildItems(item)
                defaultPageItemsId = item.id
            }

            return defaultPageItems
        }
    }

    /**
     * Adds the Items for the given item ids to the Array list of the
     * given [output] parameter.
     */
    private fun fillTabBarItems(itemIds: List<String>, map: LinkedHashMap<String, Item>?, output: ArrayList<Item>) {
        // The output list is reused, so it is cleared before being filled.
        output.clear()

        for (id in itemIds) {
            // Ids whose item was filtered out during load, or never configured, are skipped. The
            // tab bar can therefore be shorter than the configured id list.
            map?.get(id)?.let { item ->
                output.add(item)
            }
        }
    }

    /**
     * Navigates to the given URL.
     * @param passedInLabel label that is used to open a web view activity.
     */
    fun openWebLink(activity: IFSActivityController?, featureId: String?, url: String?, passedInLabel: String?, enterApp: Boolean) {
        // Hands all arguments unchanged to SsoLauncher.startSso.
        SsoLauncher.startSso(activity, featureId, url, passedInLabel, enterApp)
    }

    fun navigateToLinkId(linkId: String, context: Context) {
        Logger.instance.log("Navigating to SSO with LinkId: %s.", linkId)

        // The link id goes through findItemForNavigation, so it is matched as a feature id. If no
        // item is found, nothing is launched.
        findItemForNavigation(linkId)?.let { item ->
            SsoLauncher.launchFromItem(item, context)
        }
    }

    /**
     * Determines how to navigate to SSO item and dispatches to the proper mechanism.
     */
    fun navigateToSso(item: Item, activity: IFSActivityController?) {
        Logger.instance.log("Navigating to SSO with activity.")
        // The item must be an SSOItem; any other type fails this cast.
        val ssoItem = item as SSOItem
        // The URL is parsed and re-serialised through Utils.parseUri before any change.
        var url = Utils.parseUri(ssoItem.url).toString()
        if (Utils.isZelleUrl(ssoItem)) {
            // Zelle URLs get mobileRedirect=true added as a query parameter, joined with & when
            // the URL already has a query.
            url = Uri.parse(url).buildUpon().appendQueryParameter("mobileRedirect", "true").build().toString()
        }
        openWebLink(activity, item.featureId, url, item.fetchLabel(), false)
    }

    fun navigateToLocations(activity: IFSActivityController?, FeatureId: String?, label: String?) {
        // The URL comes from getLocationUrl, and null is passed for the two remaining optional
        // arguments.
        SsoLauncher.launchSso(activity, null, getLocationUrl(), FeatureId, label, null)
    }

    /**
     * Returns the locations URL, taking the configured one when unsecure login defines it.
     */
    fun getLocationUrl(): String {
        // The default URL is built from the location_url format string and the normalised fiid
        // resource.
        var locationUrl: String? = Utils.getFormattedString(R.string.location_url, Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)))
        val configuration = ConfigReader.getConfiguration(UnSecureLoginConfiguration::class.java)

        if (configuration != null && configuration.isLocationUrlConfigured()) {
            // A configured URL replaces the default. If the configured locations entry or its url
            // is null, locationUrl becomes null and the non-null assertion below throws.
            locationUrl = configuration.locations?.url
        }

        return locationUrl!!
    }

    fun navigateToPublicOrCustomLink(item: Item, activity: IFSActivityController) {
        var url = ""
        var label: String? = ""

        // Types are compared by value, and each type tracks its own analytics event with the item
        // label.
        if (item.type.value == Item.Type.PUBLIC.value) {
            url = (item as PublicItem).url
            label = item.fetchLabel()
            AnalyticsTracker.track(IfsAppState.TRACK_PUBLIC_LINK, label)
        } else if (item.type.value == Item.Type.CUSTOM.value) {
            url = (item as CustomItem).url
            label = item.fetchLabel()
            AnalyticsTracker.track(IfsAppState.TRACK_CUSTOM_LINK, label)
        } else {
            Logger.instance.log("Trying to navigate to Public Or Custom Link but Item is of type ${item.type}")
        }

        // A tel scheme, in any case, dials the number only on devices with telephony. Otherwise a
        // dialog titled with the item label shows the number.
        if ("tel".equals(Utils.parseUri(url).getScheme(), true)) {
            if (ContextUtils.hasTelephony()) {
                activity.callPhone(Utils.parseUri(url).schemeSpecificPart)
            } else {
                Utils.showConfirmationDialogWithTag(activity,
                    label,
                    Utils.parseUri(url).schemeSpecificPart,
                    NavigationManager::class.java.name,
                    getDeeplinkDialogEvent(activity)
                )
            }
        } else if ("mailto".equals(Utils.parseUri(url).getScheme(), true)) {
            // mailto URLs are handed to Utils.openMailTo. Any other scheme opens an ACTION_VIEW
            // intent through startActivityForItem, which logs rather than throws when the start
            // fails.
            Utils.openMailTo(url, activity)
        } else {
            startActivityForItem(
                item,
                Intent(
                    Intent.ACTION_VIEW,
                    Utils.parseUri(url),
                ),
                activity
            )
        }
    }

    fun mapUtilityItem(itemType: String?, label: LabelModel?, featureId: String?, url: String?, icon: String?, itemId: String?, appId: String?, hasDestinationBeenConfirmed: Boolean?): Item? {
        // Builds a navigation item from loose utility link fields. A null itemType gives null, and
        // each type has its own required fields; when a requirement fails, the method logs and
        // returns null.
        if (itemType != null) {
            val resolvedItemId: String
            // A missing id gets a random UUID, so resolvedItemId can be empty only when an empty
            // itemId is passed.
            if (itemId == null) {
                resolvedItemId = UUID.randomUUID().toString()
            } else {
                resolvedItemId = itemId
            }

            if (itemType == Item.Type.STANDARD.value) {
                if (!url.isNullOrEmpty() && resolvedItemId.isNotEmpty()) {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() for STANDARD")
                    // STANDARD needs only a URL. A null featureId becomes an empty string, and no
                    // label is set.
                    return StandardItem(url = url, pageType = null, id = resolvedItemId, featureId = featureId ?: "", speedBumpText = null, type = Item.Type.STANDARD).also { it.icon = icon }
                } else {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() Unable to create STANDARD Utility link Navigation Item")
                }
            } else if (itemType == Item.Type.SSO.value) {
                // The locale text is used only to check that a label exists; the full LabelModel
                // is what gets stored on the item.
                val labelText = label?.getStringForLocale(Utils.getSupportedLocale())

                // An SSO item is made only once it is known whether its destination was confirmed.
                if (hasDestinationBeenConfirmed != null && !labelText.isNullOrEmpty() && !featureId.isNullOrEmpty() && !url.isNullOrEmpty() && resolvedItemId.isNotEmpty()) {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() for SSO")
                    return SSOItem(url = url, id = resolvedItemId, featureId = featureId, speedBumpText = null, type = Item.Type.SSO).also { it.icon = icon; it.setLabel(label!!) }
                } else {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() Unable to create SSO Utility link Navigation Item")
                }
            } else if (itemType == Item.Type.PUBLIC.value) {
                if (!featureId.isNullOrEmpty() && !url.isNullOrEmpty() && resolvedItemId.isNotEmpty()) {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() for Public Link")
                    // PUBLIC items need a feature id and URL, and no label is set; CUSTOM below
                    // has the same rule.
                    return PublicItem(url = url, id = resolvedItemId, featureId = featureId, speedBumpText = null, type = Item.Type.PUBLIC).also { it.icon = icon }
                } else {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() Unable to create PUBLIC Utility link Navigation Item")
                }
            } else if (itemType == Item.Type.CUSTOM.value) {
                if (!featureId.isNullOrEmpty() && !url.isNullOrEmpty() && resolvedItemId.isNotEmpty()) {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                    return CustomItem(url = url, id = resolvedItemId, featureId = featureId, speedBumpText = null, type = Item.Type.CUSTOM).also { it.icon = icon }
                } else {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() Unable to create CUSTOM Utility link Navigation Item")
                }
            } else if (itemType == Item.Type.APPLINK.value) {
                if (!appId.isNullOrEmpty() && !url.isNullOrEmpty() && resolvedItemId.isNotEmpty()) {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() for CUSTOM Link")
                    // APPLINK requires a URL but builds the item from appId alone, which also
                    // serves as the feature id.
                    return AppLinkItem(appId = appId, id = resolvedItemId, featureId = appId, speedBumpText = null, type = Item.Type.APPLINK).also { it.icon = icon }
                } else {
                    Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() Unable to create APPLINK Utility link Navigation Item")
                }
            } else {
                Logger.instance.log("mapUtilityItemFromAccountsToNavigationItem() No match found, Item is of type $itemType")
            }
            return null
        }
        return null
    }

    fun setPrimaryFeatureItems(items: LinkedHashMap<String, Item>?) {
        // The map is stored by reference. Passing null makes findPrimaryItemByFeatureId return
        // null.
        primaryFeatureItems = items
    }

    fun setSecondaryFeatureItems(items: LinkedHashMap<String, Item>?) {
        this.secondaryFeatureItems = items
    }

    fun findSecondaryItemByFeatureId(id: String): Item? {
        // Searches only the secondary map set from outside, ignoring case.
        return findItemByFeatureId(id, secondaryFeatureItems)
    }
}
