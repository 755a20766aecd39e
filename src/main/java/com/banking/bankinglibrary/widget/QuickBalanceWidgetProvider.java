/*
 * Keeps a home-screen widget of quick account balances up to date. Refreshes start in onUpdate,
 * from the refresh button's UPDATE broadcast, or from screen-on and user-present broadcasts.
 * onUpdate checks the network, the user's quick balance switch, the config flags and a stored
 * token, then posts the token to a QuickBalanceUpdateHandler, which requests balances. The
 * handler's callbacks cache the result in the session and call renderWidget, which picks the views
 * from one of four status codes. The cached data container and the "widgetLastUpdatedTime"
 * preference are shared state: clearing the container, or letting the time age, makes the next
 * screen-on broadcast refetch.
 */
package com.banking.bankinglibrary.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.WearBalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;

import app.theme.BrandingColors;
import app.support.DateTimeUtils;
import app.support.AppIdentity;
import app.support.SharedPrefsHelper;
import app.data.AppSession;
import app.bridge.ConfigReader;
import network.apigee.ApigeeConnectionProvider;
import app.contacts.PermissionDialogHelper;
import request.RequestContext;
import tracking.AnalyticsTracker;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.Date;

public class QuickBalanceWidgetProvider extends AppWidgetProvider {

    private static final int WIDGET_STATUS_SUCCESS = 1;
    /**
     * Used as the loading state while a fetch runs: the message view shows with the refresh button
     * swapped for its disabled form.
     */
    private static final int WIDGET_STATUS_DATASUCCESS = 0;
    private static final int WIDGET_STATUS_FAILURE = 2;
    private static final int WIDGET_STATUS_DISABLED = 3;



    /**
     * Alias for renderWidget, called from the handler callbacks once a request ends.
     */
    public static void updateWidgetState(Context context, int widgetStatus, int[] appWidgetIds,String msg) {
        QuickBalanceWidgetProvider.renderWidget(context, widgetStatus, appWidgetIds, msg);
    }

    /**
     * Request code 0 with a fixed intent means every call resolves to the same PendingIntent,
     * which serves as both the list row template and the go-to-app button action.
     */
    public static PendingIntent getAppLaunchIntent(Context context) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(new ComponentName(context.getPackageName(),
                SplashActivity.class.getName()));
        return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Broadcasts back to this provider so onReceive can match the action; only the UPDATE action
     * is handled there.
     */
    public static PendingIntent getActionPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, QuickBalanceWidgetProvider.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    public static Intent getServiceIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, QuickBalanceWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes intents for different widget ids
        // unequal under Intent.filterEquals, so each widget instance binds its own list adapter
        // instead of reusing the first one's.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

    /**
     * One RemoteViews is built and then pushed to every id. The SUCCESS status shows the balance
     * list, and the other known statuses show the message view. Any other status value returns
     * without updating any widget.
     */
    public static void renderWidget(Context context, int widgetStatus, int[] appWidgetIds, String msg) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget_layout);
        // The framework shows the empty view in place of the content when the list adapter has no
        // items.
        remoteViews.setEmptyView(R.id.quick_balance_content, R.id.quick_balance_widget_empty);
        remoteViews.setInt(R.id.qb_widget_image_view, "setBackgroundColor", BrandingColors.getFiColor());

        // The refresh click is wired for every status, and only its visibility changes below.
        remoteViews.setOnClickPendingIntent(R.id.qb_widget_refresh,
                QuickBalanceWidgetProvider.getActionPendingIntent(context, "com.banking.bankinglibrary.widget.action.UPDATE"));

        switch(widgetStatus) {
        case WIDGET_STATUS_SUCCESS:
            remoteViews.setViewVisibility(R.id.quick_balance_widget_empty, View.GONE);
            remoteViews.setViewVisibility(R.id.quick_balance_content, View.VISIBLE);
            // Save the latest time in shared preferences this is used in onReceive refresh quick balances
            SharedPrefsHelper.putLong("widgetLastUpdatedTime", System.currentTimeMillis());
            // The time is stored and then read back. The same stored value feeds the staleness
            // check in onReceive. It is shown in month/day/year format on a 12-hour clock with an
            // AM/PM marker.
            String updateTime = DateTimeUtils.formatDate(new Date(SharedPrefsHelper.getLong("widgetLastUpdatedTime")), "MM/dd/yyyy hh:mm aa");
            for (int appWidgetId : appWidgetIds) {
                Intent serviceIntent = getServiceIntent(context, appWidgetId);

                // Each widget id gets its own service intent, so each list loads through its own
                // factory.
                remoteViews.setRemoteAdapter(R.id.quick_balance_widget_list, serviceIntent);
                PendingIntent launchIntent = QuickBalanceWidgetProvider.getAppLaunchIntent(context);
                remoteViews.setPendingIntentTemplate(R.id.quick_balance_widget_list, launchIntent);
                remoteViews.setViewVisibility(R.id.qb_widget_last_updated, View.VISIBLE);
                remoteViews.setTextViewText(R.id.qb_widget_last_updated, Utils.getFormattedString(R.string.qb_widget_last_updated, updateTime));
                remoteViews.setViewVisibility(R.id.qb_widget_refresh, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, View.GONE);

                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
                // Tells the list's factory to reload, so balances cached just before this call
                // appear even if the adapter was already bound.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.quick_balance_widget_list);
            }
            AnalyticsTracker.init(context);
            AnalyticsTracker.trackState(IfsAppState.TRACK_WIDGET_LOAD_SUCCESS);
            // Returning here skips the shared update loop at the end, because each id has already
            // been updated inside the loop above.
            return;
        case WIDGET_STATUS_FAILURE:
            AnalyticsTracker.init(context);
            AnalyticsTracker.trackState(IfsAppState.TRACK_WIDGET_LOAD_FAILURE);
            remoteViews.setViewVisibility(R.id.qb_widget_refresh, View.VISIBLE);
            // The next case sets the refresh visibility again, and for FAILURE it again ends
            // VISIBLE, with the disabled button GONE.
            remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, View.GONE);
            // falls through to show the message view
        case WIDGET_STATUS_DATASUCCESS:
        case WIDGET_STATUS_DISABLED:
            remoteViews.setViewVisibility(R.id.quick_balance_widget_empty, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.quick_balance_content, View.GONE);
            remoteViews.setTextViewText(R.id.qb_widget_message, msg);
            // Example: DATASUCCESS hides refresh and shows the disabled refresh, FAILURE shows
            // refresh only, and DISABLED shows refresh and also the go-to-app button from the next
            // lines.
            remoteViews.setViewVisibility(R.id.qb_widget_refresh, widgetStatus == WIDGET_STATUS_DATASUCCESS ? View.GONE : View.VISIBLE);
            remoteViews.setViewVisibility(R.id.qb_widget_refresh_disabled, widgetStatus == WIDGET_STATUS_DATASUCCESS ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.qb_widget_go_to_app, widgetStatus == WIDGET_STATUS_DISABLED ? View.VISIBLE : View.GONE);
            remoteViews.setInt(R.id.qb_widget_go_to_app, "setBackgroundColor", BrandingColors.getFiColor());
            // For the no-accounts message (matched with ==), the whole message area opens the app.
            // Otherwise only the go-to-app button gets the launch action.
            if(msg == Utils.getStringOrNull(R.string.qb_no_accounts_message))
                remoteViews.setOnClickPendingIntent(R.id.quick_balance_widget_empty,
                        QuickBalanceWidgetProvider.getAppLaunchIntent(context));
            else
                remoteViews.setOnClickPendingIntent(R.id.qb_widget_go_to_app,
                        QuickBalanceWidgetProvider.getAppLaunchIntent(context));
            break;
        default:
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Without the cached container, the next screen-on or user-present broadcast refetches
     * whatever the last update time is.
     */
    public final void clearCachedData() {
        AppSession.getInstance().removeDataContainer(QuickBalanceWidgetDataContainer.class.getName());
    }

    /**
     * Runs onUpdate for all placed instances of this provider, and does nothing when none are on
     * the home screen.
     */
    public final void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, QuickBalanceWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Cached balances are discarded whenever any widget instance is removed, not only the last
        // one.
        clearCachedData();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Utils.markFeatureKnown("quick_balance_widget_feature");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts to onUpdate, onDeleted and
        // onEnabled. The custom and screen actions are handled below.
        super.onReceive(context, intent);
        // Check if the request from widget refresh button
        if ("com.banking.bankinglibrary.widget.action.UPDATE".equals(intent.getAction())) {
            // Clearing before refresh marks the data as stale even if the new fetch fails.
            clearCachedData();
            refreshWidgets(context);
        }
        else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction()) || Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            QuickBalanceWidgetDataContainer widgetContainer = (QuickBalanceWidgetDataContainer)
                    AppSession.getInstance().getDataContainer(QuickBalanceWidgetDataContainer.class.getName());
            // Refetches when nothing is cached or when the minutes since the last success reach
            // widget_refresh_time. Example: with a setting of 15 and a last success 20 minutes
            // ago, the condition holds and the widgets refresh.
            if(widgetContainer == null ||
                    DateTimeUtils.minutesBetween(System.currentTimeMillis(), SharedPrefsHelper.getLong("widgetLastUpdatedTime")) >=
                            Integer.parseInt(Utils.getStringOrNull(R.string.widget_refresh_time))) {
                clearCachedData();
                refreshWidgets(context);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The network check only applies when the user has switched quick balance on. Otherwise
        // control falls through to the enable message.
        if (SharedPrefsHelper.getBooleanOrDefault("is_quickbalance_on", false) &&
                !PermissionDialogHelper.INSTANCE.isNetworkAvailable(context)) {
            renderWidget(context, WIDGET_STATUS_FAILURE, appWidgetIds,
                    Utils.getStringOrNull(R.string.AlertMessage_NetworkErrorInternet));
        } else {
            boolean isQuickBalanceEnabled = QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled() &&
                    SharedPrefsHelper.getBooleanOrDefault("is_quickbalance_on", false);
            if (isQuickBalanceEnabled) {
                // The loading message shows at once. The handler message posted below runs
                // fetchAccounts later, on the Looper of the thread that created the handler.
                renderWidget(context, WIDGET_STATUS_DATASUCCESS, appWidgetIds,
                                Utils.getStringOrNull(R.string.qb_widget_loading));
                String token = SharedPrefsHelper.getString("qb_oauth_token");
                // Both the widget-level config flag and a non-empty stored token are needed before
                // any request is made.
                if (ConfigReader.read(FISpecificConfiguration.class).getQuickBalance().getQuickBalanceWidget().isEnabled()
                        && !TextUtils.isEmpty(token)) {
                    QuickBalanceUpdateHandler handler = new QuickBalanceUpdateHandler(context, appWidgetIds);
                    // A message with what 1 is the only kind handleMessage acts on, and it carries
                    // the token as its obj.
                    handler.sendMessage(handler.obtainMessage(1, token));
                } else {
                    Utils.logDebug(QuickBalanceWidgetProvider.class.getSimpleName(), "Invalid token");
                    renderWidget(context, WIDGET_STATUS_FAILURE, appWidgetIds,
                                    Utils.getStringOrNull(R.string.qb_widget_disabled_message));
                }
            } else {
                renderWidget(context, WIDGET_STATUS_DISABLED, appWidgetIds,
                                Utils.getStringOrNull(R.string.qb_widget_enable_message));
            }
        }
    }

    /**
     * A new instance is made for each onUpdate call. It holds the widget ids to render into and is
     * itself the callback passed to requestWearBalances.
     */
    public static class QuickBalanceUpdateHandler extends Handler implements WearBalanceCallback {
        public final Context context;
        public final int[] appWidgetIds;

        public final RequestContext requestParams;
        public final ApigeeConnection apigeeConnection;

        public QuickBalanceUpdateHandler(Context context, int[] appWidgetIds) {
            this.context = context;
            this.appWidgetIds = appWidgetIds;
            // Each handler gets a fresh pair of generated ids for its request context.
            this.requestParams = new RequestContext(Utils.getLocalIpAddress(), Utils.generateUuid(), Utils.generateUuid());
            this.apigeeConnection = ApigeeConnectionProvider.getConnection(QuickBalanceHelper.getInstance().getUserMode(), Utils.getAppContext());
        }

        @Override
        public void onError(ApigeeConnection.ErrorType errType) {
            String message = Utils.getStringOrNull(R.string.qb_widget_disabled_message);
            if (errType == ApigeeConnection.ErrorType.FORBIDDEN_ACCESS) {
                message = Utils.getStringOrNull(R.string.qb_oauth_token_expired_message);
            } else if (errType == ApigeeConnection.ErrorType.NO_ACCOUNTS) {
                message = Utils.getStringOrNull(R.string.qb_no_accounts_message);
            }
            updateWidgetState(context, WIDGET_STATUS_FAILURE, appWidgetIds, message);
            if (apigeeConnection != null) {
                apigeeConnection.shutdown(context);
            }
        }

        @Override
        public void onBalances(ArrayList<WearBalance> wearBalances) {
            // Caching the balances before the SUCCESS render matters, because that render notifies
            // each list to reload its data.
            QuickBalanceWidgetDataContainer widgetContainer = new QuickBalanceWidgetDataContainer(wearBalances);
            AppSession.getInstance().addDataContainer(widgetContainer);
            updateWidgetState(context, WIDGET_STATUS_SUCCESS, appWidgetIds, null);
            if (apigeeConnection != null) {
                apigeeConnection.shutdown(context);
            }
        }

        /**
         * The URL is built from the fiid resource and the stored "qb_enabled_id". If building or
         * sending the request throws, returnType stays FAILURE, and the widgets show the disabled
         * message.
         */
        public final void fetchAccounts(String tokenVal) {
            ApigeeConnection.ReturnType returnType = ApigeeConnection.ReturnType.FAILURE;
            try {
                String url = Utils.getQuickBalanceUrl(Utils.getFormattedString(
                        R.string.get_accounts_url,
                        Utils.getStringOrNull(R.string.fiid),
                        SharedPrefsHelper.getString("qb_enabled_id")));
                returnType = apigeeConnection.requestWearBalances(context, requestParams,
                        AppIdentity.getBankingAppIdentifier(),
                        tokenVal,
                        url,
                        Utils.getStringOrNull(R.string.fiid),
                        SharedPrefsHelper.getString("qb_enabled_id"),
                        Utils.buildUserAgent(AppConstants.AppType.WIDGET),
                        this);
            } catch (Exception e) {
                Utils.logDebug(QuickBalanceWidgetProvider.class.getSimpleName(), "Failed to get account data");
            }

            if (returnType != ApigeeConnection.ReturnType.SUCCESS) {
                updateWidgetState(context, WIDGET_STATUS_FAILURE, appWidgetIds, Utils.getStringOrNull(R.string.qb_widget_disabled_message));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                fetchAccounts((msg.obj).toString());
            }
        }
    }
}
