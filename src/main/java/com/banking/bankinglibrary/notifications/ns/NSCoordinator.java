/*
 * Process-wide singleton holding the notification service state: the loaded DestinationList, the
 * customer id, the latest error event per NSEnum operation, and weakly held listeners. The start
 * methods wrap a processor and pass it to submitProcessor. That clears any stored error for the
 * processor's type and queues it on a SerialExecutor, which runs one task at a time on a fresh
 * thread. Error events stored through setErrorEvent are pushed to listeners from the AsyncTask
 * thread pool. shutdown cancels the work and drops all state.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;

public class NSCoordinator {
    /**
     * Null until getOrCreateInstance or setCustomerId runs, and null again after shutdown;
     * getInstance returns it without creating one.
     */
    public static NSCoordinator sInstance = null;
    public DestinationList destinations = null;
    /**
     * Latest error per operation type. It is removed when a processor of that type is submitted
     * and replaced through setErrorEvent.
     */
    public final Map<NSEnum, NSErrorEvent> errorEvents = Collections.synchronizedMap(new HashMap<NSEnum, NSErrorEvent>());
    public String customerId = null;
    public final SerialExecutor executor = new SerialExecutor();
    private static final String TAG = "NSCoordinator";
    /**
     * Listeners are held weakly, so registering one does not keep it alive. Cleared references
     * stay in the list and are skipped when notifying. Guarded by synchronizing on the list
     * itself.
     */
    public final List<WeakReference<NSCoordinatorListener>> listeners = new LinkedList<>();

    /**
     * Takes the MD5 of the input's default-charset bytes, decodes the digest as a String, and
     * returns that String's hashCode in hex, at most 8 digits. If anything throws, it falls back
     * to the hex hashCode of the input; a null value makes the fallback throw too.
     */
    public static String hashString(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(value.getBytes());
            final String raw = new String(md.digest());
            return Integer.toHexString(raw.hashCode());
        } catch (Throwable e) {
            return Integer.toHexString(value.hashCode());
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static String getCustomerId() {
        if (sInstance != null) {
            return sInstance.customerId;
        } else {
            return null;
        }
    }

    public static NSCoordinator getInstance() {
        return sInstance;
    }

    public static NSCoordinator getOrCreateInstance() {
        if (sInstance == null) {
            sInstance = new NSCoordinator();
        }
        return sInstance;
    }

    @SuppressWarnings({"WeakerAccess"})
    public static String getDeviceInfo() {
        String deviceInfo;
        String buildCandidate = Build.BRAND;
        if (TextUtils.isEmpty(buildCandidate) || "unknown".equals(buildCandidate)) {
            buildCandidate = Build.MANUFACTURER;
        }
        String fingerprint = Build.FINGERPRINT;
        StringBuilder sb = new StringBuilder();
        sb.append(buildCandidate);
        sb.append(" ");
        sb.append(Build.MODEL);
        sb.append(" ");
        deviceInfo = sb.toString();

        if (56 < deviceInfo.length()) {
            deviceInfo = deviceInfo.substring(0, 56);
        }
        deviceInfo += hashString(fingerprint);

        return deviceInfo;
    }

    @SuppressWarnings({"WeakerAccess"})
    public static String getDeviceDetails() {
        String deviceDetails;
        try {
            deviceDetails = Utils.buildUserAgent(AppConstants.AppType.MOBILE);
        } catch (Exception e) {
            deviceDetails = Build.PRODUCT + "; "
                    + Build.HARDWARE + "; "
                    + Build.MODEL + "; "
                    + Utils.getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
        }
        return deviceDetails;
    }

    @SuppressWarnings("WeakerAccess")
    public static void setCustomerId(String customerId) {
        // Creates the singleton first if needed, so a customer id can be set before anything else
        // has used the coordinator.
        NSCoordinator.getOrCreateInstance();
        if (sInstance != null) {
            sInstance.customerId = customerId;
        }
    }

    /**
     * Clears state before dropping the instance, so queued work is discarded and the running
     * processor is told to stop; a later getOrCreateInstance starts fresh.
     */
    public static void shutdown() {
        if (sInstance != null) {
            sInstance.clearState();
            sInstance = null;
        }
    }

    /**
     * Skips a listener that is already registered, comparing with equals against each live
     * reference. The listener must be non-null, because equals is called on it.
     */
    public void addListener(NSCoordinatorListener listener) {
        boolean alreadyAdded = false;

        synchronized (listeners) {
            for (WeakReference<NSCoordinatorListener> listenerReference : listeners) {
                if (listener.equals(listenerReference.get())) {
                    alreadyAdded = true;
                    break;
                }
            }

            if (!alreadyAdded) {
                WeakReference<NSCoordinatorListener> listenerRef = new WeakReference<>(listener);
                listeners.add(listenerRef);
            }
        }
    }

    @SuppressWarnings({"WeakerAccess"})
    public final void clearState() {
        Utils.logDebug(TAG, "Stopping NSCoordinator");
        executor.cancelAll();

        if (destinations != null) {
            destinations.clear();
            destinations = null;
        }

        customerId = null;

        errorEvents.clear();
    }

    /**
     * Delivers one listener notice off the caller's thread: added true means an error was set,
     * false means it was cleared. It reads the current singleton when it runs, so nothing is
     * delivered if shutdown came first.
     */
    public static class NotifyTask extends AsyncTask<NSEnum, Void, Void> {
        public boolean added;

        public NotifyTask(boolean status) {
            added = status;
        }

        @Override
        public Void doInBackground(NSEnum... params) {
            // Only the first type is used; both callers pass exactly one.
            NSEnum type = params[0];
            if (getInstance() != null) {
                dispatchNotification(getInstance(), added, type);
            }

            return null;
        }
    }

    public static void dispatchNotification(NSCoordinator coordinator, boolean notification, NSEnum type) {
        coordinator.notifyListeners(notification, type);
    }

    /**
     * Callbacks run on a background thread while the listener list is locked and being iterated,
     * so a callback must not add or remove listeners.
     */
    public final void notifyListeners(boolean added, NSEnum type) {
        synchronized (listeners) {
            NSCoordinatorListener listener;
            for (WeakReference<NSCoordinatorListener> listenerReference : listeners) {
                listener = listenerReference.get();
                if (listener != null) {
                    if (added) {
                        listener.onErrorSet(type);
                    } else {
                        listener.onCleared(type);
                    }
                }
            }
        }
    }

    /**
     * Sends a cleared notice only when no error is stored for the type and at least one listener
     * is registered.
     */
    public void notifyIfCleared(NSEnum eventType) {
        if ((null == getErrorEvent(eventType)) && !listeners.isEmpty()) {
            new NotifyTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventType);
        }
    }

    /**
     * Removes through the list rather than the iterator, then the alreadyRemoved flag ends the
     * loop before next() could be called on the changed list. Only the first reference whose
     * target equals the listener is removed.
     */
    public void removeListener(NSCoordinatorListener listener) {
        boolean alreadyRemoved = false;

        synchronized (listeners) {
            Iterator<WeakReference<NSCoordinatorListener>> iterator = listeners.iterator();
            while (iterator.hasNext() && !alreadyRemoved) {
                WeakReference<NSCoordinatorListener> listenerReference = iterator.next();
                if (listener.equals(listenerReference.get())) {
                    listeners.remove(listenerReference);
                    alreadyRemoved = true;
                }
            }
        }
    }

    /**
     * Operation types that key errorEvents; each processor reports its own through getProcessType,
     * and UpdateProcessor uses CONVERT.
     */
    public enum NSEnum {
        UPDATE, CONVERT, DELETE, EXISTING
    }

    /**
     * Runs submitted tasks strictly one after another, each on a new Thread rather than a pool.
     * The tasks queue also serves as the lock for active and activeThread.
     */
    public static final class SerialExecutor implements Executor {
        public final Queue<Runnable> tasks = new LinkedList<>();
        public Runnable active = null;
        private Thread activeThread = null;

        public void execute(Runnable task) {
            synchronized (tasks) {
                // Each task is wrapped so that finishing it schedules the next one; while another
                // task is active, the new one waits in the queue.
                tasks.add(() -> runTask(task));
                if (active == null) {
                    scheduleNext();
                }
            }
        }

        private void runTask(Runnable task) {
            try {
                task.run();
            } finally {
                synchronized (tasks) {
                    // Only the thread started for the current task advances the queue. After
                    // cancelAll nulls active and a new task starts, the old thread's finish is
                    // ignored, so two tasks never chain at once.
                    if (Thread.currentThread() == activeThread) {
                        scheduleNext();
                    }
                }
            }
        }

        public final void scheduleNext() {
            synchronized (tasks) {
                // poll returns null on an empty queue, which leaves active null so the next
                // execute starts at once.
                if ((active = tasks.poll()) != null) {
                    activeThread = new Thread(active);
                    activeThread.start();
                }
            }
        }

        /**
         * Empties the queue and nulls active, so the next execute starts immediately. The running
         * thread is not interrupted; it is only asked to stop through its processor, and a
         * reflection failure is logged per field.
         */
        public void cancelAll() {
            synchronized (tasks) {
                tasks.clear();
                if (active != null) {
                    Field[] fields = active.getClass().getDeclaredFields();

                    // Stop the processor captured by the running lambda
                    for (Field f : fields) {
                        try {
                            f.setAccessible(true);
                            Object o = f.get(active);
                            if (o instanceof NSProcessor) {
                                ((NSProcessor) o).stop();
                            }
                        } catch (Exception e) {
                            Utils.logError(TAG, "An exception occurred accessing the lambda fields in the active runnable.", e);
                        }
                    }

                    active = null;
                }
            }
        }
    }

    public NSErrorEvent getErrorEvent(NSEnum type) {
        return errorEvents.get(type);
    }

    /**
     * False both when no list has been loaded and when a loaded list is empty;
     * UpdateProcessor.prepare uses this to decide whether to fetch first.
     */
    public boolean hasDestinations() {
        return ((destinations != null) && (destinations.size() > 0));
    }

    /**
     * Throws when no list has been loaded, whereas an empty list yields null. Looks up by id
     * unless the id is the 'ID_NOT_SET' marker, then falls back to a PUSH destination with that
     * contact. Copying the field to a local keeps the check and the lookups on the same list even
     * if it is swapped meanwhile.
     */
    public Destination findDestination(String destinationId, String contactInfo) throws NSProcessException {
        Destination destination = null;

        DestinationList list = destinations;
        boolean noDestinations = list == null;
        if (noDestinations) {
            throw new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATIONS_LOADED);
        }

        if (list.size() > 0) {
            if (!"ID_NOT_SET".equals(destinationId)) {
                destination = list.findById(destinationId);
            }

            if (null == destination) {
                destination = list.findByProtocolAndContact(Destination.Protocol.PUSH, contactInfo);
            }
        }

        return destination;
    }

    public void removeDestination(String destinationId) {
        if (destinations != null) {
            destinations.removeById(destinationId);
        }
    }

    /**
     * PUSH-only lookup by device token, with the same rules: throws when nothing is loaded,
     * returns null when the list is empty or nothing matches.
     */
    public Destination findPushDestination(String deviceToken) throws NSProcessException {
        Destination destination = null;

        DestinationList list = destinations;
        boolean noDestinations = list == null;
        if (noDestinations) {
            throw new NSProcessException(NSProcessException.ErrorEnum.NO_DESTINATIONS_LOADED);
        }

        if (list.size() > 0) {
            destination = list.findByProtocolAndContact(Destination.Protocol.PUSH, deviceToken);
        }

        return destination;
    }

    /**
     * Replaces an entry by removing the first one with the same id and appending the update, so it
     * moves to the end of the list. Does nothing when no list is loaded.
     */
    public void updateDestination(Destination update) {
        if (destinations != null) {
            destinations.removeById(update.getId());
            destinations.add(update);
        }
    }

    /**
     * Replaces the whole list, as UpdateProcessor does after fetching all destinations.
     */
    public synchronized void setDestinationList(DestinationList newDestinationList) {
        this.destinations = newDestinationList;
    }

    /**
     * Queues an NSDeleteProcessor built from the filter.
     */
    public void startFindDestination(String filter) {
        NSProcessor destinationDelete = new NSDeleteProcessor(filter, this);
        submitProcessor(destinationDelete);
    }

    /**
     * Queues an UpdateProcessor, which loads destinations if needed, looks up the account's GCM
     * destination, and either updates it or asks for a new one.
     */
    public void startUpdateDestination(String accountId, String deviceToken, long gcmTrackingId) {
        NSProcessor updateDestination = new UpdateProcessor(accountId, deviceToken, gcmTrackingId, this);
        submitProcessor(updateDestination);
    }

    /**
     * Queues an NSUpdateProcessor; UpdateProcessor passes 'ID_NOT_SET' as the destination id when
     * none exists.
     */
    public void startCreateDestination(String token, long trackingId, String destinationId) {
        NSUpdateProcessor create = new NSUpdateProcessor(token, trackingId, destinationId, this);
        submitProcessor(create);
    }

    /**
     * Stores the error before scheduling the notice, so a listener that calls getErrorEvent sees
     * it. No notice is scheduled when nobody is listening.
     */
    public void setErrorEvent(NSEnum eventType, NSErrorEvent errorEvent) {
        errorEvents.put(eventType, errorEvent);
        if (!listeners.isEmpty()) {
            new NotifyTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventType);
        }
    }

    /**
     * Removing the old error first means each run starts with no error stored for its type.
     * Processors then run in the order they were submitted.
     */
    public final void submitProcessor(NSProcessor process) {
        errorEvents.remove(process.getProcessType());
        executor.execute(process);
    }
}
