/*
 * Turns one MaisRequest into an HTTP call and routes the reply to a response listener that matches
 * its kind. executeTask switches on the request's event type to a send method; subscribe and
 * update first serialize their Subscription to XML, and every send method then hands the call to
 * executeRequest. executeRequest either runs an HTTPSimTask on the AsyncTask thread pool when
 * Utils.p2pEnabledOverride is set, or configures an HttpRequest2 on the shared request queue. Each
 * response listener is given the owning processor as a weak reference.
 */
package com.banking.bankinglibrary.notifications.mais;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.mais.events.MAISParserErrorEvent;
import app.notifications.response.GetEventTypesResponseListener;
import app.notifications.response.GetMessagesResponseListener;
import app.notifications.response.GetSubscriptionResponseListener;
import app.notifications.response.GetSubscriptionsResponseListener;
import app.notifications.response.SubscribeResponseListener;
import app.notifications.response.UnsubscribeResponseListener;
import app.notifications.response.UpdateSubscriptionResponseListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.notifications.helper.HttpClientFactory;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.helper.XmlStringWriter;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;

import com.android.volley.NetworkResponse;
import com.android.volley.Header;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpRequest2;

import mais.requests.GetEventTypesRequest;
import mais.requests.GetMessagesRequest;
import mais.requests.GetSubscriptionsRequest;
import mais.requests.MaisRequest;
import mais.requests.SubscribeRequest;
import mais.requests.UnsubscribeRequest;
import mais.requests.UpdateSubscriptionRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MAISRequestHandler {
    private static final String TAG                         = "MAISRequestHandler";

    /**
     * Tags set on each HttpRequest2, one for each request kind.
     */
    private static final String TAG_GET_SUBSCRIPTIONS       = "MAIS_GET_SUBSCRIPTIONS";
    private static final String TAG_SUBSCRIBE               = "MAIS_SUBSCRIBE";
    private static final String TAG_GET_SUBSCRIPTION        = "MAIS_GET_SUBSCRIPTION";
    private static final String TAG_UNSUBSCRIBE             = "MAIS_UNSUBSCRIBE";
    private static final String TAG_UPDATE_SUBSCRIPTION     = "MAIS_UPDATE_SUBSCRIPTION";
    private static final String TAG_GET_EVENT_TYPES         = "MAIS_GET_EVENT_TYPES";
    private static final String TAG_GET_MESSAGES            = "MAIS_GET_MESSAGES";

	/**
	 * Applied to every HttpRequest2: a timeout of 30000 ms and a retry count of 0.
	 */
	private static final int    DEFAULT_NETWORK_TIMEOUT     = 30000;    // 30 seconds
	private static final int    DEFAULT_RETRY_COUNT         = 0;

	/**
	 * Sent as the content type on every HttpRequest2, including requests that have no body.
	 */
	private static final String CONTENT_TYPE   = "application/xml; charset=UTF-8";

    /**
     * Passed to each response listener, which therefore does not keep the processor reachable.
     */
    private final WeakReference<MAISProcessor> mParent;
    private MaisRequest mSender;
	/**
	 * Set only on the simulator path; stop() uses it to cancel that task.
	 */
	private HTTPSimTask mHttpSimTask;

	/**
	 * Consturctor. Sets the members. Creates a weakreference to the
	 * parent MAISProcessor
	 * @param sender - http request info wrapper.
	 * @param parent - weak reference to parent caller.
	 */
    public MAISRequestHandler(MaisRequest sender, MAISProcessor parent ) {
        mSender = sender;
        mParent = new WeakReference<MAISProcessor>( parent );
		mHttpSimTask = null;
    }

	/**
	 * With no app context nothing is sent, and listener.onError(null) runs at once on the calling
	 * thread, before executeTask returns. On the simulator path the call runs on a pool thread
	 * instead.
	 */
	private void executeRequest(String tag, HttpRequest method, Map<String, String> headers, String body, HttpCallback<String> listener) {
		if(Utils.p2pEnabledOverride) {
			mHttpSimTask = new HTTPSimTask(method, headers, body, listener);
			mHttpSimTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Context context = Utils.getAppContext();
			if (context != null) {
				HttpRequest2 request = new HttpRequest2(context, method, HttpClientFactory.getRequestQueue(context));
				request.setTag(tag);
				request.setHeaders(headers);
				request.setContentType(CONTENT_TYPE);
				request.setRetries(DEFAULT_RETRY_COUNT);
				request.setTimeoutMs(DEFAULT_NETWORK_TIMEOUT);
				// Redirects are turned off, so a redirect response is passed to the listener
				// rather than followed.
				request.setAllowRedirects(false);
				// The GET and DELETE senders pass an empty string, so their requests get no body.
				if (!TextUtils.isEmpty(body)) {
					request.setBody(body);
				}
				request.setCallback(listener);
			} else {
				Utils.logDebug(TAG, "Canceling task with no context.");
				listener.onError(null);
			}
		}
	}

	private void sendGetEventTypesToServer(GetEventTypesRequest request) {
		executeRequest(TAG_GET_EVENT_TYPES, request.getApiCall(), request.getHeaders(), "",
				new GetEventTypesResponseListener(request, mParent));
	}

	private void sendGetMessagesToServer(GetMessagesRequest request) {
		executeRequest(TAG_GET_MESSAGES, request.getApiCall(), request.getHeaders(), "",
				new GetMessagesResponseListener(request, mParent));
	}

	private void sendGetSubscriptionToServer(MaisRequest request) {
		executeRequest(TAG_GET_SUBSCRIPTION, request.getApiCall(), request.getHeaders(), "",
				new GetSubscriptionResponseListener(request, mParent));
	}

	private void sendGetSubscriptionsToServer(GetSubscriptionsRequest request) {
		executeRequest(TAG_GET_SUBSCRIPTIONS, request.getApiCall(), request.getHeaders(), "",
				new GetSubscriptionsResponseListener(request, mParent));
	}

	/**
	 * Serialization happens before anything is sent. On failure a PARSE_ERROR event goes to the
	 * request's own listener, and the method returns without making a network call.
	 */
	private void sendSubscribeToServer(SubscribeRequest request) {
		String body = null;
		try {
			body = serializeSubscription(request.getSubscription());
		} catch (Exception ex) {
			request.getListener().onError(new MAISParserErrorEvent(
					MAISEventEnum.SUBSCRIBE, NotificationResponseErrorEnum.PARSE_ERROR, new MAISParserException(MAISEventEnum.SUBSCRIBE, ex))
			);
			return;
		}
		executeRequest(TAG_SUBSCRIBE, request.getApiCall(), request.getHeaders(), body,
				new SubscribeResponseListener(request, mParent));
    }

	private void sendUnsubscribeToServer(UnsubscribeRequest request) {
		executeRequest(TAG_UNSUBSCRIBE, request.getApiCall(), request.getHeaders(), "",
				new UnsubscribeResponseListener(request, mParent));
    }

    /**
     * Same guard as subscribe, but the parse error is tagged UPDATE_SUBSCRIPTION.
     */
    private void sendUpdateSubscriptionToServer(UpdateSubscriptionRequest request) {
		String body = null;
		try {
			body = serializeSubscription(request.getSubscription());
		} catch (Exception ex) {
			request.getListener().onError(new MAISParserErrorEvent(
					MAISEventEnum.UPDATE_SUBSCRIPTION, NotificationResponseErrorEnum.PARSE_ERROR, new MAISParserException(MAISEventEnum.UPDATE_SUBSCRIPTION, ex))
			);
			return;
		}
		executeRequest(TAG_UPDATE_SUBSCRIPTION, request.getApiCall(), request.getHeaders(), body,
				new UpdateSubscriptionResponseListener(request, mParent));
    }

	/**
	 * Writes the Subscription with the Simple XML Persister into an XmlStringWriter and returns
	 * its buffer. Any serializer exception reaches the caller's parse-error handling.
	 */
	private String serializeSubscription(Subscription subscription) throws Exception {
		Serializer serializer = new Persister();
		XmlStringWriter writer = new XmlStringWriter();
		serializer.write(subscription, writer);
		return writer.getBuffer();
	}

    /**
     * Sends the request that matches the sender's event type.
     */
    public void executeTask() {
    	// Each cast relies on the event type matching the request's concrete class;
    	// GET_SUBSCRIPTION needs only the base MaisRequest. An event type with no case sends
    	// nothing and calls no listener.
    	switch (mSender.getEventType())
        {
            case SUBSCRIBE:             sendSubscribeToServer((SubscribeRequest) mSender); break;
            case GET_SUBSCRIPTIONS:     sendGetSubscriptionsToServer((GetSubscriptionsRequest) mSender); break;
			case GET_SUBSCRIPTION:      sendGetSubscriptionToServer(mSender); break;
            case UNSUBSCRIBE:           sendUnsubscribeToServer((UnsubscribeRequest) mSender); break;
			case UPDATE_SUBSCRIPTION:   sendUpdateSubscriptionToServer((UpdateSubscriptionRequest) mSender); break;
			case GET_EVENT_TYPES:       sendGetEventTypesToServer((GetEventTypesRequest) mSender); break;
			case GET_MESSAGES:          sendGetMessagesToServer((GetMessagesRequest) mSender); break;
        }
    }

	/**
	 * Only cancels the simulator task. A real HttpRequest2 already queued is not cancelled
	 * and may still call back.
	 */
	public void stop() {
		Utils.logDebug(TAG, "Stopping NSRequestHandler");
		if (mHttpSimTask != null) {
			mHttpSimTask.cancel(true);
			mHttpSimTask = null;
		}
	}

	/**
	 * Simulated transport. It builds an HTTP request line, asks the httpsim Parser for a response,
	 * and wraps that response as a Volley NetworkResponse so the same listener handles it.
	 */
	public static class HTTPSimTask extends AsyncTask<Void, Void, Void> {

		private final HttpRequest mCall;
		private final HttpCallback<String> mListener;
		private final Map<String, String> mHeaders;
		private final String mBody;

		public HTTPSimTask(HttpRequest call, Map<String, String> headers, String body, HttpCallback<String> listener) {
			mCall = call;
			mHeaders = headers;
			mBody = body;
			mListener = listener;
		}

		@Override
		public Void doInBackground(Void... params) {
			try {
				// Strips the base_url string from the URL. For example, base_url followed by
				// "subs" gives the path "subs" and the line "<method> /subs HTTP/1.1".
				String path = mCall.getUrl().replace(Utils.getStringOrNull(R.string.base_url), "");
				String fullPath = mCall.getMethod() + " /" + path + " HTTP/1.1";

				com.di.httpsim.Response response = Parser.getInstance().getResponse(fullPath, mHeaders, mBody);

				byte[] responseBody = null;
				// A null or empty response body leaves responseBody null instead of a zero-length
				// array. getBytes uses the platform's default charset.
				if(!TextUtils.isEmpty(response.getBody())){
					responseBody = response.getBody().getBytes();
				}

				Map<String, String> responseHeaders = response.getHeaders();
				List<Header> headers = new ArrayList<>(responseHeaders.size());
				for(Map.Entry<String, String> entry : responseHeaders.entrySet()) {
					headers.add(new Header(entry.getKey(), entry.getValue()));
				}

				// The response is marked not-modified false and stamped with the current time.
				NetworkResponse apiResponse = new NetworkResponse(response.getStatusCode(), responseBody, false, System.currentTimeMillis(), headers);
				// Delivery runs on the AsyncTask worker thread, not the main thread.
				HttpRequest2.deliver(apiResponse, mListener);
			} catch (Exception ex) {
				Utils.logError(TAG, "Failed to execute httpsim request", ex);
				mListener.onError(null);
			}
			return null;
		}
	}

}
