package push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;

/**
 * Injects dependencies into the PushNotificationMessagingService.
 */
public interface ServiceInjector {

    /**
     * Inject the injected dependencies to the PushNotificationMessagingService
     *
     * @param messagingService The Service the dependencies should be attached to
     */
    void injectService(PushNotificationMessagingService messagingService);
}
