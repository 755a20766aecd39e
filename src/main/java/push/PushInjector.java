package push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;

import app.navigation2.Navigator;

public final class PushInjector {

    /**
     * Sets the navigator directly on the service's handler field; the instance must not be null.
     */
    public static void inject(PushNotificationMessagingService instance,
                              Navigator navigator) {
        instance.handler = navigator;
    }
}
