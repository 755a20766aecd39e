/*
 * Builds the More page from the navigation configuration for the page named "More". It sets up a
 * branded toolbar with optional settings and logout icons, an optional horizontal quick-action
 * bar, a two-column grid of expandable sections and an optional footer list of note widgets.
 * onCreateView inflates the layout into fragmentView, and onActivityCreated then runs the four
 * setup steps, each of which finds its views in fragmentView. Which sections are expanded is read
 * from shared preferences when the grid is built and written back in onStop, with separate keys
 * for logged-in and logged-out sessions. ColumnSpanSizeLookup decides how many grid columns each
 * row takes.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.navigation.NavigationHelper
import app.data.AppSession
import app.support.SharedPrefsHelper
import app.theme.BrandingColors
import models.ExpandableGroup

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.adapters.MoreOptionsRecyclerAdapter
import com.banking.bankinglibrary.adapters.NoteWidgetAdapter
import com.banking.bankinglibrary.adapters.QuickActionAdapter
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker

class MorePageFragment : BaseBankingFragment() {
    /**
     * lateinit, so onStop relies on setupRecyclerView having run first.
     */
    private lateinit var moreOptionsAdapter: MoreOptionsRecyclerAdapter

    private fun navigateBack(view: View) {
        activity?.onBackPressed()
    }

    private fun openSettings(action: Item?, view: View) {
        // The host activity must implement IFSActivityController or this cast throws
        // ClassCastException.
        NavigationManager.navigateToItem(activity as IFSActivityController, action)
    }

    private fun logout(view: View) {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
        requiresConfig()
    }

    private fun setupRecyclerView() {
        val sections = buildSections()
        val optionsRecyclerView =
            fragmentView.findViewById<RecyclerView>(R.id.more_recycler_view)

        moreOptionsAdapter = MoreOptionsRecyclerAdapter(sections, true)
        // Each index's expanded flag is restored from preferences and defaults to expanded when
        // nothing was saved. The login state picks the key prefix, so the two sessions keep
        // separate states. Keys go by index, so a saved state applies to whatever section sits at
        // that index now.
        val groups = moreOptionsAdapter.expandableList.expandedGroupIndexes
        for (i in groups.indices) {
            groups[i] = if (AppSession.getInstance().isLoggedIn) {
                SharedPrefsHelper.getBooleanOrDefault("post_login_section_header_$i", true)
            } else {
                SharedPrefsHelper.getBooleanOrDefault("pre_login_section_header_$i", true)
            }
        }

        // The span lookup is bound to the same adapter, so span sizes follow that adapter's
        // groups.
        optionsRecyclerView.layoutManager = createGridLayoutManager(moreOptionsAdapter)
        optionsRecyclerView.adapter = moreOptionsAdapter
    }

    private fun setupFooterRecycler() {
        // The footer is made visible only if the More page has note widgets; otherwise the footer
        // list keeps the visibility set in the layout.
        val footerWidgetItems =
            NavigationHelper.getPageWidgetsOfType(Widget.Type.NOTE, "More") as List<NoteWidget>
        if (footerWidgetItems.isNotEmpty()) {
            val footerRecyclerView =
                fragmentView.findViewById<RecyclerView>(R.id.more_footer_recycler_view)
            footerRecyclerView.visibility = View.VISIBLE
            val footerWidgetAdapter = NoteWidgetAdapter(footerWidgetItems)
            footerRecyclerView.adapter = footerWidgetAdapter
            footerRecyclerView.layoutManager =
                LinearLayoutManager(activity)
        }
    }

    private fun setupQuickActionBar() {
        // The bar is shown only when the widget exists and its ids resolve to at least one item;
        // otherwise its container keeps the layout's visibility.
        val quickActionBarWidget =
            NavigationHelper.findPageWidget(Widget.Type.QUICK_ACTION_BAR, "More") as QuickActionBarWidget?
        if (quickActionBarWidget != null) {
            val quickActionBarItems = NavigationManager.getItemsByIds(quickActionBarWidget.itemIds)
            if (quickActionBarItems != null && quickActionBarItems.isNotEmpty()) {
                val quickBarRecyclerView =
                    fragmentView.findViewById<RecyclerView>(R.id.quick_action_bar_recycler_view)
                val layoutManager =
                    LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                quickBarRecyclerView.layoutManager = layoutManager
                quickBarRecyclerView.adapter = QuickActionAdapter(quickActionBarItems)

                val horizontalLayout =
                    fragmentView.findViewById<View>(R.id.quick_action_bar_horizontal_linear_layout) as LinearLayout
                // The container takes the action bar color so it matches the toolbar.
                horizontalLayout.setBackgroundColor(BrandingColors.getActionBarColor())
                horizontalLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = fragmentView.findViewById<Toolbar>(R.id.more_options_toolbar)
        toolbar.setBackgroundColor(BrandingColors.getActionBarColor())

        val toolbarTitle = fragmentView.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor())
        toolbarTitle.text = Utils.getStringOrNull(R.string.more_screen_title)
        toolbarTitle.contentDescription =
            Utils.getStringOrNull(R.string.more_screen_title)

        // Opened as a bottom-navigation tab (read from arguments, default false), the toolbar has
        // no up arrow. Otherwise a tinted up arrow calls navigateBack, which hands off to the
        // activity's back handling.
        if (requireArguments().getBoolean("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)) {
            toolbar.navigationIcon = null
        } else {
            toolbar.navigationIcon =
                ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor())
            toolbar.setNavigationOnClickListener { view -> navigateBack(view) }
        }

        val settingsIcon = fragmentView.findViewById<ImageView>(R.id.settings_icon)
        // The settings icon is hidden only when neither settings item is configured.
        if (NavigationManager.findItemById("Settings") == null &&
            NavigationManager.findItemById("MySettings.Page") == null
        ) {
            settingsIcon.visibility = View.GONE
        } else {
            settingsIcon.visibility = View.VISIBLE
            settingsIcon.setColorFilter(BrandingColors.getActionBarTextColor())
            var action: Item? = NavigationManager.findItemById("Settings")
            // When both items exist, MySettings.Page is used instead of Settings.
            if (NavigationManager.findItemById("MySettings.Page") != null) {
                action = NavigationManager.findItemById("MySettings.Page")
            }
            if (action != null) {
                action.loadIcon(settingsIcon)
            }
            settingsIcon.contentDescription = action?.fetchLabel()
            settingsIcon.setOnClickListener { view -> openSettings(action, view) }
        }

        val logoutIcon = fragmentView.findViewById<ImageView>(R.id.logout_icon)
        // The logout icon is offered only while a session is logged in.
        if (AppSession.getInstance().isLoggedIn) {
            logoutIcon.visibility = View.VISIBLE
            logoutIcon.contentDescription = Utils.getStringOrNull(R.string.logout_keyword)
            logoutIcon.setColorFilter(BrandingColors.getActionBarTextColor())
            logoutIcon.setOnClickListener { view -> logout(view) }
        } else {
            logoutIcon.visibility = View.GONE
        }
    }

    private fun createGridLayoutManager(adapter: MoreOptionsRecyclerAdapter): GridLayoutManager {
        // The grid always has two spans; ColumnSpanSizeLookup decides whether a row uses one or
        // both.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.setSpanSizeLookup(ColumnSpanSizeLookup(adapter))
        return gridLayoutManager
    }

    private fun buildSections(): MutableList<MorePageNavigationSection> {
        // Top-level items that are not MENU_GROUP are collected into untitled sections, and each
        // MENU_GROUP becomes its own titled section holding its child items. For example, items A,
        // B, group G, C give: untitled [A, B], then G with its children, then untitled [C]. A run
        // of non-group items is flushed when a group follows or when the list ends.
        val sections = ArrayList<MorePageNavigationSection>()
        val navigationListWidget =
            NavigationHelper.findPageWidget(Widget.Type.NAVIGATION_LIST, "More") as NavigationListWidget?
        if (navigationListWidget != null) {
            var subItemList = ArrayList<Item>()
            val navigationListItems = NavigationManager.getItemsByIds(navigationListWidget.itemIds)
            for (listItem in navigationListItems) {
                if (listItem.type == Item.Type.MENU_GROUP) {
                    if (subItemList.size > 0) {
                        sections.add(
                            MorePageNavigationSection(
                                "",
                                null,
                                subItemList
                            )
                        )
                    }
                    // A fresh list is started after each group, so the items that follow it form a
                    // new untitled section instead of joining the earlier one.
                    subItemList = ArrayList()
                    val groupHeaderText = listItem.fetchLabel()
                    val urlString = listItem.getIconUrl()
                    val groupChildren =
                        NavigationManager.getItemsByIds((listItem as SectionItem).itemIds)
                    sections.add(
                        MorePageNavigationSection(
                            groupHeaderText,
                            urlString,
                            groupChildren
                        )
                    )
                } else {
                    subItemList.add(listItem)
                }
            }
            if (subItemList.size > 0) {
                sections.add(MorePageNavigationSection("", null, subItemList))
            }
        }
        // The list is empty when the More page has no navigation list widget.
        return sections
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // All four steps read fragmentView, which onCreateView sets before this callback runs.
        setupToolbar()
        setupQuickActionBar()
        setupRecyclerView()
        setupFooterRecycler()
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored in fragmentView so the setup methods can find their views later.
        fragmentView = layoutInflater.inflate(
            R.layout.more_option_fragment_ui_refresh,
            viewGroup,
            false
        )
        return fragmentView
    }

    override fun onStop() {
        super.onStop()
        // Writes each group's expanded flag under the same index-based keys that setupRecyclerView
        // reads. The prefix comes from the login state at the moment of stopping, not the state
        // when the grid was built.
        val groups = moreOptionsAdapter.expandableList.expandedGroupIndexes
        for (i in groups.indices) {
            if (AppSession.getInstance().isLoggedIn) {
                SharedPrefsHelper.putBoolean("post_login_section_header_$i", groups[i])
            } else {
                SharedPrefsHelper.putBoolean("pre_login_section_header_$i", groups[i])
            }
        }
    }

    companion object

    /**
     * Maps each adapter position to the number of columns it takes, out of the grid's two.
     */
    class ColumnSpanSizeLookup(private val adapter: MoreOptionsRecyclerAdapter) :
        GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // In two-column mode the row's group is found by unflattening the adapter position. A
            // view-type 1 row spans both columns if its group has an empty title or exactly one
            // item; a null title does not count as empty. View-type 2 rows always span both
            // columns, and every other row takes one, so two rows sit side by side. In any other
            // column setting every row spans both columns, which gives a single column.
            return if (NavigationHelper.getMoreColumnCount() == NavigationListWidget.ColumnCount.TWO_COLUMN) {
                val expandableGroup: ExpandableGroup<*> =
                    adapter.expandableList.getExpandableGroup(
                        adapter.expandableList.getUnflattenedPosition(position)
                    )
                if (adapter.getItemViewType(position) == 1
                    && (expandableGroup.title?.isEmpty() == true || expandableGroup.itemCount == 1)
                ) {
                    2
                } else if (adapter.getItemViewType(position) == 2) {
                    2
                } else {
                    1
                }
            } else {
                2
            }
        }
    }
}
