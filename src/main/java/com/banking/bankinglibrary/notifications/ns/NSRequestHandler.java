/*
 * Turns one NSRequest into background work and reports the result to the request's listener or to
 * a typed callback. dispatch switches on the request type. Get, create, update and delete
 * destination go over HTTP through sendRequest, with a callback that holds the processor weakly.
 * Find, find by GCM token, sync, convert and remove tracking run in a ProcessEventTask on the
 * AsyncTask thread pool. When building or sending a create, update or delete request throws, the
 * exception goes to a ProcessEventTask, which reports it as a parse error event. cancel stops
 * whichever of the two task kinds is stored.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.helper.XmlStringWriter;
import com.banking.bankinglibrary.notifications.ns.event.NSErrorEvent;
import com.banking.bankinglibrary.notifications.ns.event.NSParseErrorEvent;
import com.banking.bankinglibrary.notifications.ns.exception.NSParserException;
import com.banking.bankinglibrary.notifications.ns.exception.NSProcessException;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.httpsim.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callbacks.CreateDestinationCallback;
import callbacks.DeleteDestinationCallback;
import callbacks.GetDestinationsCallback;
import callbacks.UpdateDestinationCallback;
import events.DestinationFoundEvent;
import events.TrackingRemovedEvent;
import events.TrackingSyncedEvent;
import http.HttpCallback;
import http.HttpRequest;
import http.HttpRequest2;
import com.android.volley.NetworkResponse;
import com.android.volley.Header;
import push.FcmTokenUtils;
import app.notifications.ConvertGcmTrackingRequest;
import app.notifications.CreateDestinationRequest;
import app.notifications.DeleteDestinationRequest;
import app.notifications.FindDestinationRequest;
import app.notifications.FindGcmDestinationRequest;
import app.notifications.GetDestinationsRequest;
import app.notifications.NSRequest;
import app.notifications.RemoveTrackingRequest;
import app.notifications.SyncTrackingRequest;
import app.notifications.UpdateDestinationRequest;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Handles Notification Service requests
 */
public class NSRequestHandler {
    
    /**
     * Weak, so a pending request does not keep a finished processor alive. It is passed unchanged
     * to each HTTP callback.
     */
    public final WeakReference<NSProcessor> processorRef;
    /**
     * Last ProcessEventTask started. Each start method overwrites it, so one handler serves one
     * request.
     */
    public ProcessEventTask currentTask;
    /**
     * Set only when sendRequest takes the Utils.p2pEnabledOverride path.
     */
    public HttpRequestTask httpTask;
    
    /**
     * Does the non-HTTP work for a request on a pool thread and calls the request's listener from
     * that thread.
     */
    public static class ProcessEventTask extends android.os.AsyncTask<NSEventEnum, Void, Void> {
        
        public final NSRequest request;
        /**
         * Exception reported by the create, update and delete cases. It must be set through
         * setError before the task runs; otherwise null is passed as the error.
         */
        public Exception error;
        
        public ProcessEventTask(NSRequest request) {
            this.request = request;
        }
        
        @Override
        public Void doInBackground(NSEventEnum... eventTypes) {

            // Only the first argument is read; each start method passes exactly one event type.
            // GET_DESTINATIONS has no case here and does nothing.
            switch(eventTypes[0]) {
                case FIND_DESTINATION:
                    FindDestinationRequest findReq = (FindDestinationRequest) request;
                    try {
                        // A failed find is reported as a plain NSErrorEvent. On success the event
                        // carries whatever destination the coordinator returned.
                        Destination dest = NSCoordinator.getOrCreateInstance()
                                .findDestination(findReq.getDestinationId(), findReq.getSourceId());
                        findReq.getListener().onSuccess(new DestinationFoundEvent(NSEventEnum.FIND_DESTINATION, dest));
                    } catch (NSProcessException e) {
                        findReq.getListener().onError(new NSErrorEvent(NSEventEnum.FIND_DESTINATION));      
                    }
                    break;
                case CREATE_DESTINATION:
                    // The create, update and delete cases only ever report failure. In this class
                    // they are reached only from the catch blocks of the matching start methods,
                    // after setError.
                    request.getListener().onError(new NSParseErrorEvent(NSEventEnum.CREATE_DESTINATION, 
                            NotificationResponseErrorEnum.PARSE_ERROR, new NSParserException(NSEventEnum.CREATE_DESTINATION, error)));
                    break;
                case UPDATE_DESTINATION:
                    request.getListener().onError(new NSParseErrorEvent(NSEventEnum.UPDATE_DESTINATION, 
                            NotificationResponseErrorEnum.PARSE_ERROR, new NSParserException(NSEventEnum.UPDATE_DESTINATION, error)));             
                    break;
                case SYNC_TRACKING:
                    SyncTrackingRequest defaultReq = (SyncTrackingRequest)request;
                    // Whether registering the token succeeds, using the request's event id,
                    // timestamp and enabled flag, decides which listener method is called.
                    if (FcmTokenUtils.registerUserToken(defaultReq.getEventId(), defaultReq.getTimestamp(), defaultReq.isEnabled())) {
                        defaultReq.getListener().onSuccess(new TrackingSyncedEvent(NSEventEnum.SYNC_TRACKING));
                    } else {
                        defaultReq.getListener().onError(new NSErrorEvent(NSEventEnum.SYNC_TRACKING));
                    }
                    break;
                case DELETE_DESTINATION:
                    request.getListener().onError(new NSParseErrorEvent(NSEventEnum.DELETE_DESTINATION, 
                            NotificationResponseErrorEnum.PARSE_ERROR, new NSParserException(NSEventEnum.DELETE_DESTINATION, error)));
                    break;
                case FIND_GCM_DESTINATION:
                    FindGcmDestinationRequest findGcmReq = (FindGcmDestinationRequest) request;
                    try {
                        Destination dest = NSCoordinator.getOrCreateInstance()
                                .findPushDestination(findGcmReq.getGcmToken());
                        findGcmReq.getListener().onSuccess(new DestinationFoundEvent(NSEventEnum.FIND_GCM_DESTINATION, dest));
                    } catch (NSProcessException e) {
                        findGcmReq.getListener().onError(new NSErrorEvent(NSEventEnum.FIND_DESTINATION));      
                    }
                    break;
                case CONVERT_GCM_TRACKING:
                    ConvertGcmTrackingRequest convertReq = (ConvertGcmTrackingRequest) request;
                    String fiId = convertReq.getGcmToken();
                    long alertId = convertReq.getTimestamp();
                    // The stored alert id is cleared before registering again with enabled false.
                    // Both outcomes are reported under SYNC_TRACKING, so listeners see a
                    // conversion as a sync.
                    FcmTokenUtils.clearUserAlertId();
                    if(FcmTokenUtils.registerUserToken(fiId, alertId, false)) {
                        convertReq.getListener().onSuccess(new TrackingSyncedEvent(NSEventEnum.SYNC_TRACKING));
                    } else {
                        convertReq.getListener().onError(new NSErrorEvent(NSEventEnum.SYNC_TRACKING));
                    }
                    break;
                case REMOVE_TRACKING:
                    RemoveTrackingRequest removeReq = (RemoveTrackingRequest) request;
                    // Whether clearing the stored FCM tracking succeeds picks the listener call.
                    // NSDeleteProcessor treats the success as the end of its run.
                    if(FcmTokenUtils.clearUserFcmTracking()) {
                        removeReq.getListener().onSuccess(new TrackingRemovedEvent(NSEventEnum.REMOVE_TRACKING));
                    } else {
                        removeReq.getListener().onError(new NSErrorEvent(NSEventEnum.REMOVE_TRACKING));
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
        
        public void setError(Exception error) {
            this.error = error;
        }
    }
    
    /**
     * Serves an HTTP request by asking the com.di.httpsim Parser for a Response. It then
     * repackages that Response as a Volley NetworkResponse for the callback.
     */
    public static class HttpRequestTask extends AsyncTask<Void, Void, Void> {
        
        public final HttpRequest request;
        public final Map<String, String> headers;
        public final String requestBody;
        public final HttpCallback<String> callback;
        
        public HttpRequestTask(HttpRequest request, Map<String, String> headers, String requestBody, HttpCallback<String> callback) {
            this.request = request;
            this.headers = headers;
            this.requestBody = requestBody;
            this.callback = callback;
        }
        
        @Override
        public Void doInBackground(Void... params) {
            try {
                // The request line is built from the method and the path left after removing the
                // base_url resource. For example, with base_url B, URL B + "ns/x" and method GET,
                // uri is "GET /ns/x HTTP/1.1".
                String path = request.getUrl().replace(Utils.getStringOrNull(R.string.base_url), "");
                String uri = request.getMethod() + " /" + path + " HTTP/1.1";
                Response response = Parser.getInstance().getResponse(uri, headers, requestBody);
                byte[] bodyBytes = null;
                // An empty or null body stays null rather than becoming an empty array. Non-empty
                // text is encoded with the platform default charset.
                if (!TextUtils.isEmpty(response.getBody())) {
                    bodyBytes = response.getBody().getBytes();
                }
                Map<String,String> headerMap = response.getHeaders();
                List<Header> headers = new ArrayList<>(headerMap.size());
                for(Map.Entry<String,String> entry: headerMap.entrySet()) {
                    headers.add(new Header(entry.getKey(), entry.getValue()));
                }
                // notModified is false and the network time is the current time. The header map
                // becomes a list of Volley Header entries.
                NetworkResponse resp = new NetworkResponse(response.getStatusCode(), bodyBytes, false, 
                        System.currentTimeMillis(), headers);
                HttpRequest2.deliver(resp, callback);
            } catch(Exception e) {
                Utils.logError("NSRequestHandler", "Failed to execute httpsim request", e);
                // Any failure, including a null Response or header map, is reported through
                // onError with a null error.
                callback.onError(null);
            } 
            
            return null;
        }
    }
    
    /**
     * The request this handler sends; its type selects the start method in dispatch.
     */
    public NSRequest request;

    /**
     * Creates a handler that dispatches the given request for the processor.
     * This class is used by various processors to connect to NS.
     */
    public NSRequestHandler(NSRequest request, NSProcessor processor) {
        this.request = request;
        this.processorRef = new WeakReference<>(processor);
        currentTask = null;
        httpTask = null;
    }

    public void dispatch() {

        // Unknown types fall to default and start nothing, so no callback fires for them.
        switch (request.getType()) {

            case GET_DESTINATIONS:
                startGetDestinations((GetDestinationsRequest) request);
                break;
            case FIND_DESTINATION:
                startFindDestination((FindDestinationRequest) request);
                break;
            case CREATE_DESTINATION:
                startCreateDestination( (CreateDestinationRequest) request);
                break;
            case UPDATE_DESTINATION:
                startUpdateDestination( (UpdateDestinationRequest) request);
                break;
            case SYNC_TRACKING:
                startSyncTracking((SyncTrackingRequest) request);
                break;
            case DELETE_DESTINATION:
                startDeleteDestination((DeleteDestinationRequest) request);
                break;
            case FIND_GCM_DESTINATION:
                startFindGcmDestination((FindGcmDestinationRequest) request);
                break;
            case CONVERT_GCM_TRACKING:
                startConvertGcm((ConvertGcmTrackingRequest) request);
                break;
            case REMOVE_TRACKING:
                startRemoveTracking((RemoveTrackingRequest) request);
                break;
            default:
                break;
        }
    }

    public final void startFindDestination(FindDestinationRequest request) {
        currentTask = new ProcessEventTask(request);
        // The local request types run on the thread pool executor, so they do not queue behind
        // other AsyncTasks on the serial default executor.
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.FIND_DESTINATION);
    }
    
    public final void startFindGcmDestination(FindGcmDestinationRequest request) {
        currentTask = new ProcessEventTask(request);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.FIND_GCM_DESTINATION);
    }
    
    public final void startSyncTracking(SyncTrackingRequest request) {
        currentTask = new ProcessEventTask(request);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.SYNC_TRACKING);        
    }
    
    public final void startRemoveTracking(RemoveTrackingRequest request) {
        currentTask = new ProcessEventTask(request);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.REMOVE_TRACKING);        
    }
    
    public final void startConvertGcm(ConvertGcmTrackingRequest request) {
        currentTask = new ProcessEventTask(request);
        currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.CONVERT_GCM_TRACKING);        
    }
    
    public final void startCreateDestination(CreateDestinationRequest request) {
        try {
            // The destination is wrapped in a one-element DestinationList because toXml only takes
            // the list form.
            DestinationList createDest = new DestinationList();
            createDest.add(new Destination(request.getContactInfo(), request.getName(),
                    request.getDeviceType(), request.getProtocol(), request.getPlatform()));
            
            String bodyContent = toXml(createDest);
            sendRequest("NS_CREATE_DESTINATION", request.getApiCall(), request.getHeaders()
                    , bodyContent, new CreateDestinationCallback(request, processorRef));
        } catch (Exception e) {
            // Serialization or send failures skip HTTP. They go to a ProcessEventTask holding the
            // exception, which reports a CREATE_DESTINATION parse error to the listener.
            currentTask = new ProcessEventTask(request);
            currentTask.setError(e);
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.CREATE_DESTINATION);
        }        
    }
    
    public final void startGetDestinations(GetDestinationsRequest request) {
        // There is no catch here, so an exception from sendRequest is not handled here and reaches
        // the caller of dispatch.
        sendRequest("NS_GET_DESTINATIONS", request.getApiCall(), request.getHeaders(),
                 "", new GetDestinationsCallback(request, processorRef));
    }
    
    public final void startDeleteDestination(DeleteDestinationRequest request) {
        try {
            // The empty body means no body is set on the HttpRequest2 path.
            sendRequest("NS_DELETE_DESTINATION", request.getApiCall(), request.getHeaders(), "", new DeleteDestinationCallback(request, processorRef));
        } catch (Exception e) {
            currentTask = new ProcessEventTask(request);
            currentTask.setError(e);
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.DELETE_DESTINATION);
        }        
    }
    
    public final void startUpdateDestination(UpdateDestinationRequest request) {
        try {
            DestinationList destList = new DestinationList(); 
            destList.add(request.getDestination());
            String bodyContent = toXml(destList);
            sendRequest("NS_UPDATE_DESTIATION", request.getApiCall(), request.getHeaders()
                    , bodyContent, new UpdateDestinationCallback(request, processorRef));
        } catch (Exception e) {
            currentTask = new ProcessEventTask(request);
            currentTask.setError(e);
            currentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, NSEventEnum.UPDATE_DESTINATION);
        }        
    }
    
    public final void sendRequest(String type, HttpRequest request, Map<String, String> headers, 
            String postContent, HttpCallback<String> callback) {
        // Utils.p2pEnabledOverride routes the request to HttpRequestTask. Otherwise an
        // HttpRequest2 is set up on the shared request queue from HttpClientFactory.
        if(Utils.p2pEnabledOverride) {
            httpTask = new HttpRequestTask(request, headers, postContent, callback);
            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Context context = Utils.getAppContext();
            if(context != null) {
                HttpRequest2 httpRequest = new HttpRequest2(context, request, 
                        com.banking.bankinglibrary.notifications.helper.HttpClientFactory.getRequestQueue(context));
                httpRequest.setTag(type);
                httpRequest.setHeaders(headers);
                httpRequest.setContentType("application/xml; charset=UTF-8");
                httpRequest.setRetries(0);
                httpRequest.setTimeoutMs(30000);
                httpRequest.setShouldCache(false);
                // GET and DELETE pass an empty string, so only create and update attach an XML
                // body.
                if(!TextUtils.isEmpty(postContent)) {
                    httpRequest.setBody(postContent);
                }
                httpRequest.setCallback(callback);
            } else {
                Utils.logDebug("NSRequestHandler", "Canceling task with no context.");
                // Without an app context, the callback's onError runs right away on the calling
                // thread with a null error.
                callback.onError(null);
            }
        }
    }
    
    /**
     * Serializes with the Simple XML Persister into an XmlStringWriter and returns its buffered
     * text. Any serializer exception propagates to the catch in the start method.
     */
    public static String toXml(DestinationList destList) throws Exception {

        XmlStringWriter sw = new XmlStringWriter();
        Serializer serializer = new Persister();
        serializer.write(destList, sw);
        return sw.getBuffer();
    }
    
    public void cancel() {
        Utils.logDebug("NSRequestHandler", "Stopping NSRequestHandler");
        if (currentTask != null) {
            // cancel(true) lets AsyncTask interrupt a running doInBackground. The fields are set
            // to null, so a second cancel only logs.
            currentTask.cancel(true);
            currentTask = null;
        }
        if(httpTask != null) {
            httpTask.cancel(true);
            httpTask = null;
        }
    }
}
