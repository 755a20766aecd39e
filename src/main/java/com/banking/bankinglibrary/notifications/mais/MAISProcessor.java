/*
 * Base for notification-subscription processors that run as a state machine on their own thread:
 * run() calls start() to choose a first state, then repeats process() while the state is neither
 * done nor not-started. In the subclasses shown, process() sends one request through
 * executeBackgroundTask and blocks, and the onSuccess and onError callbacks set the next state and
 * wake it. Each request built by the make*Sender helpers carries this processor as its
 * MAISResultListener. The processor tracks at most one MAISRequestHandler at a time and reaches
 * its coordinator only through a weak reference, so error and completion posts are skipped once
 * the coordinator is gone.
 */
package com.banking.bankinglibrary.notifications.mais;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.notifications.mais.exception.MAISProcessException;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import app.mais.events.MAISErrorEvent;
import app.mais.events.MAISEvent;
import app.notifications.response.MAISResultListener;
import mais.requests.GetEventTypesRequest;
import mais.requests.GetMessagesRequest;
import mais.requests.GetSubscriptionsRequest;
import mais.requests.MaisRequest;
import mais.requests.SubscribeRequest;
import mais.requests.UnsubscribeRequest;
import mais.requests.UpdateSubscriptionRequest;
import app.data.AppSession;

import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Base class for processors. Contains code and methods for state transitions. 
 *
 */
public abstract class MAISProcessor implements Runnable, MAISResultListener {

	private static final String TAG = "MAISProcessor";

	/**
	 * State codes kept in mState. run() stops looping at STATE_PROCESS_DONE (99) or
	 * STATE_NOT_STARTED (0). The codes in between name the request a subclass is about to send or
	 * is waiting on, and 100 is the reset processor's deletion step.
	 */
	static final int STATE_NOT_STARTED = 0;
	static final int STATE_GET_SUBSCRIPTIONS = 1;
	static final int STATE_GET_EVENT_TYPES = 2;
	static final int STATE_UPDATE_SUBSCRIPTION = 3;
	static final int STATE_CREATE_SUBSCRIPTION = 4;
	static final int STATE_REMOVE_SUBSCRIPTION = 5;
	static final int STATE_GET_MESSAGES = 6;
	static final int STATE_PROCESS_DONE = 99;
	static final int STATE_PROCESS_RESET = 100;

	/**
	 * A weak reference does not keep the coordinator reachable, so every use checks get() for null
	 * and skips the call when it returns null.
	 */
	protected final WeakReference<MAISCoordinator> mParent;

	/**
	 * Changed both in process() and in the result callbacks; the subclasses shown do both inside
	 * synchronized methods.
	 */
	protected int mState;
	/**
	 * The only tracked handler. It is replaced by executeBackgroundTask, stopped and cleared by
	 * stop(), and cleared without stopping by removeTask().
	 */
	private MAISRequestHandler mBackgroundTask = null;

	private String mFIId;
	private String mCustomerId;

	public MAISProcessor(MAISCoordinator parent) {
		mParent = new WeakReference<MAISCoordinator>(parent);
		mState = STATE_NOT_STARTED;
	}

	private void stopBackgroundTask() {
		if (mBackgroundTask != null) {
			Utils.logDebug(TAG, "Stopping NS background task");
			mBackgroundTask.stop();
			mBackgroundTask = null;
		}
	}
	
	public void executeBackgroundTask(MaisRequest mSender){
		MAISRequestHandler backTask = new MAISRequestHandler(mSender, this);
		// The previous handler, if any, is stopped before the new one is stored and started, so
		// only the newest request stays tracked.
		stopBackgroundTask();
		mBackgroundTask = backTask;
		mBackgroundTask.executeTask();
	}

	/**
	 * Loads the customer GUID from the AppSession singleton on first use and caches it, so later
	 * calls skip the session. With no session or no GUID it throws NO_CUSTOMER_ID, and since
	 * nothing was cached the next call tries again.
	 */
	public String getCustomerId() throws MAISProcessException {
		if (mCustomerId == null) {
			final AppSession mgr = AppSession.getInstance();
			if (mgr != null) {
				mCustomerId = mgr.getCustomerGuid();
			}
			if (mCustomerId == null) {
				throw new MAISProcessException(MAISProcessException.ErrorEnum.NO_CUSTOMER_ID,
						"Missing FI customer Id. Is data store loaded?");
			}
		}

		return mCustomerId;
	}

	/**
	 * Cached after the first non-null result. The fiid string is read with Utils.getStringOrNull
	 * and then passed through Utils.normalizeDiPrefix; a null result is looked up again on the
	 * next call.
	 */
	public String getFIId() {
		if (mFIId == null) {
			mFIId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
		}
		return mFIId;
	}

	public int getState() {
		return mState;
	}

	abstract public void start();
	abstract public void process();

	abstract public MAISCoordinator.MAISEnum getTag();
	abstract public String getSubscriptionId();

	public abstract void onSuccess(MAISEvent event);

	public abstract void onError(MAISErrorEvent error);

	/**
	 * The error is dropped when the coordinator has already been collected.
	 */
	public void postError(MAISCoordinator.MAISEnum type, MAISErrorEvent error) {
		MAISCoordinator coordinator = mParent.get();
		if (coordinator != null) {
			coordinator.postError(type, error);
		}
	}

	/**
	 * Forgets the handler without calling its stop(), unlike stopBackgroundTask.
	 */
	public void removeTask() {
		mBackgroundTask = null;
	}

	/**
	 * Drives the state machine. start() sets the first state, and process() repeats until the
	 * state is STATE_PROCESS_DONE or STATE_NOT_STARTED. The coordinator's executor then posts the
	 * completion (postComplete), once it no longer counts this processor as pending work.
	 */
	public void run() {
		start();

		// Each turn normally sends one request and blocks inside process() until a callback
		// changes mState, so one turn covers one request and its response.
		while (STATE_PROCESS_DONE != mState && mState != STATE_NOT_STARTED) {
			process();
		}
	}

	/**
	 * Completion is posted even after an error, but only if the coordinator is still reachable.
	 */
	public void postComplete() {
		MAISCoordinator coordinator = mParent.get();
		if (coordinator != null) {
			coordinator.postComplete(getTag(), getSubscriptionId());
		}
	}

	public void stop() {
		// Set before the handler is stopped, so the run loop exits as soon as the current
		// process() call returns.
		mState = STATE_PROCESS_DONE;
		stopBackgroundTask();
	}

	/**
	 * All the builders below follow this pattern: fill a path template with the ids, expand it
	 * with RequestHeaders.getFullUrl, and sign headers over the relative path for the HTTP verb.
	 * The signing and URL steps can throw the declared exceptions, which the processors turn into
	 * error events.
	 */
	public SubscribeRequest makeCreateSubscriptionSender(String fiId, String custId, Subscription subscription) throws SecureVaultException, UnknownHostException, GWSecurityException {
		String requestUri = Utils.getFormattedString(R.string.add_notification_subscription, fiId, custId);
		String full = RequestHeaders.getFullUrl(requestUri);
		Map<String, String> headers = RequestHeaders.getSignedHeaders(requestUri, BaseRequestCreator.REQUEST_METHOD_POST);

		return new SubscribeRequest(full, headers, this, subscription);
	}

	public UnsubscribeRequest makeDeleteSubscriptionSender(String fiId, String custId, String subscriptionId, EventTypeEnum eventType) throws SecureVaultException, UnknownHostException, GWSecurityException {
		String requestUri = Utils.getFormattedString(R.string.remove_notification_subscription, fiId, custId, subscriptionId);
		String full = RequestHeaders.getFullUrl(requestUri);
		Map<String, String> headers = RequestHeaders.getSignedHeaders(requestUri, BaseRequestCreator.REQUEST_METHOD_DELETE);

		return new UnsubscribeRequest(full, headers, this, subscriptionId, eventType);
	}

	public GetEventTypesRequest makeGetEventTypesSender(String fiId) throws SecureVaultException, UnknownHostException, GWSecurityException {
		String requestUri = Utils.getFormattedString(R.string.get_notification_event_types, fiId);
		String full = RequestHeaders.getFullUrl(requestUri);
		Map<String, String> headers = RequestHeaders.getSignedHeaders(requestUri, BaseRequestCreator.REQUEST_METHOD_GET);
		return new GetEventTypesRequest(full, headers, this);
	}

	public GetMessagesRequest makeGetMessagesSender(String fiId, String custId, String payLoad) throws SecureVaultException, UnknownHostException, GWSecurityException {
		// The payLoad value becomes part of the path; this GET sends no body.
		String requestUri = Utils.getFormattedString(R.string.get_notification_message_history, fiId, custId, payLoad);
		String full = RequestHeaders.getFullUrl(requestUri);
		Map<String, String> headers = RequestHeaders.getSignedHeaders(requestUri, BaseRequestCreator.REQUEST_METHOD_GET);

		return new GetMessagesRequest(full, headers, this);
	}

	public GetSubscriptionsRequest makeSubscriptionsSender(String fiId, String custId) throws SecureVaultException, UnknownHostException, GWSecurityException {
		String requestUri = Utils.getFormattedString(R.string.get_notification_subscriptions, fiId, custId);
		String full = RequestHeaders.getFullUrl(requestUri);
		Map<String, String> headers = RequestHeaders.getSignedHeaders(requestUri, BaseRequestCreator.REQUEST_METHOD_GET);

		return new GetSubscriptionsRequest(full, headers, this);
	}

	/**
	 * Uses the same path template as the create builder but signs it for PUT. A null subscription
	 * yields null instead of a request.
	 */
	public UpdateSubscriptionRequest makeUpdateSubscriptionSender(String fiId, String custId, Subscription subscription) throws SecureVaultException, UnknownHostException, GWSecurityException {
		String requestUri = null;
		if (subscription != null) {
			requestUri = Utils.getFormattedString(R.string.add_notification_subscription, fiId, custId);

			String full = RequestHeaders.getFullUrl(requestUri);
			Map<String, String> headers = RequestHeaders.getSignedHeaders(requestUri, BaseRequestCreator.REQUEST_METHOD_PUT);

			return new UpdateSubscriptionRequest(full, headers, this, subscription);
		}
		else {
			return null;
		}
	}
}
