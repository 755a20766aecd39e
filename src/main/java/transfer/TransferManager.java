package transfer;

import events.Event;

import storage.TaskProperties;

/**
 * A task is enqueued under a key and later addressed by a string identifier in cancel, pause,
 * resume and remove; those calls act only if such a task exists. Registered listeners hear state
 * changes for every transfer, while the TaskCallback passed to enqueue gets only that task's
 * success, failure or cancellation and is handed back to listeners in onFinish. The elapsed time
 * given to onFinish is measured from the first enqueue, so it includes every retry. hasCapacity
 * takes kilobytes, not bytes. reportEvent passes an event to all listeners, and each
 * implementation decides how to read its type and count.
 */
public interface TransferManager {

	/**
	 * Notify all listeners (and potentially take some action) with the indicated
	 * event. The <i>eventTypeId</i> is interpreted by each TransferManager
	 * implementation.
	 * 
	 * @param pEventTypeId
	 *          the event type id
	 * @param pUrl
	 *          (optional) a source URL the event will be applied to
	 * @param count
	 *          event specific count
	 */
	void reportEvent(Event pEventTypeId, String pUrl, int count);

	/**
	 * Enable or disable transfer functionality.
	 */
	void setEnabled(boolean enabled);

	/**
	 * Enqueue a transfer task
	 * 
	 * @param pTaskKey
	 *          Unique identifier for the task
	 * @param pTaskProps
	 *          Properties that are persisted along with the transfer
	 * @param pMaxRetries
	 *          Defines how many times we should retry this transfer if failed
	 * @param pRetryOverride
	 *          The value to use to override the current retry curve or 0 to use
	 *          default
	 * @param pResolver
	 *          Listener which receives callbacks for job specific
	 *          success/failure/cancel events
	 */
	public void enqueue(String pTaskKey, int pMode, long pRetryOverride, int pMaxRetries, TaskProperties pTaskProps,
			TaskCallback pResolver);

	/**
	 * Is there room in the transfer queue for another transfer of this size?
	 * 
	 * @param pKiloBytes
	 *          The number of kB required for this transfer
	 * @return true if we have enough room in the queue for another transfer of
	 *         this size.
	 */
	boolean hasCapacity(long pKiloBytes);

	/**
	 * Add a listener for file transfers. Listeners will be notified when
	 * transfer status changes.
	 * 
	 * @param pListener
	 *          A TransferListener object whose callback method(s) will be
	 *          triggered on transfer state changes.
	 */
	void addListener(TransferListener pListener);

	/**
	 * Remove a listener type
	 * 
	 * @param pListener
	 *          The listener to remove
	 */
	void removeListener(TransferListener pListener);

	/**
	 * If a task exists with the indicated key signal the task to stop.
	 * 
	 * @param pUrl
	 *          Identifier of the task we wish to cancel
	 */
	void cancel(String pUrl);

	/**
	 * If a task exists pause it.
	 * 
	 * @param url
	 *          Identifier of the task we wish to pause
	 */
	void pause(String url);

	/**
	 * If a task exists resume it.
	 * 
	 * @param url
	 *          Identifier of the task we wish to resume
	 */
	void resume(String url);
	
	/** Triggers the shutdown process */
	void shutdown();
	
	/**
	 * Remove a transfer from the queue.
	 * 
	 * @param pUrl
	 *          identifier for the transfer to remove
	 */
	void remove(String pUrl);

	/**
	 * Listen to transfer status changes
	 */
	public interface TransferListener {
		/**
		 * Callback after a transfer begins
		 * 
		 * @param url
		 *          identifier for the transfer which is starting
		 * @param count
		 *          the attempt count
		 */
		void onStart(Event eventType, String url, int count);

		/**
		 * After a transfer is complete.
		 * 
		 * @param url
		 *          identifier for the transfer which has completed
		 */
		void onComplete(String url);

		/**
		 * After a transfer is cancelled.
		 * 
		 * @param url
		 *          identifier for the transfer which was cancelled
		 */
		void onCancel(String url);

		/**
		 * Signal when a network state change occurs
		 * 
		 * @param networkActive
		 *          indicator to UI if network transfers can occur
		 */
		void onNetworkChanged(boolean networkActive);

		/**
		 * Triggered when the transfer worker attempts a retry after a failure
		 * 
		 * @param eventType
		 *          the retry event type which resulted in the new retry
		 * @param url
		 *          the identifier for the transfer which is being retried
		 */
		void onRetry(Event eventType, String url);

		/**
		 * Called once the transfer has ended
		 * 
		 * @param url
		 *          The identifier for the transfer which has ended
		 * @param resolver
		 *          The resolver which was passed into the enqueue call
		 * @param timeElapsedMS
		 *          the amount of time that elapsed between initial enqueue and
		 *          the end of the transfer
		 */
		void onFinish(String url, TaskCallback resolver, long timeElapsedMS);

		/**
		 * Asked per event type. Returning false, as NoOpTransferListener does for every type,
		 * means the listener does not ignore that event.
		 */
		boolean isIgnored(Event eventType);
	}

	/** Called after a transfer task completes (or fails to) */
	public interface TaskCallback {
		/** Called after a task completes successfully */
		public void onSuccess(Event pEventType);

		/** Called when the task has failed */
		public void onFailure(Event pLastEventType, Exception pE);

		/** Called when the task was cancelled */
		public void onCancelled(Event pEventType);
	}
}
