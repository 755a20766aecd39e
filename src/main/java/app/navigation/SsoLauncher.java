package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.di.mobilesdk.exceptions.DIException;

import app.connection.ServiceConnectionCallback;

import app.support.AppIdentity;
import app.support.CustomTabHelper;
import app.support.IntentLauncher;
import app.support.PermissionHelper;

import app.theme.BrandingColors;

import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import app.data.AppSession;
import app.credentials.CredentialKeysKt;
import app.oauth.OAuthUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Launches SSO pages in a custom tab or, as fallback, in {@link SSOBrowserActivity}.
 */
public class SsoLauncher {

    /**
     * Builds a custom tab intent without SSO request headers.
     *
     * @param activity the hosting activity
     * @return a configured {@link CustomTabsIntent}
     * @throws AppPropertyException if an app property cannot be read
     */
    public static CustomTabsIntent newCustomTab(Activity activity)
            throws AppPropertyException {
        return buildCustomTab(activity);
    }

    /**
     * Builds a custom tab intent with a logout action and SSO request headers.
     *
     * @param activity the hosting activity
     * @return a configured {@link CustomTabsIntent}
     * @throws AppPropertyException if an app property cannot be read
     */
    public static CustomTabsIntent newCustomTabWithHeaders(Activity activity,
                                                                String signature)
            throws AppPropertyException {
        return buildCustomTabWithHeaders(activity, signature);
    }

    /**
     * Creates an in-app {@link SSOBrowserActivity} intent with all SSO extras.
     * Callers add their own launch-screen / toolbar-launched extras on top.
     */
    public static Intent createBrowserIntent(Context context, String bbId,
                                              String ssoRequestUrl,
                                              HashMap<String, String> headers,
                                              String mOnScreenTitle) {
        Intent intent = new Intent(context, SSOBrowserActivity.class);
        intent.putExtra("KEY_SSO_ID", bbId);
        intent.putExtra("KEY_SSO_REQUEST_URL", ssoRequestUrl);
        intent.putExtra("KEY_SSO_REQUEST_HEADER", headers);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", mOnScreenTitle);
        return intent;
    }

    /**
     * Creates an in-app {@link SSOBrowserActivity} intent without request headers.
     */
    public static Intent createLaunchIntent(IFSActivityController controller,
                                            String ssoRequestUrl,
                                            String mOnScreenTitle,
                                            String launchScreen)
            throws AppPropertyException {
        Intent intent = new Intent(controller, SSOBrowserActivity.class);
        intent.putExtra("key_launch_screen", launchScreen);

        intent.putExtra("KEY_SSO_REQUEST_URL", ssoRequestUrl);
        intent.putExtra("KEY_SSO_WEBVIEW_TITLE", mOnScreenTitle);
        if (controller.created) {
            intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", true);
        }
        return intent;
    }

    /**
     * Builds a custom tab intent with a logout action and the SSO request headers.
     */
    public static CustomTabsIntent buildCustomTabWithHeaders(
            Activity activity, String signature) throws AppPropertyException {

        // Unlike buildCustomTab, this tab uses the CustomTabHelper tab colour and adds a logout
        // action with request code 1.
        int theme = CustomTabHelper.getTabColor();
        CustomTabsIntent.Builder intentBuilder =
                new CustomTabsIntent.Builder(CustomTabHelper.getInstance().getCustomTabsSession());
        intentBuilder.setToolbarColor(theme);

        intentBuilder.addMenuItem(Utils.getStringOrNull(R.string.logout_keyword),
                CustomTabHelper.createActionPendingIntent(activity, 1));
        intentBuilder.setShowTitle(true);
        intentBuilder.setStartAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        intentBuilder.setExitAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        intentBuilder.setCloseButtonIcon(CustomTabHelper.getBackArrowBitmap());
        intentBuilder.enableUrlBarHiding();
        CustomTabsIntent customTabsIntent = intentBuilder.build();

        Bundle reqHeaders = new Bundle();
        // The headers are built without the Content-Type header, since toolBar is false here.
        HashMap<String, String> headersMap = buildHeaders(signature, false);

        for (Map.Entry<String, String> entry : headersMap.entrySet()) {
            reqHeaders.putString(entry.getKey(), entry.getValue());
        }

        // Headers go in as a Bundle under Browser.EXTRA_HEADERS because that extra takes a Bundle,
        // not a Map.
        customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, reqHeaders);
        CustomTabHelper.putKeepAliveExtra(activity, customTabsIntent.intent);
        return customTabsIntent;
    }

    /**
     * Builds a custom tab intent without a logout action or request headers.
     */
    public static CustomTabsIntent buildCustomTab(Activity activity)
            throws AppPropertyException {
        int theme = BrandingColors.getActionBarColor();
        CustomTabsIntent.Builder intentBuilder =
                new CustomTabsIntent.Builder(CustomTabHelper.getInstance().getCustomTabsSession());
        intentBuilder.setToolbarColor(theme);
        intentBuilder.setShowTitle(false);
        intentBuilder.setStartAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        intentBuilder.setExitAnimations(activity, R.anim.activity_fade_in, R.anim.activity_fade_out);
        intentBuilder.setCloseButtonIcon(CustomTabHelper.getBackArrowBitmap());
        intentBuilder.enableUrlBarHiding();
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        CustomTabHelper.putKeepAliveExtra(activity, customTabsIntent.intent);
        return customTabsIntent;
    }

    /**
     * Creates an {@link SSOBrowserActivity} intent with the SSO request headers
     * and {@code key_launch_screen = "navigation_screen"}.
     *
     * @param controller      the hosting activity controller
     * @param ssoRequestUrl    the SSO request URL
     * @param mOnScreenTitle     the on-screen title
     * @param signature       pre-computed signature; may be {@code null}
     * @param showChromeAlert whether the warning dialog should be shown
     * @return a fully configured {@link Intent}
     * @throws AppPropertyException if an app property cannot be read
     */
    public static Intent createNavigationIntent(IFSActivityController controller,
                                             String bbId,
                                             String ssoRequestUrl,
                                             String mOnScreenTitle,
                                             String signature,
                                             boolean showChromeAlert)
            throws AppPropertyException {
        Intent intent = createBrowserIntent(controller, bbId, ssoRequestUrl,
                buildHeaders(signature, true), mOnScreenTitle);

        intent.putExtra("key_launch_screen", "navigation_screen");
        intent.putExtra("KEY_SSO_SHOW_CHROME_ALERT", showChromeAlert);

        if (controller.created) {
            intent.putExtra("KEY_SSO_LAUNCHED_FROM_TOOLBAR", true);
        }

        return intent;
    }

    /**
     * Creates an {@link SSOBrowserActivity} intent that starts in a new task.
     *
     * @param context         the context to start from
     * @param bbId             the SSO id
     * @param ssoRequestUrl    the SSO request URL
     * @param mOnScreenTitle     the on-screen title
     * @param headers         pre-computed headers
     * @param showChromeAlert whether the warning dialog should be shown
     * @return a fully configured {@link Intent}
     */
    public static Intent createNewTaskIntent(Context context,
                                             String bbId,
                                             String ssoRequestUrl,
                                             String mOnScreenTitle,
                                             HashMap<String, String> headers,
                                             boolean showChromeAlert) {
        Intent intent = createBrowserIntent(context, bbId, ssoRequestUrl,
                headers, mOnScreenTitle);

        intent.putExtra("KEY_SSO_SHOW_CHROME_ALERT", showChromeAlert);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Computes the SSO authorization signature for the current session.
     * Returns an empty string on failure (never null).
     */
    public static String computeSignature() {
        // The login vault supplies the access and secret keys used for the HMAC.
        final VaultStore vault =
                SecureVaultFactory.getVault(VaultUtils.getLoginVaultClass());
        try {
            // Any failure, including missing keys or session values, is caught, so callers see ""
            // rather than an exception.
            return OAuthUtil.signHmacRequest(
                    vault.getValue(CredentialKeysKt.getAccessKey()),
                    vault.getValue(CredentialKeysKt.getSecretKey()),
                    AppSession.getInstance().getClientId(),
                    AppSession.getInstance().getLastUserId(),
                    Utils.getFormattedString(R.string.sso_signature_url,
                            Utils.getStringOrNull(R.string.fiid),
                            AppSession.getInstance().getCustomerGuid()),
                    0);
        } catch (Exception e) {
            e.getMessage();
            return "";
        }
    }

    /**
     * Builds HTTP headers for the SSO request.
     *
     * @param signature  the authorization signature
     * @param toolBar    {@code true} to add a {@code text/plain} Content-Type header
     * @return the populated header map
     */
    public static HashMap<String, String> buildHeaders(String signature, boolean toolBar) {
        HashMap<String, String> headers = new HashMap<>();
        // When TIN is enabled, the session headers replace the whole map; signature and toolBar
        // are then ignored.
        if (AppSession.getInstance().isTinEnabled()) {
            headers = Utils.buildIntuitHeaders();
        } else {
            headers.put("Connection", "Keep-Alive");
            headers.put("guid", AppSession.getInstance().getCustomerGuid());
            headers.put("diid", Utils.getStringOrNull(R.string.fiid));
            headers.put("intuit_offeringid", AppIdentity.getBankingAppIdentifier());
            headers.put("intuit_tid", Utils.generateUuid());
            headers.put("Authorization", signature);
            // getUserAgent returns "" on failure, so the header may be empty but never missing.
            headers.put("user-agent", getUserAgent());
            headers.put("intuit_sessionId", AppSession.getInstance().getActiveAccountGuid());
            if (toolBar) {
                headers.put("Content-Type", "text/plain");
            }
        }

        return headers;
    }

    /**
     * Returns the user-agent string used for SSO WebView requests.
     */
    public static String getUserAgent() {
        try {
            return Utils.buildUserAgent(AppConstants.AppType.MOBILE);
        } catch (AppPropertyException e) {
            e.getMessage();
            return "";
        }
    }

    /**
     * Determines whether any required SSO parameter is missing.
     */
    public static boolean hasMissingFields(String customerGuid,
                                            String bbId,
                                            String ssoRequestUrl,
                                            String mOnScreenTitle,
                                            String signature) {
        // customerGuid is only null-checked, so an empty guid passes; all other fields must be
        // non-empty.
        return customerGuid == null
                || TextUtils.isEmpty(bbId)
                || TextUtils.isEmpty(ssoRequestUrl)
                || TextUtils.isEmpty(mOnScreenTitle)
                || TextUtils.isEmpty(signature);
    }

    /**
     * Launches the SSO URL in a custom tab, binding the custom tabs service first if needed,
     * and falls back to {@link SSOBrowserActivity} when the tab cannot be used.
     *
     * @param controller      the activity controller
     * @param bbId             the SSO id
     * @param ssoRequestUrl    the URL to launch
     * @param mOnScreenTitle     the WebView title
     * @param launchScreen    value of the {@code key_launch_screen} extra
     * @param signature       pre-computed signature; may be {@code null}
     */
    public static void launchSso(IFSActivityController controller,
                                  String bbId,
                                  String ssoRequestUrl,
                                  String mOnScreenTitle,
                                  String launchScreen,
                                  String signature) {
        try {
            CustomTabHelper tabHelper = CustomTabHelper.getInstance();
            // If binding failed before, the in-app browser is used at once. A null signature marks
            // the deep-link path, which sends no headers.
            if (tabHelper.hasBindingFailed()) {
                if (null == signature)
                    controller.startActivity(createLaunchIntent(controller, ssoRequestUrl, mOnScreenTitle, launchScreen));
                else
                    controller.startActivity(createNavigationIntent(controller, bbId, ssoRequestUrl, mOnScreenTitle, signature, true));
                return;
            }

            // Service not connected: bind it and let the handler launch
            if (!tabHelper.isConnected()) {
                // The fallback intent is prepared up front so that LaunchHandler can start it if
                // the tab cannot be opened.
                IntentLauncher callback = null == signature
                        ? new IntentLauncher(createLaunchIntent(controller, ssoRequestUrl, mOnScreenTitle, launchScreen))
                        : new IntentLauncher(createNavigationIntent(controller, bbId, ssoRequestUrl, mOnScreenTitle, signature, true));

                LaunchHandler launchHandler = new LaunchHandler(controller, ssoRequestUrl, signature, callback);
                controller.addListener(tabHelper);
                int bindResult =
                        tabHelper.bindCustomTabsService(controller, launchHandler);

                // A result of 1 launches at once; 0 schedules message 3 after 2000 ms as a
                // fallback in case no connection callback arrives; other values wait for the
                // service callbacks.
                if (bindResult != 0) {
                    if (bindResult == 1)
                        launchHandler.sendEmptyMessage(1);
                } else {
                    launchHandler.sendEmptyMessageDelayed(3, 2000L);
                }
                return;
            }

            CustomTabsIntent customTab = null == signature
                    ? buildCustomTab(controller)
                    : buildCustomTabWithHeaders(controller, signature);

            try {
                // If the tab cannot be opened, the in-app browser is started with the Chrome alert
                // turned off.
                customTab.launchUrl(controller, Uri.parse(ssoRequestUrl));
            } catch (Throwable e) {
                e.getMessage();
                controller.startActivity(
                        null == signature ? createLaunchIntent(controller, ssoRequestUrl, mOnScreenTitle, launchScreen)
                                : createNavigationIntent(controller, bbId, ssoRequestUrl, mOnScreenTitle, signature, false));
            }
        } catch (DIException e) {
            e.getMessage();
            showServerErrorDialog(controller);
        }
    }

    public static void startSso(IFSActivityController activity, String bbId,
                       String ssoRequestUrl, String mOnScreenTitle, boolean fromDeepLink) {
        if (TextUtils.isEmpty(ssoRequestUrl)) {
            showServerErrorDialog(activity);
            return;
        }

        String signature = null;
        // Deep links skip the guid and signature checks and go through launchSso with a null
        // signature.
        if (!fromDeepLink) {
            if (AppSession.getInstance().getCustomerGuid() == null) {
                showServerErrorDialog(activity);
                return;
            }

            signature = computeSignature();
            if (TextUtils.isEmpty(signature)) {
                showServerErrorDialog(activity);
                return;
            }
        }

        try {
            if (fromDeepLink) {
                launchSso(activity, bbId, ssoRequestUrl, mOnScreenTitle, null, signature);
            } else if (mOnScreenTitle.equals("Comm Hub") && (PermissionHelper.checkPermission(Utils.getAppContext(),
                    "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)) {
                Utils.showNotificationSettingsDialog(activity);
            } else
                activity.startActivity(createNavigationIntent(activity, bbId, ssoRequestUrl, mOnScreenTitle, signature, false));
        } catch (DIException e) {
            e.getMessage();
            showServerErrorDialog(activity);
        }
    }

    /**
     * Launches the SSO page of the given SSO item in {@link SSOBrowserActivity}, in a new task.
     * Does nothing if a required parameter is missing.
     */
    public static void launchFromItem(Item item, Context context) {
        if (item == null || context == null)
            return;

        String customerGuid = AppSession.getInstance().getCustomerGuid();
        String bbId = item.getFeatureId();
        // The cast assumes the item is an SSOItem; any other type throws ClassCastException.
        String ssoRequestUrl = Utils.parseUri(((SSOItem) item).getUrl()).toString();
        String mOnScreenTitle = item.fetchLabel();
        String signature = computeSignature();

        if (hasMissingFields(customerGuid, bbId, ssoRequestUrl, mOnScreenTitle, signature))
            return;

        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        context.startActivity(createNewTaskIntent(context, bbId, ssoRequestUrl, mOnScreenTitle, buildHeaders(signature, true), false));
    }

    public static void showServerErrorDialog(IFSActivityController controller) {
        Utils.showConfirmationDialog(controller, Utils.getStringOrNull(R.string.AlertTitle_Sorry),
                Utils.getStringOrNull(R.string.AlertMessage_BackendServerError), new DeeplinkDialogEvent());
    }

    /**
     * Handles custom tabs service callbacks on the main thread, holding only a
     * WeakReference to the activity.
     * Message 1 launches the custom tab directly, message 3 launches it through
     * {@link CustomTabHelper}; if neither succeeds, the fallback intent is launched
     * (message 4 also unbinds the service).
     */
    public static final class LaunchHandler extends Handler implements ServiceConnectionCallback {
        public final WeakReference<Activity> activityRef;
        public final String url;
        public final IntentLauncher callback;
        public final String ssoToken;
        /**
         * Set once a tab or the fallback has launched, so later messages (connected, delayed 3,
         * disconnected) do nothing. Messages are handled on the handler's thread; the synchronized
         * block guards done.
         */
        public boolean done;

        public LaunchHandler(Activity activity, String url,
                      String ssoToken, IntentLauncher callback) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
            this.callback = callback;
            this.ssoToken = ssoToken;
            this.done = false;
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onServiceDisconnected() {
            sendEmptyMessage(4);
        }

        @Override
        public void onBindingFailed() {
            // Message 2 has no branch of its own; it falls through to launching the fallback
            // intent.
            sendEmptyMessage(2);
        }

        @Override
        public void onServiceConnected() {
            sendEmptyMessage(1);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                Activity activity = activityRef.get();
                // If the activity has been collected, the message is dropped and nothing is
                // launched.
                if (!done && null != activity) {
                    if (1 == msg.what) {
                        try {
                            CustomTabsIntent tab =
                                    null == ssoToken
                                            ? newCustomTab(activity)
                                            : newCustomTabWithHeaders(activity, ssoToken);
                            tab.launchUrl(activity, Uri.parse(url));
                            done = true;
                        } catch (Throwable t) {
                            t.getMessage();
                            callback.setShowChromeAlert(false);
                            // done stays false so the fallback intent is launched below
                        }
                    } else if (3 == msg.what) {
                        try {
                            CustomTabsIntent tab =
                                    null == ssoToken
                                            ? newCustomTab(activity)
                                            : newCustomTabWithHeaders(activity, ssoToken);
                            // Set warning dialog flag and launch the custom tab.
                            callback.setShowChromeAlert(true);
                            CustomTabHelper.launchCustomTab(activity, tab, url, callback);
                            // After a successful launch through the helper, the service is unbound
                            // and the binding-failed state is cleared for future launches.
                            CustomTabHelper.getInstance().unbindCustomTabsService(activity);
                            CustomTabHelper.clearBindingFailedInstance();
                            done = true;
                        } catch (Throwable t) {
                            // done stays false so the fallback intent is launched below
                            callback.setShowChromeAlert(false);
                        }
                    }

                    if (!done) {
                        callback.launch(activity); // launches the fallback intent
                        done = true;

                        // Only a disconnect also unbinds; other fallbacks leave the binding in
                        // place.
                        if (4 == msg.what)
                            CustomTabHelper.getInstance().unbindCustomTabsService(activity);
                    }
                }
            }
        }
    }
}
