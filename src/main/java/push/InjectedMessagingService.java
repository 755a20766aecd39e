/*
 * Firebase messaging service that creates its Hilt component manager on first use and injects its
 * own fields when the service is created. getComponent uses double-checked locking on a volatile
 * field, so concurrent first calls create only one manager. injectIfNeeded guards against repeated
 * injection with a plain boolean flag.
 */
package push;

import com.banking.bankinglibrary.notifications.PushNotificationMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Messaging service that lazily creates its component and injects itself once when created.
 */
public abstract class InjectedMessagingService extends FirebaseMessagingService
        implements dagger.hilt.internal.GeneratedComponentManager {
    public final Object lock = new Object();
    public volatile ServiceComponentManager component;
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public final ServiceComponentManager getComponent() {
        if (null == component) {
            synchronized (lock) {
                if (null == component) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    public ServiceComponentManager createComponent() {
        return new ServiceComponentManager(this);
    }

    /** Injects the service on the first call only. */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ServiceInjector serviceInjector = (ServiceInjector) generatedComponent();
            // The casts require the generated component to implement ServiceInjector and the
            // concrete subclass to be a PushNotificationMessagingService; otherwise a
            // ClassCastException is thrown.
            serviceInjector.injectService((PushNotificationMessagingService) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so the injected fields are already set when the
        // base service's creation logic runs.
        injectIfNeeded();
        super.onCreate();
    }

}
