package app.navigation;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import com.banking.bankinglibrary.R;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.item.AppLinkItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.CustomItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.PageItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.PublicItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.SectionItem;
import com.banking.bankinglibrary.model.JSON.navigation.item.StandardItem;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.QuickActionBarWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Navigation helpers: shortcut lookup, widget lookups, badge count aggregation,
 * Gson adapter factories and icon loading.
 */
public class NavigationHelper {

    public static class Shortcut {

        public final int labelRes;   // string resource of the label
        public final String featureId;   // feature id of the target item

        public Shortcut(int labelRes, String featureId) {
            this.labelRes = labelRes;
            this.featureId = featureId;
        }

        public String getLabel() {
            return Utils.getStringOrNull(labelRes);
        }

        public String getFeatureId() {
            return featureId;
        }
    }

    public static boolean enabled;
    public static Map<String, Shortcut> shortcuts;

    static {
        Object[][] data = new Object[][]{
                {"TRANSFER".toUpperCase(), new Shortcut(R.string.transfer_action_label, StaticNavigationItem.TRANSFERS.getId())},
        };

        // Keys are upper-cased here so that findShortcutItem can match case-insensitively by
        // upper-casing its argument. Collectors.toMap throws on a duplicate key, so two rows whose
        // keys differ only in case would fail class initialisation.
        shortcuts = Stream.of(data).collect(Collectors.toMap(data1 -> (String) data1[0], data1 -> (Shortcut) data1[1]));
    }

    /**
     * Finds the navigation item of the shortcut registered under the given key (case-insensitive).
     *
     * @return {@link Item} if present, otherwise {@code null}
     */
    public static Item findShortcutItem(String featureId) {
        // Empty or null ids and ids with no registered shortcut return null before any lookup in
        // NavigationManager. For example "transfer" and "Transfer" both resolve through the
        // "TRANSFER" entry.
        if (TextUtils.isEmpty(featureId) || !shortcuts.containsKey(featureId.toUpperCase()))
            return null;

        // The argument is a shortcut key, not a feature id; the feature id actually looked up
        // comes from the Shortcut, such as the TRANSFERS static item id.
        return NavigationManager.INSTANCE.findItemById(shortcuts.get(featureId.toUpperCase()).getFeatureId());
    }

    /**
     * Column count of the first navigation list widget on the "More" page, or {@code null}.
     */
    public static NavigationListWidget.ColumnCount getMoreColumnCount() {
        final NavigationManager manager = NavigationManager.INSTANCE;
        LinkedHashMap<String, Widget> widgetMap = manager.getWidgetMap();
        // The cast assumes the "More" item exists and is a PageItem; a missing item or another
        // item type throws here rather than returning null.
        List<String> widgetIds = ((PageItem) manager.findItemById("More")).getWidgetIds();
        if (widgetIds != null && !widgetIds.isEmpty()) {
            // Only the first NavigationListWidget in page order counts; later list widgets on the
            // same page are ignored.
            for (String id : widgetIds) {
                Widget widget = widgetMap.get(id);
                if (widget instanceof NavigationListWidget) {
                    return ((NavigationListWidget) widget).getColumnCount();
                }
            }
        }

        return null;
    }

    /**
     * Icon position of the first navigation list widget on the "More" page, or {@code null}.
     */
    public static NavigationListWidget.IconPosition getMoreIconPosition() {
        final NavigationManager manager = NavigationManager.INSTANCE;
        LinkedHashMap<String, Widget> widgetMap = manager.getWidgetMap();
        // Same lookup as getMoreColumnCount, with the same cast precondition on the "More" item.
        List<String> widgetIds = ((PageItem) manager.findItemById("More")).getWidgetIds();
        if (widgetIds != null && !widgetIds.isEmpty()) {
            for (String id : widgetIds) {
                Widget widget = widgetMap.get(id);
                if (widget instanceof NavigationListWidget) {
                    return ((NavigationListWidget) widget).getIconPosition();
                }
            }
        }

        return null;
    }

    /**
     * Aggregate badge count for a single item.
     *
     * <ul>
     *   <li><b>Section (menu group)</b>: Sum of badge counts from all items it contains.</li>
     *   <li><b>Page item</b>: Sum of badge counts from all widgets on the page.</li>
     *   <li><b>All other items</b>: Notification counter.</li>
     * </ul>
     *
     * @param item the navigation item to inspect
     * @return aggregated badge count
     */
    public static int getItemBadgeCount(Item item) {
        if (item == null) {
            return 0;
        }

        int badgeCount = 0;

        // Page and section items never add their own notification counter; only their children
        // contribute.
        if (item instanceof PageItem) {
            // Page item: sum badge counts of its widgets
            badgeCount += getPageBadgeCount((PageItem) item);
        } else if (item instanceof SectionItem) {
            // Section (menu group): sum badge counts from all contained items
            badgeCount += getSectionBadgeCount((SectionItem) item);
        } else {
            // All other items: notification counter
            badgeCount += item.getNotificationCounter();
        }

        return badgeCount;
    }

    /**
     * Sum badge counts for a list of item IDs.
     * Resolves each ID to an item and sums via {@link #getItemBadgeCount(Item)}.
     */
    public static int sumBadgeCounts(List<String> items) {
        int badgeCount = 0;

        if (items != null) {
            // Ids are resolved in one batch; a null items list contributes zero. Sections and
            // pages nested inside are counted recursively, so a cycle between them would recurse
            // without bound.
            for (Item item : NavigationManager.INSTANCE.getItemsByIds(items)) {
                badgeCount += getItemBadgeCount(item);
            }
        }

        return badgeCount;
    }

    /**
     * Aggregate badge count for a page item.
     * Iterates all widgets on the page and sums their badge counts.
     */
    public static int getPageBadgeCount(PageItem pageItem) {
        if (pageItem == null) {
            return 0;
        }

        int badgeCount = 0;
        // The page's feature id doubles as its page id for the widget lookup.
        List<Widget> widgets = getPageWidgets(pageItem.getFeatureId());

        // The widget list is iterated without a null check, so getPageWidgets must return a
        // non-null list for page items.
        for (Widget widget : widgets) {
            badgeCount += getWidgetBadgeCount(widget);
        }

        return badgeCount;
    }

    /**
     * Aggregate badge count for a menu group / section.
     * Sums badge counts from all items contained in the section.
     */
    public static int getSectionBadgeCount(SectionItem sectionItem) {
        if (sectionItem == null) {
            return 0;
        }

        return sumBadgeCounts(sectionItem.getItemIds());
    }

    /**
     * Aggregate badge count for a single widget.
     * <ul>
     *   <li><b>Quick Action Bar</b>: sum badge counts from contained items</li>
     *   <li><b>Navigation list</b>: sum badge counts from contained items</li>
     * </ul>
     */
    public static int getWidgetBadgeCount(Widget widget) {
        if (widget == null) {
            return 0;
        }

        int badgeCount = 0;

        // Both checks are independent ifs rather than else-if, so a widget that were both types
        // would be counted twice. Note widgets and other types add zero.
        if (widget instanceof QuickActionBarWidget) {
            badgeCount += sumBadgeCounts(((QuickActionBarWidget) widget).getItemIds());
        }

        if (widget instanceof NavigationListWidget) {
            badgeCount += sumBadgeCounts(((NavigationListWidget) widget).getItemIds());
        }

        return badgeCount;
    }

    public static Widget findPageWidget(Widget.Type type, String pageId) {
        List<Widget> widgets = getPageWidgets(pageId);
        if (widgets != null) {
            for (Widget widget : widgets) {
                // Widget types are compared as their string values, so the type passed in must be
                // one of the registered Widget.Type values.
                if (widget != null && widget.getType().equals(type.getValue()))
                    return widget;
            }
        }

        return null;
    }

    /**
     * Returns the widgets of the specified page as resolved by {@link NavigationManager}.
     *
     * @param pageId identifier of the page whose widgets should be returned
     * @return list of the page's widgets
     */
    public static List<Widget> getPageWidgets(String pageId) {
        // The cast throws if the id belongs to a non-page item.
        PageItem pageItem = (PageItem) NavigationManager.INSTANCE.findItemById(pageId);
        return NavigationManager.INSTANCE.getWidgetsForPage(pageItem);
    }

    public static List<Widget> getPageWidgetsOfType(Widget.Type type, String pageId) {
        List<Widget> result = new ArrayList<>();
        List<Widget> widgets = getPageWidgets(pageId);
        if (widgets != null) {
            for (Widget widget : widgets) {
                if (widget != null && widget.getType().equals(type.getValue()))
                    result.add(widget);
            }
        }

        return result;
    }

    /**
     * Finds the {@link StaticNavigationItem} which corresponds to the given {@link Item}:
     * by feature id for standard and page items, otherwise by item type.
     *
     * @param item The {@link Item} object to be matched against the static navigation items.
     */
    public static StaticNavigationItem findStaticNavigationItem(Item item) {
        HashMap<String, StaticNavigationItem> staticNavigationTargets = NavigationManager.INSTANCE.getStaticItemsById();
        // Standard and page items are matched by feature id; every other item type is matched by
        // its type value, so all items of such a type share one static target.
        if (item.getType().equals(Item.Type.STANDARD) || item.getType().equals(Item.Type.PAGE)) {
            if (staticNavigationTargets.containsKey(item.getFeatureId()))
                return staticNavigationTargets.get(item.getFeatureId());
        } else {
            if (staticNavigationTargets.containsKey(item.getType().getValue()))
                return staticNavigationTargets.get(item.getType().getValue());
        }

        return null;
    }

    /**
     * Gson {@link RuntimeTypeAdapterFactory} for navigation items, keyed by the "type" field.
     *
     * @return a {@link RuntimeTypeAdapterFactory<Item>}
     */
    public static RuntimeTypeAdapterFactory<Item> itemAdapterFactory() {
        // Each subtype is selected by the JSON "type" field; a type value not registered here
        // cannot be deserialised as an Item.
        return RuntimeTypeAdapterFactory
                .of(Item.class, "type")
                .registerSubtype(StandardItem.class, Item.Type.STANDARD.getValue())
                .registerSubtype(PublicItem.class, Item.Type.PUBLIC.getValue())
                .registerSubtype(SSOItem.class, Item.Type.SSO.getValue())
                .registerSubtype(AppLinkItem.class, Item.Type.APPLINK.getValue())
                .registerSubtype(SectionItem.class, Item.Type.MENU_GROUP.getValue())
                .registerSubtype(CustomItem.class, Item.Type.CUSTOM.getValue())
                .registerSubtype(PageItem.class, Item.Type.PAGE.getValue());
    }

    public static RuntimeTypeAdapterFactory<Widget> widgetAdapterFactory() {
        return RuntimeTypeAdapterFactory
                .of(Widget.class, "type")
                .registerSubtype(QuickActionBarWidget.class, Widget.Type.QUICK_ACTION_BAR.getValue())
                .registerSubtype(NavigationListWidget.class, Widget.Type.NAVIGATION_LIST.getValue())
                .registerSubtype(NoteWidget.class, Widget.Type.NOTE.getValue());
    }

    /**
     * Returns the enabled flag.
     */
    public static boolean getEnabled() {
        return NavigationHelper.enabled;
    }

    public static boolean isTapPaySso(SSOItem ssoItem) {
        String externAppCode = "";
        // The URL is normalised through Utils.parseUri and then re-parsed into an android Uri.
        Uri resultUri = Uri.parse(Utils.parseUri(ssoItem.getUrl()).toString());

        try {
            // getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs; in
            // that case externAppCode stays empty and the item is treated as not matching.
            externAppCode = resultUri.getQueryParameter("externAppCode");
        } catch (UnsupportedOperationException unsupportedOperationException) {
            unsupportedOperationException.getMessage();
            unsupportedOperationException.getStackTrace();
        } catch (Exception e) {
            e.getMessage();
            e.getStackTrace();
        }

        // Returns false when the parameter is absent, which also covers a null result from
        // getQueryParameter. The match ignores case.
        return !TextUtils.isEmpty(externAppCode) && externAppCode.equalsIgnoreCase("BBTapPaySSO.Link");
    }

    /**
     * Sets the enabled flag.
     */
    public static void setEnabled(boolean enabled) {
        NavigationHelper.enabled = enabled;
    }

    /**
     * Loads the image at the given URL into the view, with the given drawable as fallback.
     *
     * @param iconUrl  the network icon URL
     * @param target   the target ImageView
     * @param fallback the fallback drawable
     */
    public static void loadImageInto(String iconUrl, ImageView target, Drawable fallback) {
        // Glide is bound to the application context, so loads are not tied to the view's activity
        // lifecycle.
        Glide.with(Utils.getAppContext())
                .load(iconUrl)
                .placeholder(fallback)
                .error(fallback)
                .into(target);
    }

    /**
     * Requests the image at the given URL without a view target.
     */
    public static void preloadImage(String url) {
        Glide.with(Utils.getAppContext())
                .load(url)
                .preload();
    }

    /**
     * Loads the image at the given URL and sets it, or the given fallback drawable,
     * as the menu item's icon.
     */
    public static void loadMenuIcon(String iconUrl, MenuItem menuItem, Drawable fallback) {
        Glide.with(Utils.getAppContext())
                .load(iconUrl)
                .placeholder(fallback)
                .error(fallback)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,
                                       Transition<? super Drawable> transition) {
                        // The loaded drawable replaces the menu icon; on error the error drawable
                        // is applied, which is the fallback passed in.
                        menuItem.setIcon(resource);
                    }

                    // Intentionally empty.
                    @Override public void onLoadStarted(Drawable placeholder) {}
                    @Override public void onLoadFailed(Drawable errorDrawable) {
                        menuItem.setIcon(errorDrawable);
                    }
                    @Override public void onLoadCleared(Drawable placeholder) {
                        // On clear, the menu icon is reset to whatever placeholder Glide supplies.
                        menuItem.setIcon(placeholder);
                    }
                });
    }

}
