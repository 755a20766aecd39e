package app.support;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Holds an app link that can't be opened yet: the link is saved for the accounts screen, which
 * opens it after its refresh, and the caller hears back on the main thread.
 */
public class AppLinkLoader {

    /** The message's what when the link was saved; its obj is the link. */
    public static final int LINK_SAVED = 1;
    /** The message's what when there was no link to save. */
    public static final int NO_LINK = 0;

    public interface Callback {
        void onLoaded(Message message);
    }

    private final Activity activity;

    public AppLinkLoader(Activity activity) {
        this.activity = activity;
    }

    /** Saves the link with the current time, so it is picked up once the accounts are loaded. */
    public void prepare(Uri uri) {
        if (uri != null) {
            AppLinkStore.save(new AppLinkRecord(uri.toString(), System.currentTimeMillis()));
        }
    }

    /** Reports back on the main thread whether the link is waiting in the store. */
    public void load(final Uri uri, final Callback callback) {
        Handler handler = new Handler(activity.getMainLooper(), message -> {
            callback.onLoaded(message);
            return true;
        });
        AppLinkRecord record = AppLinkStore.getAppLink();
        boolean saved = uri != null && record != null && uri.toString().equals(record.getLandingPage());
        handler.sendMessage(handler.obtainMessage(saved ? LINK_SAVED : NO_LINK, uri));
    }
}
