/*
 * Decides where a tapped notification leads, each time the activity resumes, by reading the
 * launching intent. An "actions" extra names a shortcut item: a logged-in user navigates there
 * directly, otherwise the action is posted as a sticky NotificationActionEvent and the login
 * screen opens. Without that extra, notificationHelper decides whether it handles the intent,
 * which leads home or to login. Any other intent opens login when logged out. The activity
 * finishes in every branch except a logged-in shortcut navigation or an empty action id.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import events.NotificationActionEvent;
import androidx.core.app.NotificationManagerCompat;
import app.navigation2.Navigator;
import app.data.AppSession;
import app.navigation.NavigationHelper;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;

/**
 * This is the activity that is launched when the user interacts with a notification.
 */
public class PushNotificationLandingActivity extends PushNotificationLandingBaseActivity {

    private static final String LOG_TAG = "PushNotificationLandingActivity";

    public Navigator notificationHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notification_landing_activity);
        Utils.logDebug(LOG_TAG, "Launching PushNotificationLandingActivity");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handle notification
        Intent intent = this.getIntent();
        // The intent carries an explicit action
        if(intent.hasExtra("actions")){
            if(intent.hasExtra("NOTIFICATION_ID_KEY")){
                // Dismisses the tapped notification, using the id stored in the intent.
                NotificationManagerCompat.from(this).cancel(intent.getIntExtra("NOTIFICATION_ID_KEY", 9999));

            }
            String actionId = intent.getStringExtra("actions");
            // TextUtils.isEmpty is true for null as well as "", so a missing or blank action
            // leaves the activity open without navigating.
            if (!TextUtils.isEmpty(actionId)){
                if (AppSession.getInstance().isLoggedIn()) {
                    Item item = NavigationHelper.findShortcutItem(actionId);
                    NavigationManager.INSTANCE.navigateToItem(this, item, false, false, true);
                } else {
                    // Sticky so the event is still delivered to a subscriber that registers only
                    // after login starts.
                    EventBus.getDefault().postSticky(new NotificationActionEvent(actionId));
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            }
        }else if (notificationHelper.handleIntent(intent)) {
            // No explicit action, handle the default notification behaviour.
            if (AppSession.getInstance().isLoggedIn()) {
                this.notificationHelper.navigateToHome(this);
            } else {
                // Same sticky hand-off as the shortcut branch, with ON_DOT_NOTIFICATION in place
                // of a shortcut id.
                EventBus.getDefault().postSticky(new NotificationActionEvent("ON_DOT_NOTIFICATION"));
                this.startActivity(new Intent(this.getApplicationContext(), LoginActivity.class));
            }
            this.finish();
        } else {

            // Neither an action nor a handled notification, so only the login check remains before
            // finishing.
            if (AppSession.getInstance().isLoggedIn()) {
                Utils.logDebug(LOG_TAG, "Already logged in.");
            } else {
                Utils.logDebug(LOG_TAG, "Not logged in.");
                this.startActivity(new Intent(this.getApplicationContext(), LoginActivity.class));
            }

            this.finish();
        }
    }
}
