package zellesdk;

import android.app.Activity;
import android.content.Intent;

import com.zalmelin.library.zelle.mobile.sdk.activity.ZelleMobileLiteSDKActivity;

import zellecallback.ZelleCallback;

/**
 * Opens the Zelle SDK's screen for the institution and the signed-in user: the first screen shown,
 * the orientation and the environment travel as extras of its activity. The callback is the
 * host's; the SDK's screen reports no event to it.
 */
public final class ZelleLauncher {

    public static final String EXTRA_FI_ID = "zelle.fiId";
    public static final String EXTRA_TOKEN = "zelle.token";
    public static final String EXTRA_SCREEN_TYPE = "zelle.screenType";
    public static final String EXTRA_PARTNER_ID = "zelle.partnerId";
    public static final String EXTRA_ORIENTATION = "zelle.orientation";
    public static final String EXTRA_ENVIRONMENT_ID = "zelle.environmentId";

    private ZelleLauncher() {
    }

    public static void launch(Activity activity, String fiId, String token, int screenType, ZelleCallback zelleCallback,
                              String partnerId, String orientation, String environmentId) {
        Intent intent = new Intent(activity, ZelleMobileLiteSDKActivity.class);
        intent.putExtra(EXTRA_FI_ID, fiId);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_SCREEN_TYPE, screenType);
        intent.putExtra(EXTRA_PARTNER_ID, partnerId);
        intent.putExtra(EXTRA_ORIENTATION, orientation);
        intent.putExtra(EXTRA_ENVIRONMENT_ID, environmentId);
        activity.startActivity(intent);
    }
}
