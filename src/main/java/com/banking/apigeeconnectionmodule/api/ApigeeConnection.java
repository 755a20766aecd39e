/*
 * Sends balance, transaction, token and action requests through a shared Volley queue and reports
 * outcomes through the callback interfaces of this package. Each request method validates its
 * arguments, builds a request whose one handler object is both success and error listener, tags it
 * with the caller's context, applies a DefaultRetryPolicy built from the three public tuning
 * fields, turns caching off and enqueues it. The returned ReturnType only says whether the request
 * was queued: FAILURE means invalid input and the callback is never passed on, while SUCCESS comes
 * back before any network result. shutdown cancels the pending tasks and every queued request
 * tagged with the given context.
 */
package com.banking.apigeeconnectionmodule.api;

import android.content.Context;
import android.os.AsyncTask;

import app.apigee.ApigeeResponseHandler;
import app.apigee.BalanceListResponseHandler;
import app.apigee.BalanceMapResponseHandler;
import app.apigee.BalanceRequest;
import app.apigee.BearerTokenRequest;
import app.apigee.JsonPostRequest;
import app.apigee.PasswordTokenRequest;
import app.apigee.TokenResponseHandler;
import app.apigee.TransactionListHandler;
import app.apigee.TransactionMapHandler;
import app.apigee.VolleyManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;

import request.RequestContext;

public class ApigeeConnection
{
	/**
	 * Obtained from the singleton VolleyManager, so connections built from the same app share one
	 * queue.
	 */
	public RequestQueue requestQueue;
	/**
	 * Read each time a request is built: 30000 ms, 0 retries and multiplier 1 give a single
	 * attempt that times out after 30 seconds; a change applies only to requests built afterwards.
	 */
	public int timeoutMs = 30000;
	public int maxRetries = 0;
	public float backoffMultiplier = 1f;

	/**
	 * Error kinds handed to the callbacks' onError; SUCCESS is a member as well.
	 */
	public enum ErrorType
	{
		DELAYED_RESPONSE,
		UNAUTHORIZED_ACCESS,
		SERVER_DOWN,
		FORBIDDEN_ACCESS,
		NO_ACCOUNTS,
		NO_TRANSACTIONS,
		GENERIC_ERROR,
		TIMEOUT_ERROR,
		SUCCESS
	}

	/**
	 * Tells only whether a request was queued, not how it ended.
	 */
	public enum ReturnType
	{
		SUCCESS,
		FAILURE
	}

	/**
	 * Its name(), CBS or BEACON, is the scope string given to PasswordTokenRequest.
	 */
	public enum OAuthScope
	{
		CBS,
		BEACON
	}

	/**
	 * Cancelled and cleared by cancelPendingTasks; null when there is none.
	 */
	public AsyncTask<Void, Void, Boolean> pendingBooleanTask;
	public AsyncTask<Void, Void, Integer> pendingIntegerTask;

	/**
	 * Uses the application context so the queue is not bound to the lifetime of the passed
	 * context, such as an activity.
	 */
	public ApigeeConnection(Context context)
	{
		// Instantiate the Singleton VolleyManager (through getInstance) and get the RequestQueue
		requestQueue = VolleyManager.getInstance(context.getApplicationContext()).getRequestQueue();
	}

	/**
	 * Each task is cancelled with interruption allowed and its reference dropped; a task that is
	 * already cancelled keeps its reference.
	 */
	public final void cancelPendingTasks(Context context)
	{
		if (pendingBooleanTask != null && !pendingBooleanTask.isCancelled())
		{
			pendingBooleanTask.cancel(true);
			pendingBooleanTask = null;
		}

		if (pendingIntegerTask != null && !pendingIntegerTask.isCancelled())
		{
			pendingIntegerTask.cancel(true);
			pendingIntegerTask = null;
		}
	}

	public void shutdown(Context context)
	{
		cancelPendingTasks(context);
		// Volley matches tags by equality, and every request method tags with the context it
		// received, so only requests made with this same context object are cancelled.
		requestQueue.cancelAll(context);
	}

	public ReturnType requestWearDataMap(Context context, RequestContext requestContext, String tranFrom,
										 String tranTo, String requestId, String userAgent, String channel, String deviceID, DataMapCallback callback)
	{
		ReturnType returnType = ReturnType.FAILURE;

		// A null context or callback, or a missing or empty API key, base URL, tranFrom, tranTo or
		// requestId, returns FAILURE with nothing queued; userAgent, channel and deviceID are not
		// checked. Example: an empty tranTo has length 0, so the call returns FAILURE.
		if (context == null || requestContext == null || requestContext.getApiKey() == null || requestContext.getApiKey().length() <= 0 || requestContext.getBaseUrl() == null || requestContext.getBaseUrl().length() <= 0 || tranFrom == null || tranFrom.length() <= 0 || tranTo == null || tranTo.length() <= 0 || requestId == null || requestId.length() <= 0 || callback == null)
		{
			return returnType;
		}

		// The same handler is both listeners of BalanceRequest and holds the DataMapCallback.
		BalanceMapResponseHandler balanceResponseHandler = new BalanceMapResponseHandler(context, callback);
		BalanceRequest balanceRequest = new BalanceRequest(context, requestContext.getBaseUrl(), requestContext.getApiKey(), tranFrom, tranTo, requestId, channel, userAgent, deviceID, balanceResponseHandler, balanceResponseHandler);
		// Tagging with the context is what lets shutdown(context) cancel this request.
		balanceRequest.setTag(context);
		RetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		balanceRequest.setRetryPolicy(policy);
		// Caching is off so each call goes to the server instead of returning a stored response.
		balanceRequest.setShouldCache(false);

		// Add the request to the RequestQueue.
		requestQueue.add(balanceRequest);

		returnType = ReturnType.SUCCESS;

		return returnType;
	}

	public ReturnType requestWearBalances(Context context, RequestContext requestContext, String tranFrom,
										  String tranTo, String requestId, String userAgent, String channel, String deviceID, WearBalanceCallback callback)
	{
		// Same as the flagged variant with isCombined false.
		return this.requestWearBalancesFlagged(context, requestContext, tranFrom, tranTo, requestId, userAgent,
				channel, deviceID, callback, false);
	}

	public ReturnType requestWearBalancesFlagged(Context context, RequestContext requestContext, String tranFrom,
										  		 String tranTo, String requestId, String userAgent, String channel, String deviceID,
												 WearBalanceCallback callback, boolean isCombined)
	{
		ReturnType returnType = ReturnType.FAILURE;

		if (context == null || requestContext == null || requestContext.getApiKey() == null || requestContext.getApiKey().length() <= 0 || requestContext.getBaseUrl() == null || requestContext.getBaseUrl().length() <= 0 || tranFrom == null || tranFrom.length() <= 0 || tranTo == null || tranTo.length() <= 0 || requestId == null || requestId.length() <= 0 || callback == null)
		{
			return returnType;
		}

		// isCombined reaches only the handler; the BalanceRequest is built the same way either
		// way.
		BalanceListResponseHandler balanceResponseHandler = new BalanceListResponseHandler(context, callback, isCombined);
		BalanceRequest balanceRequest = new BalanceRequest(context, requestContext.getBaseUrl(), requestContext.getApiKey(), tranFrom, tranTo, requestId, channel, userAgent, deviceID, balanceResponseHandler, balanceResponseHandler);
		balanceRequest.setTag(context);
		RetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		balanceRequest.setRetryPolicy(policy);
		balanceRequest.setShouldCache(false);

		// Add the request to the RequestQueue.
		requestQueue.add(balanceRequest);

		returnType = ReturnType.SUCCESS;

		return returnType;
	}

	public ReturnType requestOAuthToken(Context context, RequestContext requestContext, String clientId, String clientSecret, String password, OAuthScope scope, String scopeData, String sessionId, String customerId, String authToken, StringCallback callback)
	{
		ReturnType returnType = ReturnType.FAILURE;

		// Checks differ from the other methods: the base URL is not checked, clientSecret only for
		// null so an empty one passes, and sessionId, customerId and authToken are unchecked.
		if (context == null || requestContext == null || requestContext.getApiKey() == null || requestContext.getApiKey().length() <= 0 || clientSecret == null || scope == null || clientId == null || clientId.length() <= 0 || password == null || password.length() <= 0 || scopeData == null || scopeData.length() <= 0|| callback == null)
		{
			return returnType;
		}
		// Pending tasks are cancelled before a new token request is queued; requests already in
		// the queue are left alone.
		cancelPendingTasks(context);

		TokenResponseHandler oAuthResponseHandler = new TokenResponseHandler(context, callback);

		// The callback is given to the request as well as to the handler.
		Request<String> passwordTokenRequest = new PasswordTokenRequest(context, requestContext.getBaseUrl(), clientSecret, password, scope.name(), scopeData, sessionId, requestContext.getApiKey(), clientId, customerId, authToken, oAuthResponseHandler, oAuthResponseHandler, callback);
		passwordTokenRequest.setTag(context);
		RetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		passwordTokenRequest.setRetryPolicy(policy);
		passwordTokenRequest.setShouldCache(false);

		// Add the request to the RequestQueue.
		requestQueue.add(passwordTokenRequest);

		returnType = ReturnType.SUCCESS;

		return returnType;
	}


	public ReturnType requestTransactions(Context context, RequestContext requestContext, String tranFrom, String tranTo, String requestId, String userAgent, String channel, String deviceID, TransactionCallback callback)
	{
		Request<String> transactionsRequest = null;
		ReturnType returnType = ReturnType.FAILURE;

		if (context == null || requestContext == null || requestContext.getApiKey() == null || requestContext.getApiKey().length() <= 0 || requestContext.getBaseUrl() == null || requestContext.getBaseUrl().length() <= 0 || tranFrom == null || tranFrom.length() <= 0 || tranTo == null || tranTo.length() <= 0 || requestId == null || requestId.length() <= 0 || callback == null)
		{
			return returnType;
		}

		TransactionListHandler transactionsResponseHandler = new TransactionListHandler(context, callback);
		// Same request type as requestWearAccountDetails; only the handler differs, pairing a
		// TransactionCallback here and a DataMapResultCallback there.
		transactionsRequest = new BearerTokenRequest(context, requestContext.getBaseUrl(), requestContext.getApiKey(), tranFrom, tranTo, requestId, channel, userAgent, deviceID, transactionsResponseHandler, transactionsResponseHandler);
		transactionsRequest.setTag(context);
		RetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		transactionsRequest.setRetryPolicy(policy);
		transactionsRequest.setShouldCache(false);

		// Add the request to the RequestQueue.
		requestQueue.add(transactionsRequest);

		returnType = ReturnType.SUCCESS;

		return returnType;
	}


	public ReturnType requestWearAccountDetails(Context context, RequestContext requestContext, String tranFrom,
												String tranTo, String requestId, String userAgent, String channel, String deviceID, DataMapResultCallback callback)
	{
		ReturnType returnType = ReturnType.FAILURE;

		if (context == null || requestContext == null || requestContext.getApiKey() == null || requestContext.getApiKey().length() <= 0 || requestContext.getBaseUrl() == null || requestContext.getBaseUrl().length() <= 0 || tranFrom == null || tranFrom.length() <= 0 || tranTo == null || tranTo.length() <= 0 || requestId == null || requestId.length() <= 0 || callback == null)
		{
			return returnType;
		}

		TransactionMapHandler accountDetailsResponseHandler = new TransactionMapHandler(context, callback);
		BearerTokenRequest accountDetailsRequest = new BearerTokenRequest(context, requestContext.getBaseUrl(), requestContext.getApiKey(), tranFrom, tranTo, requestId, channel, userAgent, deviceID, accountDetailsResponseHandler, accountDetailsResponseHandler);
		accountDetailsRequest.setTag(context);
		RetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		accountDetailsRequest.setRetryPolicy(policy);
		accountDetailsRequest.setShouldCache(false);

		// Add the request to the RequestQueue.
		requestQueue.add(accountDetailsRequest);

		returnType = ReturnType.SUCCESS;

		return returnType;
	}


	public ReturnType requestAction(Context context, RequestContext requestContext, String tranFrom, String tranTo, String requestId, String userAgent, String channel, String deviceID, String actionURL, String actionBody, VoidCallback callback)
	{
		ReturnType returnType = ReturnType.FAILURE;

		// Adds two checks to the usual set: userAgent must be non-empty and actionBody non-null,
		// so an empty body passes; actionURL is not checked.
		if (context == null || requestContext == null || requestContext.getApiKey() == null || requestContext.getApiKey().length() <= 0 || requestContext.getBaseUrl() == null || requestContext.getBaseUrl().length() <= 0 || tranFrom == null || tranFrom.length() <= 0 || tranTo == null || tranTo.length() <= 0 || requestId == null || requestId.length() <= 0 || userAgent == null || userAgent.length() <= 0 || callback == null || actionBody == null)
		{
			return returnType;
		}

		ApigeeResponseHandler actionResponseHandler = new ApigeeResponseHandler(callback);

		// The request targets actionURL and carries actionBody; JsonPostRequest gets neither the
		// context nor the base URL.
		JsonPostRequest actionRequest = new JsonPostRequest(requestContext.getApiKey(), tranFrom, requestId, userAgent, deviceID, channel, actionURL, actionResponseHandler, actionResponseHandler, actionBody);
		actionRequest.setTag(context);
		RetryPolicy policy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		actionRequest.setRetryPolicy(policy);
		actionRequest.setShouldCache(false);

		// Add the request to the RequestQueue.
		requestQueue.add(actionRequest);

		returnType = ReturnType.SUCCESS;

		return returnType;
	}
}
