package app.pushprovisioning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * The JavaScript bridge ("IssueDirectPushJs") of the card issuer's page that pushes a card to the
 * device wallet: the page asks the app to open the wallet app, where the user finishes adding the
 * card; the browser screen tells the page addToWalletComplete() when an activity result reaches
 * it.
 */
public class IssueDirectPushInterface {

    /** The device wallet app the card is pushed to. */
    static final String WALLET_PACKAGE = "com.google.android.apps.walletnfcrel";
    static final int REQUEST_ADD_TO_WALLET = 4101;

    private final Context context;

    /** The browser fragment hands its Hilt context wrapper: the activity behind it opens the wallet. */
    public IssueDirectPushInterface(Context context) {
        this.context = FragmentComponentManager.findActivity(context);
    }

    /**
     * Opens the wallet app; false when it is not installed, and the page is then not called back.
     */
    @JavascriptInterface
    public boolean addToWallet() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WALLET_PACKAGE);
        if (intent == null) {
            return false;
        }
        if (context instanceof Activity) {
            // The launch intent opens a task of its own, whose result would come at once, cancelled: the wallet runs in the browser's.
            intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) context).startActivityForResult(intent, REQUEST_ADD_TO_WALLET);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
