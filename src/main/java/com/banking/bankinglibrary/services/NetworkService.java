/*
 * Executes requests queued by other services. Each start intent names a request id, and the
 * matching BaseInfoObj is taken out of AppSession, turned into a BaseRequestCreator by
 * RequestFactory and run on a new thread. That thread uses either a shared Volley queue with
 * certificate pins or, when the p2p override is on, an in-process HTTP simulator. Results, both
 * parsed responses and mapped errors, are posted through sendResult to responseHandler, which
 * delivers each one to the listener registered under its request id. The service stops once
 * activeRequests reaches zero.
 */
package com.banking.bankinglibrary.services;

import app.auth.parsers.ResponseHandler;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.network.CertificatePinConfig;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.NetworkLogger;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;
import com.di.mobilesdk.network.HttpMethod;

import app.bridge.RequestFactory;
import app.data.AppSession;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Map;

import http.HttpCallback;
import http.HttpRequest;
import http.HttpRequest2;

import tracking.AnalyticsTracker;
import app.http.HttpResponse;

public class NetworkService extends Service {

    /**
     * Counts requests sent but not yet answered; it is changed only in onStart and in
     * responseHandler, and both run on the main thread.
     */
    public int activeRequests;

    /**
     * Static, so the pinned queue is built once per process and reused by later instances of the
     * service, even after stopSelf.
     */
    public static RequestQueue requestQueue;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The pins come from the R.array.pins resource and are applied only when the queue is
        // first created.
        if (requestQueue == null) {
            CertificatePinConfig pinConfig = new CertificatePinConfig(getResources().getStringArray(R.array.pins));
            requestQueue = Volley.newRequestQueue(this, pinConfig);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AppSession session = AppSession.getInstance();

        BaseInfoObj baseInfoObj = null;
        // The session slot is cleared right after it is read, so a second start with the same id
        // finds nothing and sends no second request.
        if (intent != null && intent.hasExtra("requestId")) {
            baseInfoObj = session.getBaseInfo(intent.getLongExtra("requestId", -1L));
            session.addBaseInfo(null, intent.getLongExtra("requestId", -1L));
        }

        if (baseInfoObj != null) {
            // The counter goes up only when a request is sent, so each count has a matching response.
            activeRequests++;
            BaseRequestCreator baseRequestCreator = RequestFactory.createRequest(baseInfoObj.getRequestType());
            baseRequestCreator.setBaseInfoObj(baseInfoObj);
            new Thread(new RequestTask(baseRequestCreator)).start();
        } else if (activeRequests <= 0) {
            stopSelf();
        }

    }

    /**
     * Maps the error's cause, not the VolleyError itself; a null cause matches no type check and
     * gives 2004, unless the request type is 1006.
     */
    public int mapVolleyError(VolleyError error, int currentRequestedType) {
        return  mapNetworkError(error.getCause(), currentRequestedType);
    }

    /**
     * Order matters. Request type 1006 maps to 2005 before the throwable is inspected, and
     * SocketException and UnknownHostException are tested before IOException because both are
     * subclasses of it. For example, an UnknownHostException on type 1028 gives 2010, while a
     * plain IOException on 1028 gives 2009 and records no analytics state. A plain Exception, such
     * as the transaction-id mismatch, gives 2004.
     */
    public int mapNetworkError(Throwable throwable, int currentRequestedType) {
        if (currentRequestedType == 1006) {
            return 2005;
        }
        if (throwable instanceof SocketException) {
            AnalyticsTracker.trackState(IfsAppState.NETWORK_FAILURE);
            return 2007;
        }
        if (throwable instanceof UnknownHostException) {
            AnalyticsTracker.trackState(IfsAppState.UNKNOWN_HOST);
            return 2010;
        }
        if (throwable instanceof IOException){
            if(currentRequestedType == 1028){
                return 2009;
            }
            AnalyticsTracker.trackState(IfsAppState.SERVICES_FAILURE);
            return 2016;
        }
        return 2004;
    }

    /**
     * Example: with two requests in flight, the first reply brings activeRequests to 1 and the
     * service keeps running; the second brings it to 0, and stopSelf runs after delivery.
     */
    public Handler responseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // calculate total number of active request, when we reduce to zero, stop service
            --activeRequests;
            AppSession session = AppSession.getInstance();
            Bundle bundle = msg.getData();
            // The key is the request id that was registered when the request was queued; the
            // listener is removed after one delivery, so each registration receives one reply.
            long listenerKey = bundle.getLong("listenerKey");
            NetworkEventListener eventListener = session.getListener(listenerKey);
            Utils.logDebug("Response for ", "    "+listenerKey+"      "+eventListener);
            if(eventListener != null) {
                eventListener.handleMessage(msg);
                session.removeListener(listenerKey);
            } else {
                // With no listener found, the stop check still runs before returning.
                if (activeRequests <= 0) {
                    stopSelf();
                }
                return;
            }

            if (activeRequests <= 0) {
                stopSelf();
            }
        }
    };

    /**
     * Runs one request off the main thread. The headers that were sent are kept in requestHeaders
     * so tidMatches can later compare the response's transaction id with the one in the request.
     */
    public class RequestTask implements Runnable {

        public BaseRequestCreator creator;
        public long requestId;
        public Map<String, String> requestHeaders;
        /**
         * Set for each response from the creator's content-type lookup; parseResponse calls this
         * field, not the outer Handler of the same name.
         */
        public ResponseHandler responseHandler;

        public RequestTask(BaseRequestCreator baseRequestCreator) {
            this.creator = baseRequestCreator;
            this.requestId = creator.getRequestId();
        }

        /**
         * All handling happens in parseResponse, so onSuccess stays empty; the returned string is
         * just the response's toString.
         */
        public final HttpCallback<String> volleyListener = new HttpCallback<String>() {
            @Override
            public String parseResponse(NetworkResponse apiResponse) {
                // For a non-epoxy request whose response carries the creator's TID header, that
                // header is compared; in every other case the transaction-id header is compared.
                String targetHeader = (!creator.isEpoxyRequest() && hasTidHeader(apiResponse.headers))
                        ? creator.getTidHeaderName() : creator.getTransactionIdHeaderName();

                if (tidMatches(apiResponse, targetHeader)) {
                    RequestTask.this.parseResponse(apiResponse);
                } else {
                    // A mismatch is mapped from a plain Exception, which gives 2004 unless the
                    // request type is 1006.
                    sendResult(mapNetworkError(new Exception("Invalid transaction id"), creator.getRequestType()), requestId);
                }

                return apiResponse.toString();
            }

            @Override
            public void onSuccess(String content) {}

            @Override
            public void onError(VolleyError error) {
                // An error that carries a response is parsed like a success, so the creator's
                // response handler decides its status; only errors with no response are mapped
                // from their cause.
                if (error.networkResponse != null) {
                    RequestTask.this.parseResponse(error.networkResponse);
                } else {
                    int status = mapVolleyError(error, creator.getRequestType());
                    sendResult(status, requestId);
                }
            }
        };


        /**
         * This method initiates a request and gets the URl and the Http method type
         * to be sent to the server along with the request headers and request data and parses
         * the response returned in an appropriate manner based on the type of the request.
         */
        public final void runVolley() {
            try {
                    requestHeaders = creator.getRequestHeaders();
                    // The user agent is added to the header map returned by the creator, and the
                    // same map is kept for the later transaction-id check.
                    requestHeaders.put(Utils.getStringOrNull(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));

                    // Created as GET and then switched to the mapped method, so unknown method
                    // types stay GET.
                    HttpRequest target = new HttpRequest(creator.getURL(), HttpMethod.GET, Request.Priority.IMMEDIATE);
                    target.setMethod(toHttpMethod(creator.getMethodType()));

                    HttpRequest2 volleyRequest = new HttpRequest2(NetworkService.this, target, requestQueue);
                    volleyRequest.setClientName(getResources().getString(R.string.app_name));
                    volleyRequest.setContentType(creator.getContentType());
                    volleyRequest.setTimeoutMs(creator.getNetworkTimeout());
                    volleyRequest.setBody(creator.getRequestBody());
                    volleyRequest.setHeaders(requestHeaders);
                    // No retries and no caching, so each request reaches the server at most once.
                    volleyRequest.setRetries(0);
                    volleyRequest.setShouldCache(false);
                    volleyRequest.setCallback(volleyListener);

                    NetworkLogger.logRequest(target.getMethod(), target.getUrl(), requestHeaders, creator.getRequestBody());

            }  catch (Exception e) {
                Utils.logDebug("NetworkService Run():", e.toString());
                sendResult(mapNetworkError(e, creator.getRequestType()), requestId);
            }
        }

        /**
         * Sends the same request to the local simulator. The base URL is removed from the request
         * URL to build an HTTP/1.1 request line; for example, if removing it leaves accounts/list,
         * the line is the method, then /accounts/list, then HTTP/1.1. The simulator's reply is
         * wrapped in a NetworkResponse and passed through volleyListener.parseResponse, so the
         * transaction-id check and the response handlers apply just as they do for network
         * traffic.
         */
        public final void runHttpsim() {
            try {
                requestHeaders = creator.getRequestHeaders();
                requestHeaders.put(Utils.getStringOrNull(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));

                String httpPath = creator.getURL().replace(Utils.getStringOrNull(R.string.base_url), "");
                String requestLine = toHttpMethod(creator.getMethodType()) + " /" + httpPath + " HTTP/1.1";
                NetworkLogger.logRequest(toHttpMethod(creator.getMethodType()), httpPath, requestHeaders, creator.getRequestBody());
                Response simResponse = Parser.getInstance().getResponse(requestLine, requestHeaders, creator.getRequestBody());

                // An empty or null simulated body becomes a null byte array.
                byte[] body = null;
                if (!TextUtils.isEmpty(simResponse.getBody())) {
                    body = simResponse.getBody().getBytes();
                }

                NetworkResponse apiResponse = new NetworkResponse(simResponse.getStatusCode(), body, simResponse.getHeaders(), false);
                volleyListener.parseResponse(apiResponse);
                NetworkLogger.logResponse(apiResponse);

            }  catch (Exception e) {
                Utils.logDebug("Failed to execute httpsim request", e.toString());
                sendResult(mapNetworkError(e, creator.getRequestType()), requestId);
            }
        }

        /**
         * REQUEST_METHOD_GET and any unknown type fall back to GET.
         */
        public final HttpMethod toHttpMethod(int methodType) {
            switch(methodType) {
                case 0: return HttpMethod.GET;
                case BaseRequestCreator.REQUEST_METHOD_POST: return HttpMethod.POST;
                case BaseRequestCreator.REQUEST_METHOD_PUT: return HttpMethod.PUT;
                case BaseRequestCreator.REQUEST_METHOD_DELETE: return HttpMethod.DELETE;
                default: return HttpMethod.GET;
            }
        }

        /**
         * Posts to the main-thread handler, so listeners always run on the main thread even though
         * the task runs on a worker thread; arg2 is always the creator's request type, whatever id
         * is passed in.
         */
        public final void sendResult(int status, long requestId) {
            Message msg = new Message();
            msg.arg1 = status;
            msg.arg2 = creator.getRequestType();
            Bundle bundle = new Bundle();
            bundle.putLong("listenerKey", requestId);
            msg.setData(bundle);
            NetworkService.this.responseHandler.sendMessage(msg);
        }

        /**
         * Response headers are merged into the session under its lock, since several request
         * threads can do this at once. The creator picks a handler by Content-Type, and when it
         * finds none, or any exception is thrown, the status is 2004.
         */
        public final void parseResponse(NetworkResponse apiResponse) {
            try {
                AppSession session = AppSession.getInstance();
                synchronized (session) {
                    session.addExtraParams(apiResponse.headers);
                }

                String contentType = apiResponse.headers.get("Content-Type");
                responseHandler = creator.getResponseHandler(contentType);
                if (responseHandler != null) {
                    byte[] responseData = apiResponse.data;
                    // A zero-length body is turned into null, so the response handler sees the
                    // same value for an empty body as for a missing one.
                    if (responseData != null && responseData.length == 0) {
                        responseData = null;
                    }

                    HttpResponse targetResponse = new HttpResponse(
                            creator.getRequestType(),
                            apiResponse.statusCode,
                            contentType,
                            apiResponse.headers,
                            responseData);

                    sendResult(responseHandler.handle(targetResponse), requestId);
                } else {
                    sendResult(2004, requestId);
                }

                NetworkLogger.logResponse(apiResponse);
            } catch (Exception e) {
                sendResult(2004, requestId);
            }
        }

        /**
         * Returns false for null headers.
         */
        public final boolean hasTidHeader(Map<String, String> headers) {
            return headers != null && headers.containsKey(creator.getTidHeaderName());
        }

        /**
         * Both values must be non-empty and equal, so a header missing on either side counts as a
         * mismatch; requestHeaders is set in runVolley or runHttpsim, so this check must run after
         * one of them.
         */
        public boolean tidMatches(NetworkResponse apiResponse, String headerName) {
            if (apiResponse == null) {
                return false;
            }

            String expectedTid = requestHeaders.get(headerName);
            String actualTid = apiResponse.headers.get(headerName);

            return (!TextUtils.isEmpty(expectedTid) && !TextUtils.isEmpty(actualTid) && (expectedTid.equals(actualTid)));
        }

        @Override
        public void run() {
            // The simulator is used whenever the p2p override flag is set, except for request type
            // 1023, which always goes through Volley.
            if (Utils.p2pEnabledOverride && creator.getRequestType() != 1023) {
                runHttpsim();
            } else {
                runVolley();
            }
        }
    }
}
