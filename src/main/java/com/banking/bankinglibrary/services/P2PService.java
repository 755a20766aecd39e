package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.request.beans.P2PAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactPutInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContactsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PContinuePaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PDataChangesInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFIInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PFailPaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentCancelInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentFeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentPostInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PPaymentsInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PUserInfoObj;
import com.banking.bankinglibrary.model.request.beans.P2PUserRiskStatusInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;

import listeners.P2PResponseListener;

import app.data.AppSession;

/**
 * This is a generalized P2P broker service for executing and managing multiple P2P
 * requests simultaneously.
 */
public class P2PService extends Service {

    /**
     * Key under which the client listener for the service responses is
     * looked up.
     */
    public static final long instanceId = System.currentTimeMillis();

    /**
     * A convenience id passed to the UI controller of the service when the
     * service has finished.
     */
    public long requestId;

    /**
     * Use a {@link LinkedBlockingQueue} to track the request types that have
     * been sent and are still waiting for a response.  Only one request of a
     * given type is sent per batch.
     */
    public final LinkedBlockingQueue<Integer> activeRequestTypes = new LinkedBlockingQueue<Integer>();

    /**
     * This is an internal queue for representing sets of requests sent to a
     * service.
     */
    public final LinkedBlockingDeque<List<P2PBaseInfoObj>> pendingBatches =
            new LinkedBlockingDeque<List<P2PBaseInfoObj>>();

    /**
     * The current customer's FI ID, used in all service requests.
     */
    public String fiId;

    /**
     * Set once a request has failed, so the service finishes when the active
     * requests are done.
     */
    public boolean finishPending;

    /**
     * The primary listener for the individual service requests that are
     * executed.
     */
    public class RequestResponseListener implements NetworkEventListener {

        public int requestType;
        public int priority;
        public Bundle data;

        /**
         * Create a new RequestResponseListener.
         * @param requestType   the request type of the request being made.
         * @param priority      the priority of the request
         * @param data          additional data about the request.
         */
        public RequestResponseListener (int requestType, int priority, Bundle data) {
            this.requestType = requestType;
            this.priority = priority;
            this.data = data;
        }

        /**
         * The default handling of a request's response.
         * @param msg  a {@link Message} received from the {@link NetworkService}
         *             with the request's response data.
         */
        @Override
        public void handleMessage(Message msg) {
            // mark the specific request as finished
            activeRequestTypes.remove(requestType);

            // handle the message as appropriate
            int error = msg.arg1;
            // Any arg1 other than 2002 is failure; arg1 is then rewritten to 2002 and the real
            // code is kept under p2p_key_request_error, so clients must read that key.
            if (error != 2002) {
                // mark the response as an error message
                msg.arg1 = 2002;

                // The response bundle is changed in place, so the extra keys also show in the
                // original Message.
                Bundle bundle = msg.getData();

                // add the specific error code to the message
                bundle.putInt("p2p_key_request_error", error);

                // add the request type to the message
                bundle.putInt("p2p_key_request_type", requestType);

                // add the request data to the message
                bundle.putBundle("p2p_key_request_bundle", data);

                // handle the response as a failure
                onRequestFailed(msg);
            } else {
                // mark the response as a success message
                msg.arg1 = 2001;

                // add the request data to the message
                msg.getData().putBundle("p2p_key_request_bundle", data);

                // handle the message as a generic response
                onRequestSucceeded(msg);
            }
        }
    }

    /**
     * Create a subclass instance of {@link P2PBaseInfoObj} based on the constant
     * request type given.  The appropriate FI ID and any available session
     * information is also set within the {@link P2PBaseInfoObj} object.
     * @param requestType the request type for a P2P request
     * @param data bundle data representing the data to send the server
     * @return  a {@link P2PBaseInfoObj} instance populated with all necessary
     *          request data, or null for an unknown request type.
     */
    public final P2PBaseInfoObj createRequest(int requestType, Bundle data) {
        // perform a simple factory method
        P2PBaseInfoObj request = null;
        // Some types use the fiId read in onCreate and others read the resource again; both come
        // from R.string.fiid.
        switch (requestType) {
            case 1032:
                request = new P2PUserInfoObj();
                request.setFIID(fiId);
                ((P2PUserInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                break;

            case 1043:
                request = new P2PDataChangesInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PDataChangesInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                request.setData(data);
                break;
            case 1056:
                request = new P2PUserRiskStatusInfoObj();
                request.setFIID(fiId);
                ((P2PUserRiskStatusInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                break;
            case 1033:
                request = new P2PFIInfoObj();
                request.setFIID(fiId);
                request.setProviderSessionId(getSessionId());
                break;
            case 1034:
                request = new P2PAccountsInfoObj();
                request.setFIID(fiId);
                ((P2PAccountsInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                break;
            case 1035:
                request = new P2PContactsInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PContactsInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PContactsInfoObj)request).setPageOffset(getContactCount());
                ((P2PContactsInfoObj)request).setPageLimit(getMaxContacts());
                ((P2PContactsInfoObj)request).setReturnTotalContactCount(true);
                break;
            case 1039:
                request = new P2PContactPostInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PContactPostInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PContactPostInfoObj)request).setData(data);
                break;
            case 1040:
                request = new P2PContactPutInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PContactPutInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PContactPutInfoObj)request).setData(data);
                break;
            case 1036:
                request = new P2PPaymentsInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PPaymentsInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PPaymentsInfoObj)request).setPageOffset(getPaymentCount());
                ((P2PPaymentsInfoObj)request).setPageLimit(100);
                ((P2PPaymentsInfoObj)request).setReturnTotalContactCount(true);
                break;
            case 1037:
                request = new P2PPaymentPostInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PPaymentPostInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PPaymentPostInfoObj)request).setData(data);
                break;
            case 1053:
                request = new P2PContinuePaymentPostInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PContinuePaymentPostInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PContinuePaymentPostInfoObj)request).setData(data);
                break;

            case 1041:
                request = new P2PPaymentCancelInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PPaymentCancelInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PPaymentCancelInfoObj)request).setData(data);
                break;

            case 1054:
                request = new P2PFailPaymentPostInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PFailPaymentPostInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PFailPaymentPostInfoObj)request).setData(data);
                break;

            case 1038:
                request = new P2PPaymentFeeInfoObj();
                request.setFIID(Utils.getStringOrNull(R.string.fiid));
                ((P2PPaymentFeeInfoObj)request).setFICustomerId(AppSession.getInstance().getCustomerGuid());
                request.setProviderSessionId(getSessionId());
                ((P2PPaymentFeeInfoObj)request).setData(data);
                break;
        }
        // Unknown request types give null, which enqueueRequests drops.
        return request;
    }

    /**
     * Create all of the individual requests that compose a set of requests,
     * pairing each request type with the {@link Bundle} at the same index.
     * These requests are then added as an organized set as a {@link List} of
     * {@link P2PBaseInfoObj}s.
     * @param requestTypes  an array of request types (ints)
     * @param requestData  an array of bundles
     */
    public final void enqueueRequests(int[] requestTypes, Bundle[] requestData) {
        // ensure the request type and data arrays are valid
        if (requestTypes == null
                || requestData == null
                || requestTypes.length <= 0
                || requestTypes.length != requestData.length) {
            // Mismatched, empty or null arrays queue nothing, so none of the requests are sent.
            return;
        }

        // create a list of requests to queue
        final List<P2PBaseInfoObj> requestQueue
                = new ArrayList<P2PBaseInfoObj>(requestTypes.length);
        for (int i = 0; i < requestTypes.length; i++) {
            // create the equivalent request info object
            final P2PBaseInfoObj request
                    = createRequest(requestTypes[i], requestData[i]);

            // if valid, queue it
            if (request != null) {
                requestQueue.add(request);
            }
        }

        // if we have requests to queue, then queue them
        if (requestQueue.size() > 0) {
            // A batch with no valid request is never queued.
            pendingBatches.add(requestQueue);
        }
    }

    /**
     * Take the first pending batch and send its requests.  Only one request per
     * request type is sent; the remaining requests are queued again at the
     * front of the pending batches.
     */
    public final void sendNextBatch() {
        if (!pendingBatches.isEmpty()) {
            // fetch the first request in the request queue
            final List<P2PBaseInfoObj> requestQueue = pendingBatches.remove();

            // create a list of requests whose type is already being sent, to
            // queue again
            final List<Integer> processed = new ArrayList<Integer>(requestQueue.size());
            final List<P2PBaseInfoObj> delayedRequests = new ArrayList<P2PBaseInfoObj>(requestQueue.size());
            for (P2PBaseInfoObj request : requestQueue) {
                // Duplicate types within a batch are held back, since activeRequestTypes removes
                // one entry per response.
                if (!processed.contains(request.getRequestType())) {
                    // add the request along with the specific request type to
                    // the list of active requests to send
                    processed.add(request.getRequestType());
                    // Must be added before startService so a fast response cannot find the set
                    // empty too early.
                    activeRequestTypes.add(request.getRequestType());

                    // register a listener for each request
                    AppSession.getInstance().addBaseInfo(request, request.getRequestId());
                    AppSession.getInstance().registerListener(request.getRequestId(),
                            new RequestResponseListener(request.getRequestType(), request.getPriority(), request.getData()));

                    // start the network request
                    final Intent i = new Intent(getApplicationContext(), NetworkService.class);
                    i.putExtra("requestId", request.getRequestId());
                    startService(i);
                } else {
                    delayedRequests.add(request);
                }
            }

            // add the delayed requests back to the front of the queue
            if (!delayedRequests.isEmpty()) {
                // Held-back requests go to the front so they run before later batches, in their
                // original order.
                pendingBatches.addFirst(delayedRequests);
            }
        }

    }

    /**
     * The primary handling of a failed request.  The message is sent to the
     * UI controller and the service finishes once the active requests are done.
     * @param msg  the failed request message.
     */
    public final synchronized void onRequestFailed(Message msg) {
        // send the error message to the client
        deliverResponse(msg);

        // mark that the entire process should finish, but wait for the current
        // batch of pending service requests to finish
        finishPending = true;
        // Once all active requests are answered, the service stops; it never sends another batch
        // after a failure.
        if (activeRequestTypes.isEmpty()) {
            // once completed, call for the service to be finished
            finishService();
        }
    }

    /**
     * This manages the completion of a collection of requests.  If the success
     * message is received and there are pending batches, then send the batch.
     * @param msg the success request set message.
     */
    public final synchronized void onRequestSucceeded(Message msg) {
        // send the success response (or a notification) to the client
        deliverResponse(msg);

        // when the current batch request is finished, begin the next batch if
        // possible
        if (activeRequestTypes.isEmpty()) {
            // finish the service as expected
            if (!finishPending) {
                // if we have a pending batch, send it
                sendNextBatch();

                // if there are no more pending requests to make, finish
                // processing
                if (activeRequestTypes.isEmpty() && pendingBatches.isEmpty()) {
                    // The service stops only when no batch was sent and nothing is left
                    // pending.
                    finishService();
                }
            } else {
                finishService();
            }
        }
    }

    /**
     * Get the number of contacts the user already has in their profile.
     * @return  the number of contacts already stored.  If there is no contact
     * data, then return 0.
     */
    public int getContactCount() {
        final P2PContactsDataContainer contactsData
                = (P2PContactsDataContainer)AppSession.getInstance().
                getDataContainer(P2PContactsDataContainer.class.getName());
        return (contactsData != null) ? contactsData.size() : 0;
    }

    /**
     * Get the maximum number of contacts the user can have in their profile.
     * @return  the maximum number of contacts to return, defaulting to 100.
     */
    public int getMaxContacts() {
        final P2PFIDataContainer fiData
                = (P2PFIDataContainer)AppSession.getInstance().
                getDataContainer(P2PFIDataContainer.class.getName());
        // Without FI data the page limit falls back to 100.
        return (fiData != null) ? fiData.getMaxNoOfContacts() : 100;
    }

    /**
     * Get the number of payments already loaded.
     * @return  the number of payments already stored.  If there is no payment
     * data, then return 0.
     */
    public int getPaymentCount() {
        final P2PPaymentsDataContainer paymentsData
                = (P2PPaymentsDataContainer)AppSession.getInstance().
                getDataContainer(P2PPaymentsDataContainer.class.getName());
        return (paymentsData != null) ? paymentsData.getPayments().size() : 0;

        }

    /**
     * Get the currently stored session identifier, if it has been set.  Many of
     * the subclasses need this value in generating requests.
     * @return  the session ID, or null if not previously stored.
     */
    public String getSessionId() {
        final P2PUserDataContainer userData
                = (P2PUserDataContainer)AppSession.getInstance().
                getDataContainer(P2PUserDataContainer.class.getName());
        return (userData != null) ? userData.getSessionId() : null;
    }

    /**
     * Route a response to the client that initiated the requests, or hold it
     * for later processing if the client is not listening.
     * @param msg the incoming response message.
     */
    public final void deliverResponse(Message msg) {
        // clone the message
        final Message msgCopy = new Message();
        msgCopy.arg1 = msg.arg1;
        msgCopy.arg2 = msg.arg2;
        // The copy shares the original's Bundle; only arg1 and arg2 are copied.
        msgCopy.setData(msg.getData());

        // if the client is still listening, handle the response now
        if (AppSession.getInstance().hasListener(instanceId)) {
            // Responses go to the client registered under instanceId, which is fixed when the
            // class loads; with none, they are stored in the session.
            AppSession.getInstance().getListener(instanceId).handleMessage(msgCopy);
        } else {
            // otherwise, hold the message for later processing
            AppSession.getInstance().addIncomingMessage(msgCopy);
        }
    }

    /**
     * The service has finished, so notify the client and stop the service.
     */
    public final void finishService() {
        // alert the client that the service has completed
        final AppSession session = AppSession.getInstance();
        if (session.hasListener(instanceId)) {
            final NetworkEventListener listener = session.getListener(instanceId);
            if (listener instanceof P2PResponseListener) {
                ((P2PResponseListener)listener).onRequestProcessingComplete(requestId);
            }
        }

        // requestId comes from the starting intent and is 0 if it was not given.
        stopSelf();
    }

    /**
     * Start the service, queue the requests passed to it and send the first
     * batch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final int result = super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            // set the service id, if provided
            requestId = intent.getLongExtra("p2p_service_requestid", 0);

            // get the list of bundles attached to the method call
            final int[] requestTypes = intent.getIntArrayExtra("p2p_service_requesttypes");

            if (requestTypes != null) {
                final Bundle[] requestData = new Bundle[requestTypes.length];
                for (int i = 0; i < requestTypes.length; i++) {
                    // they should always be indexed as strings
                    final Bundle data = intent.getBundleExtra(Integer.toString(i));
                    requestData[i] = data;
                }

                // queue the requests that have come in
                enqueueRequests(requestTypes, requestData);

                // send the next batch of data from the queue (the first item)
                sendNextBatch();
            }
        }

        return result;
    }

    /**
     * Not supported.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fiId = Utils.getStringOrNull(R.string.fiid);
    }

}
