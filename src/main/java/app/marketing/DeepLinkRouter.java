package app.marketing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppParameter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.data.AppSession;
import app.support.AppLinkStore;

import java.util.Hashtable;
import java.util.Set;

/**
 * Component responsible for handling deep links.
 */
public class DeepLinkRouter {

    /**
     * This is the primary deep link type. Once the user has opened a link of this type,
     * he will be navigated to the defined item as specified by the link's path.
     * <p>
     * Eg: x://app/atmlocator -> takes the user to the atmlocator screen.
     */
    public static String APP_HOST = "app";

    /**
     * This is the second type of deep link. The link's path names the item to navigate to,
     * and the navigation is tracked as an SSO link.
     * <p>
     * Eg. x://sso/atmlocator -> navigate to the atmlocator screen.
     */
    public static String SSO_HOST = "sso";

    /**
     * This is the another primary deep link type. With this, we will still navigate to the
     * screen specified by the link's path as described for the x://app type deep link.
     * <p>
     * Eg: x://public/open-an-account (open-an-account is the destination label, the same way as when you
     * type in the search by labels.
     */
    public static String PUBLIC_HOST = "public";

    public DeepLinkRouter() {
    }

    /**
     * Only the first value of a repeated query parameter is kept, since getQueryParameter returns
     * the first.
     */
    public final Hashtable<String, Object> queryParams(@NonNull Uri url) {
        Hashtable<String, Object> params = new Hashtable<>();
        Set<String> params_names = url.getQueryParameterNames();

        for (String name : params_names) {
            params.put(name, url.getQueryParameter(name));
        }
        return params;
    }

    public String getPathKey(@NonNull Uri url) {
        String path = url.getPath();
        return path != null && !path.isEmpty() ? path.substring(1).trim() : "";
    }

    /**
     * We need to handle a scenario where a user opens a link when not logged in,
     * then we send them to the login screen. When they log in they should be sent
     * to the original url they were trying to navigate to. For this we store the deep link and time when it was accessed in the sharedpreferences.
     */
    public void handlePendingDeepLink(@NonNull IFSActivityController controller) {
        if (isPendingDeepLinkValid()) {
            // Reading the link also deletes it from preferences, so a pending link is replayed at
            // most once.
            handleUri(controller, Uri.parse(MarketingPrefs.getLastUnauthorisedDeepLink().getUrl()));
        }
    }

    /**
     * Checks whether a recent pending deep link is stored.
     *
     * @return boolean.
     */
    public boolean isPendingDeepLinkValid() {
        return MarketingPrefs.hasRecentUnauthorisedDeepLink();
    }

    /**
     * Despite the parameter name this is an exact, case-sensitive string match, not a regex.
     */
    public boolean hostMatches(String regex_host, @NonNull Uri url) {
        return regex_host.equals(url.getHost());
    }

    public final void openLogin(@NonNull IFSActivityController activityController) {
        Intent intent = new Intent(activityController, LoginActivity.class);
        activityController.startActivity(intent);
    }

    /**
     * Finds an item in navigation and open that item
     *
     * @param url Incoming url.
     * @return boolean.
     */
    public final boolean navigateToItem(@NonNull IFSActivityController activityController, @NonNull Uri url) {
        String item_label = url.getHost();
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findItemById(item_label);

        if (item == null) {
            return false;
        }

        // The static-item map is looked up by the lowercased label, while the navigation lookup
        // above uses the label as given.
        StaticNavigationItem staticItem = navigationManager.getStandardDeeplinkNavigationItems().get(item_label.toLowerCase());
        if (staticItem == null) {
            return false;
        }

        trackQuickLink(activityController, item_label, url, item);
        navigationManager.navigateToItem(activityController, item, false, true);

        return true;
    }

    /**
     * Single point of entry to handle a deep link.
     *
     * @param activityController Activity where the link is being opened from.
     * @param url                Incoming url.
     */
    public void handleUri(@NonNull IFSActivityController activityController, @NonNull Uri url) {
        boolean wasExecuted;

        // The sso host is checked first; any host other than sso, public or app is treated as an
        // item label.
        if (hostMatches(SSO_HOST, url)) {
            wasExecuted = navigateSso(activityController, url);
        } else if (hostMatches(PUBLIC_HOST, url) || hostMatches(APP_HOST, url)) {
            wasExecuted = navigateByPath(activityController, url);
        } else {
            wasExecuted = navigateToItem(activityController, url);
        }

        //No deep link to handle for the provided uri
        if (!wasExecuted) {
            //Show message if user is already logged in.
            if (AppSession.getInstance().isLoggedIn()) {
                Utils.showConfirmationDialog(activityController, Utils.getStringOrNull(R.string.AlertTitle_Sorry), AppLinkStore.getUnavailableMessage(), activityController instanceof DeepLinkActivity ? new DeeplinkDialogEvent() : null);
            } else {
                storePendingDeepLink(url);
                openLogin(activityController);
            }
        }
    }

    /**
     * Navigates to the item with the given name.
     *
     * @param activityController Activity
     * @param name               name of the deep link, eg. "open-an-account"
     * @return True if it was handled, false otherwise.
     */
    public boolean navigateByName(@NonNull IFSActivityController activityController, @NonNull String name) {
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findItemById(name);

        if (item != null) {
            navigationManager.navigateToItem(activityController, item, false, true, true);
            return true;
        }

        return false;
    }

    /**
     * Executed when an "x://app/{path}" or an "x://public/{item label}" url is detected.
     *
     * @return boolean.
     */
    public final boolean navigateByPath(@NonNull IFSActivityController activityController, @NonNull Uri url) {
        String label = getPathKey(url);
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findItemById(label);

        if (item != null) {
            navigationManager.navigateToItem(activityController, item, false, true);
            return true;
        }

        return false;
    }

    /**
     * Handles the x://sso/{item label} deep links.
     *
     * @param url Incoming url.
     * @return true if it was handled, false otherwise.
     */
    public final boolean navigateSso(@NonNull IFSActivityController activityController, @NonNull Uri url) {
        String item_label = getPathKey(url);

        // SSO links are tracked before the lookup, so unknown labels are also recorded.
        trackSsoLink(activityController, item_label, url);

        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findItemById(item_label);

        if (item != null) {
            navigationManager.navigateToItem(activityController, item, false, true);
            return true;
        }

        return false;
    }

    /**
     * Stores the link together with the current time.
     *
     * @param uri Link being opened.
     */
    public final void storePendingDeepLink(Uri uri) {
        String url = uri.toString();
        long timestamp = System.currentTimeMillis();
        UnauthorisedDeepLink unauthorisedDeepLink = new UnauthorisedDeepLink(url, timestamp);
        MarketingPrefs.storeUnauthorisedDeepLink(unauthorisedDeepLink);
    }

    /**
     * Tracks a link entry and its parameters. The additional params are already specified in the provided Uri as
     * query parameters.
     *
     * @param activityController Activity from which the link is being opened from.
     * @param item_label         Item label parsed from the provided deep link.
     * @param url                Link being opened.
     */
    public final void trackQuickLink(@NonNull Context activityController,
                                @NonNull String item_label,
                                @NonNull Uri url,
                                @Nullable Item item) {

        Hashtable<String, Object> params = queryParams(url);

        if (item != null) {
            params.put(IfsAppParameter.DESTINATION.getValue(), item_label);
        } else {
            String value = IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.withArgs(item_label);
            params.put(IfsAppParameter.DESTINATION.getValue(), value);
        }

        AnalyticsTracker.setContext(activityController);
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICK_LINK, params);
    }

    /**
     * Track the SSO link through the QuickLink state. We will have: "x://sso/atmlocator" -> "Domestic ATM Locator".
     * The additional params are already specified in the provided Uri as query parameters.
     *
     * @param activityController Activity from which the link is being opened from.
     * @param item_label         Item label parsed from the provided deep link.
     * @param url                Link being opened.
     */
    public final void trackSsoLink(@NonNull Context activityController, @NonNull String item_label, @NonNull Uri url) {
        Hashtable<String, Object> params = queryParams(url);
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        Item item = navigationManager.findItemById(item_label);

        if (item != null) {
            String title = item.fetchLabel();
            String value = IfsAppParameter.DESTINATION_SSO_VALUE.withArgs(item_label, title);
            params.put(IfsAppParameter.DESTINATION.getValue(), value);
        } else {
            //Unknown case.
            String value = IfsAppParameter.DESTINATION_SSO_NOT_AVAILABLE.withArgs(item_label);
            params.put(IfsAppParameter.DESTINATION.getValue(), value);
        }

        AnalyticsTracker.setContext(activityController);
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICK_LINK, params);
    }
}
