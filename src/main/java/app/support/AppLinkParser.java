package app.support;

import android.app.Activity;
import android.net.Uri;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;

import app.marketing.DeepLinkRouter;

/**
 * Reads an app link and opens the screen it names through the deep link router. A link that
 * arrived before the accounts were ready is kept in AppLinkStore and handled once, later.
 */
public class AppLinkParser {

    private final Activity activity;
    private final DeepLinkRouter router = new DeepLinkRouter();

    public AppLinkParser(Activity activity) {
        this.activity = activity;
    }

    /** The navigation label a link names: its path for the app, public and sso hosts, else its host. */
    private String label(Uri uri) {
        if (router.hostMatches(DeepLinkRouter.APP_HOST, uri)
                || router.hostMatches(DeepLinkRouter.PUBLIC_HOST, uri)
                || router.hostMatches(DeepLinkRouter.SSO_HOST, uri)) {
            return router.getPathKey(uri);
        }
        return uri.getHost() != null ? uri.getHost().trim() : "";
    }

    /** A link is supported when it names a destination. */
    public boolean isSupported(Uri uri) {
        return uri != null && !label(uri).isEmpty();
    }

    /** True when the navigation already holds the item the link names. */
    public boolean canOpenDirectly(Uri uri) {
        return isSupported(uri) && NavigationManager.INSTANCE.findItemById(label(uri)) != null;
    }

    public void open(IFSActivityController controller, Uri uri) {
        router.handleUri(controller, uri);
    }

    /** A link saved less than five minutes ago is still waiting to be opened. */
    public boolean hasPendingAppLink() {
        return AppLinkStore.hasAppLink();
    }

    /** Opens the saved link once: it is removed before it is handed to the router. */
    public void handle(IFSActivityController controller) {
        AppLinkRecord record = AppLinkStore.getAppLink();
        AppLinkStore.clear();
        if (record != null && record.getLandingPage() != null) {
            router.handleUri(controller != null ? controller : (IFSActivityController) activity,
                    Uri.parse(record.getLandingPage()));
        }
    }
}
