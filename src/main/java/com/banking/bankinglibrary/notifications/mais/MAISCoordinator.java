/*
 * Runs subscription and message-history requests for notifications and caches their results. Each
 * public request wraps a processor for one MAISEnum tag and queues it on a serial executor, which
 * runs one processor at a time, each on its own thread. Processors report back through
 * setSubscriptions, setEventTypes, setMessages and postError, which fill the cached state read by
 * the getters and, for errors, a per-tag map. Listener callbacks run on AsyncTask's thread pool,
 * so a slow listener cannot hold up the queue. One lazily created instance serves callers until
 * shutdown stops the executor and discards it.
 */
package com.banking.bankinglibrary.notifications.mais;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.message.Message;
import com.banking.bankinglibrary.model.datacontainer.message.Messages;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.utils.Utils;

import app.mais.events.MAISErrorEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

@SuppressWarnings("unused")
public class MAISCoordinator {
    //Member Variables
    private static final String TAG = "MAISCoordinator";
    /**
     * ListenerTask reads this field directly, so once shutdown sets it to null, any notification
     * still pending reaches no one.
     */
    private static MAISCoordinator sMAISCoordinator;
    /**
     * Null until a processor delivers the list. hasLoadedSubscriptions tests only for null, while
     * hasAssignedSubscriptions also needs at least one entry.
     */
    private Subscriptions mSubscriptions = null;
    private MessageEventTypes mEventTypes = null;
    /**
     * Null means no history is cached. MAISHistoryProcessor only sends its request while this is
     * null, so messageHistory must clear it to fetch again.
     */
    private Messages mMessages = null;
    /**
     * Holds only the latest error per tag, because a later put replaces an earlier one. Single
     * calls are covered by the synchronized wrapper, but iteration must lock the map, as
     * getErrorTags does.
     */
    private final Map<MAISEnum, MAISErrorEvent> mErrorMap = Collections.synchronizedMap(new HashMap<>());
    private final ProcessExecutor mExecutor = new ProcessExecutor();
    /**
     * Listeners are held weakly, so registering does not keep them alive. Entries whose referent
     * was collected stay in the list and are skipped when notifying. Every access locks the list
     * itself.
     */
    private final List<WeakReference<MAISCoordinatorListener>> mListeners = new LinkedList<>();

    //This enum is used as the "tag" for error and completion messages
    public enum MAISEnum {
        SUBSCRIPTIONS,
        UPDATE,
        SUBSCRIBE,
        UNSUBSCRIBE,
        MESSAGES,
        RESET
    }

    //Private methods
    private void addProcessor(final MAISProcessor processor) {
        // Dropping the tag's old error before queuing means an earlier failure neither suppresses
        // this run's postComplete nor shows up in getError as if this run had failed.
        mErrorMap.remove(processor.getTag());
        mExecutor.execute(processor);
    }

    private void stop() {
        Utils.logDebug(TAG, "Stopping MAISCoordinator");
        // Queued work is discarded and the running processor is asked to stop before the recorded
        // errors are cleared.
        mExecutor.stop();
        mErrorMap.clear();
    }

    private void notifyListeners(final MAISEnum action, final String subscriptionId) {
        //Notify the listeners bound to this accordingly.
        synchronized (mListeners) {
            // A reference whose listener was collected returns null and is skipped. Callbacks run
            // while the list lock is held, so a listener that adds or removes itself from another
            // thread blocks until they finish.
            for (final WeakReference<MAISCoordinatorListener> ref : mListeners) {
                MAISCoordinatorListener listener = ref.get();
                if (listener != null) {
                    listener.onMAISComplete(action, subscriptionId);
                }
            }
        }
    }

    private void notifyListeners(final MAISEnum action, final MAISErrorEvent errorEvent) {
        //Notify the listeners bound to this accordingly.
        synchronized (mListeners) {
            for (final WeakReference<MAISCoordinatorListener> ref : mListeners) {
                MAISCoordinatorListener listener = ref.get();
                if (listener != null) {
                    listener.onMAISError(action, errorEvent);
                }
            }
        }
    }

    //Constructors
    private MAISCoordinator() {
        super();
    }

    //Public Methods
    public static MAISCoordinator getInstance() {
        // Created on first use. Once shutdown has run, the next call builds a new instance with
        // empty caches.
        if (sMAISCoordinator == null) {
            sMAISCoordinator = new MAISCoordinator();
        }
        return sMAISCoordinator;
    }

    public static void shutdown() {
        if (MAISCoordinator.sMAISCoordinator != null) {
            MAISCoordinator.sMAISCoordinator.stop();
            // ListenerTask checks this field for null, so pending tasks become no-ops after this
            // line.
            MAISCoordinator.sMAISCoordinator = null;
        }
    }

    public void addListener(final MAISCoordinatorListener listener) {
        synchronized(mListeners) {
            boolean alreadyRegistered = false;
            for (final WeakReference<MAISCoordinatorListener> ref : mListeners) {
                // Duplicates are detected with equals against each live referent. The listener
                // must be non-null, since equals is called on it.
                if (listener.equals(ref.get())) {
                    alreadyRegistered = true;
                    break;
                }
            }
            if (!alreadyRegistered) {
                final WeakReference<MAISCoordinatorListener> ref = new WeakReference<>(listener);
                mListeners.add(ref);
            }
        }
    }

    public MAISErrorEvent getError(final MAISEnum tag) {
        return mErrorMap.get(tag);
    }
    public Set<MAISEnum> getErrorTags() {
        synchronized(mErrorMap) {
            // The key set is copied under the map's own lock, as Collections.synchronizedMap
            // requires for iteration. Callers can then walk the copy while processors keep posting
            // errors.
            return new HashSet<>(mErrorMap.keySet());
        }
    }
    public List<Message> getMessages() {
        if (mMessages != null) {
            return mMessages.getMessages();
        }
        return new ArrayList<>();
    }
    public int getProcessCount() {
        return mExecutor.getProcessCount();
    }
    public Subscription getSubscription(final String feedId, final EventTypeEnum eventType) {
        if (mSubscriptions != null) {
            return mSubscriptions.getSubscription(feedId, eventType);
        }
        return null;
    }
    public Subscription getSubscriptionById(final String subscriptionId) {
        if (mSubscriptions != null) {
            return mSubscriptions.getSubscriptionById(subscriptionId);
        }
        return null;
    }
    public int getSubscriptionCountForDestination(final String deviceToken) {
        int count = 0;
        // Returns 0 for a null or empty token or before the subscriptions load. Only destinations
        // with the PUSH protocol are counted.
        if (!TextUtils.isEmpty(deviceToken) && hasLoadedSubscriptions()) {
            count = mSubscriptions.getSubscriptionCountForDestination(Destination.Protocol.PUSH, deviceToken);
        }
        return count;
    }
    public String[] getSubscriptionIds() {
        if (mSubscriptions != null) {
            return mSubscriptions.getSubscriptionIds();
        }
        return new String[0];
    }
    public boolean hasAssignedSubscriptions() {
        // A loaded but empty list returns false here, while hasLoadedSubscriptions returns true.
        return (mSubscriptions != null && mSubscriptions.size() > 0);
    }
    public boolean hasLoadedEventTypes() {
        return mEventTypes != null;
    }
    public boolean hasLoadedSubscriptions() {
        return mSubscriptions != null;
    }
    public boolean hasMessages() {
        return mMessages != null;
    }
    public boolean isEventTypeListed(final EventTypeEnum eventType) {
        return ((mEventTypes != null) && (mEventTypes.contains(eventType)));
    }
    public void loadSubscriptions() {
        // The processor decides what to fetch when it starts: subscriptions if none are cached,
        // otherwise event types if none are cached, otherwise nothing.
        addProcessor(new MAISGetSubscriptionsProcessor(this));
    }
    public void messageHistory(final String encodedDate, boolean clearExisting) {
        // Clearing is the only way to refetch. MAISHistoryProcessor.start skips the request
        // whenever messages are already cached, and also when encodedDate is null or empty.
        if (clearExisting) {
            mMessages = null;
        }
        addProcessor(new MAISHistoryProcessor(encodedDate, this));
    }
    public void postComplete(final MAISEnum action, final String subscriptionId) {
        // Suppressed while an error is recorded for this action's tag, so a run that posted an
        // error reaches listeners only through onMAISError.
        if (getError(action) == null && !mListeners.isEmpty()) {
            //Run the listener activity in a task to avoid running it on the process
            // pool's threads (thus stopping the whole processor list).
            ListenerTask task = new ListenerTask(subscriptionId);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
        }
    }
    public void postError(final MAISEnum tag,
                          final MAISErrorEvent error) {
        // Stored before the task starts, so a listener calling getError or getErrorTags from
        // onMAISError already sees this error.
        mErrorMap.put(tag, error);
        if (!mListeners.isEmpty()) {
            //Run the listener activity in a task to avoid running it on the process
            // pool's threads (thus stopping the whole processor list).
            ListenerTask task = new ListenerTask(error);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tag);
        }
    }
    public void removeListener(final MAISCoordinatorListener listener) {
        synchronized(mListeners) {
            boolean processed = false;
            for (final Iterator<WeakReference<MAISCoordinatorListener>> itRef = mListeners.iterator();
                 itRef.hasNext() && !processed;) {
                final WeakReference<MAISCoordinatorListener> ref = itRef.next();
                if (listener.equals(ref.get())) {
                    mListeners.remove(ref);
                    processed = true;
                }
            }
        }
    }
    public void removeSubscription(final String subscriptionId) {
        if (mSubscriptions != null) {
            mSubscriptions.removeSubscription(subscriptionId);
        }
    }
    public void setEventTypes(final MessageEventTypes eventTypes) {
        mEventTypes = eventTypes;
    }
    public void setMessages(final Messages messages) {
        mMessages = messages;
    }
    public void setSubscriptions(final Subscriptions subscriptions) {
        mSubscriptions = subscriptions;
    }
    public void subscribe(final Subscription subscription) {
        addProcessor(new MAISSubscribeProcessor(subscription, this));
    }
    public void unsubscribe(final String subscriptionId, final EventTypeEnum eventType) {
        addProcessor(new MAISUnsubscribeProcessor(subscriptionId, eventType, this));
    }
    public void unsubscribeAllSubscriptions() {
        addProcessor(new MAISResetProcessor(this));
    }
    public void updateSubscription(final Subscription subscription) {
        addProcessor(new MAISUpdateSubscriptionProcessor(subscription, this));
    }
    public void updateSubscriptionList(final Subscription subscription) {
        //Update the current map of subscriptions to keep status in sync.
        if (mSubscriptions != null) {
            mSubscriptions.update(subscription);
        }
    }

    /**
     * Delivers one notification away from the executor's threads. The constructor used decides
     * which callback fires.
     */
    public static class ListenerTask extends AsyncTask<MAISEnum, Void, Void> {
        private final MAISErrorEvent mErrorEvent;
        private final String mSubscriptionId;

        public ListenerTask(final MAISErrorEvent errorEvent) {
            super();
            mErrorEvent = errorEvent;
            mSubscriptionId = null;
        }

        public ListenerTask(final String subscriptionId) {
            super();
            mErrorEvent = null;
            mSubscriptionId = subscriptionId;
        }

        @Override
        public Void doInBackground(final MAISEnum... params) {
            // postComplete and postError each pass exactly one action to executeOnExecutor.
            final MAISEnum action = params[0];
            if (sMAISCoordinator != null) {
                // A task built with an error event goes to onMAISError; otherwise it goes to
                // onMAISComplete with the subscription id.
                if (mErrorEvent == null) {
                    sMAISCoordinator.notifyListeners(action, mSubscriptionId);
                } else {
                    sMAISCoordinator.notifyListeners(action, mErrorEvent);
                }
            }

            return null;
        }
    }

    /**
     * Runs submitted commands strictly one after another, each on a new thread. mActiveRunnable is
     * non-null from the moment a wrapper is picked until its command finishes and the next is
     * picked.
     */
    public static final class ProcessExecutor implements Executor {
        private final Queue<Runnable> mProcessQueue = new LinkedList<>();
        private Runnable mActiveRunnable = null;

        private void scheduleNext() {
            synchronized (mProcessQueue) {
                // poll returns null on an empty queue, which clears mActiveRunnable so the next
                // execute call starts work at once.
                if ((mActiveRunnable = mProcessQueue.poll()) != null) {
                    new Thread(mActiveRunnable).start();
                }
            }
        }

        private ProcessExecutor() {
            super();
        }

        @Override
        public void execute(final Runnable command) {
            synchronized (mProcessQueue) {
                // Each command is wrapped so that finishing it, even by throwing, always starts
                // the next queued one.
                mProcessQueue.add(() -> {
                    try {
                        command.run();
                    } finally {
                        // Complete this runnable, fire the next
                        scheduleNext();
                    }
                    // Posted after scheduleNext: a listener that reads the process count on the
                    // last completion finds no work left (posted inside run(), it could still see 1).
                    if (command instanceof MAISProcessor) {
                        ((MAISProcessor) command).postComplete();
                    }
                });

                // A thread is started only when idle. Otherwise the running wrapper's scheduleNext
                // picks this one up in turn.
                if (mActiveRunnable == null) {
                    scheduleNext();
                }
            }
        }

        public int getProcessCount() {
            synchronized (mProcessQueue) {
                // Example: one running and two queued gives 3. When the last wrapper finishes,
                // scheduleNext leaves mActiveRunnable null, so the count drops to 0.
                int result = mProcessQueue.size();
                if (mActiveRunnable != null) {
                    result++;
                }
                return result;
            }
        }

        public void stop() {
            synchronized (mProcessQueue) {
                // Clearing first means that no queued wrapper starts after the active one is
                // stopped.
                mProcessQueue.clear();
                if (mActiveRunnable != null) {
                    //Pull the member variables from the active Runnable via introspection and stop any processor among them.
                    final Field[] fields = mActiveRunnable.getClass().getDeclaredFields();
                    // Each declared field of the active wrapper is read reflectively, and any
                    // field holding a MAISProcessor is stopped. A field that cannot be read is
                    // logged and skipped.
                    for (final Field field : fields) {
                        try {
                            field.setAccessible(true);
                            Object object = field.get(mActiveRunnable);
                            if (object instanceof MAISProcessor) {
                                ((MAISProcessor) object).stop();
                            }
                        } catch (Exception ex) {
                            Utils.logError(TAG, "An exception occurred accessing the lambda fields in the active runnable.", ex);
                        }
                    }
                }
            }
        }
    }
}
