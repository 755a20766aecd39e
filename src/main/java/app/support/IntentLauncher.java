/*
 * Holds one intent, can add a boolean extra to it, and starts it as an activity when it is
 * non-null.
 */
package app.support;

import android.content.Context;
import android.content.Intent;

public class IntentLauncher {
    public Intent intent;

    public IntentLauncher(Intent intent) {
        this.intent = intent;
    }

    public void launch(Context context) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public void setShowChromeAlert(boolean withAlert) {
        // Unlike launch, this does not check intent for null.
        intent.putExtra("KEY_SSO_SHOW_CHROME_ALERT", withAlert);
    }
}
