package app.support;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.utils.Utils;

import app.connection.ServiceConnectionCallback;
import app.theme.BrandingColors;
import listeners.ActivityListener;

/**
 * Keeps the app bound to the browser's custom tabs service so SSO pages open in a warmed-up tab,
 * and builds the parts of those tabs. Binding is dropped when the activity that bound goes away.
 */
public final class CustomTabHelper implements ActivityListener {
    /** Extra that asks the browser to keep the app's process alive while the tab is shown. */
    private static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    private static CustomTabHelper instance;

    private CustomTabsServiceConnection connection;
    private CustomTabsClient client;
    private CustomTabsSession session;
    private ServiceConnectionCallback callback;
    private boolean bindingFailed;

    public static synchronized CustomTabHelper getInstance() {
        if (instance == null) {
            instance = new CustomTabHelper();
        }
        return instance;
    }

    /** A failed binding is forgotten, so the next launch tries to bind again. */
    public static synchronized void clearBindingFailedInstance() {
        if (instance != null) {
            instance.bindingFailed = false;
        }
    }

    /** Null until the service is connected; tabs are then built without a session. */
    public CustomTabsSession getCustomTabsSession() {
        return session;
    }

    public boolean isConnected() {
        return client != null;
    }

    public boolean hasBindingFailed() {
        return bindingFailed;
    }

    /**
     * 1 when already connected, 0 when binding has started and callback will hear the outcome,
     * -1 when no browser offers the service (callback has been told).
     */
    public int bindCustomTabsService(Activity activity, ServiceConnectionCallback callback) {
        if (client != null) return 1;
        this.callback = callback;
        if (connection != null) return 0;
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            return failBinding();
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient connected) {
                client = connected;
                client.warmup(0L);
                session = client.newSession(null);
                if (CustomTabHelper.this.callback != null) CustomTabHelper.this.callback.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
                if (CustomTabHelper.this.callback != null) CustomTabHelper.this.callback.onServiceDisconnected();
            }
        };
        callback.onConnecting();
        if (!CustomTabsClient.bindCustomTabsService(activity, packageName, connection)) {
            connection = null;
            return failBinding();
        }
        return 0;
    }

    private int failBinding() {
        bindingFailed = true;
        if (callback != null) callback.onBindingFailed();
        return -1;
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
        }
        client = null;
        session = null;
        callback = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        unbindCustomTabsService(activity);
    }

    /** Opens url in the tab, or the fallback when no browser can show custom tabs. */
    public static void launchCustomTab(Activity activity, CustomTabsIntent tab, String url, IntentLauncher fallback) {
        if (CustomTabsClient.getPackageName(activity, null) == null) {
            fallback.launch(activity);
            return;
        }
        tab.launchUrl(activity, Uri.parse(url));
    }

    public static void putKeepAliveExtra(Context context, Intent intent) {
        intent.putExtra(EXTRA_KEEP_ALIVE,
                new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName()));
    }

    /** The tab's action button logs the user out. */
    public static PendingIntent createActionPendingIntent(Activity activity, int requestCode) {
        Intent logout = new Intent(activity, LogoutService.class);
        return PendingIntent.getService(activity, requestCode, logout,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static int getTabColor() {
        return BrandingColors.getFiColor();
    }

    /** The close button: the app's left arrow. */
    public static Bitmap getBackArrowBitmap() {
        Drawable arrow = ContextCompat.getDrawable(Utils.getAppContext(), R.drawable.arrow_left_enabled);
        Bitmap bitmap = Bitmap.createBitmap(arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        arrow.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        arrow.draw(canvas);
        return bitmap;
    }
}
