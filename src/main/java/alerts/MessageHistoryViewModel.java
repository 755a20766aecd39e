/*
 * Turns alert message history held by the mobile alerts coordinator into NotificationMessage items
 * and pushes them, or error dialogs, to a weakly held view. requestMessages asks the coordinator
 * for history from one week back. The coordinator answers through onMAISComplete or onMAISError,
 * and for MESSAGES status deliverMessages converts the cached messages with
 * buildNotificationMessage. Titles and bodies prefer server-supplied defaultText and otherwise
 * fill per-alert-type string templates from the message's data object. The instance registers with
 * the coordinator singleton on construction and stays registered until unregisterListener is
 * called.
 */
package alerts;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.model.datacontainer.message.Message;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinatorListener;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import app.mais.events.MAISErrorEvent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.MutableDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.SimpleArrayMap;
import listeners.MessageHistoryView;

public class MessageHistoryViewModel implements MAISCoordinatorListener{
    private final static String TAG="MessageHistoryViewModel";
    /**
     * Used for event-name lookups; buildNotificationMessages returns an empty list when it is
     * null.
     */
    public final Context context;

    /**
     * Maps action indexes to static navigation targets; getTransferActionIndex returns 1, the key
     * under which TRANSFERS is stored.
     */
    public final SimpleArrayMap<Integer, StaticNavigationItem> navigationItems;

    /**
     * Held weakly so this model does not keep a discarded view alive; it is null until attachView
     * and again after clearView, and every view update is skipped while it or its referent is
     * null.
     */
    public WeakReference<MessageHistoryView> viewRef;


    public MessageHistoryViewModel(Context context){
        // The coordinator keeps this reference until unregisterListener runs, so the two calls
        // must be paired to stop callbacks to a discarded model.
        MAISCoordinator.getInstance().addListener(this);
        this.viewRef = null;
        this.context = context;
        this.navigationItems = createNavigationItems();
    }

    public final SimpleArrayMap<Integer, StaticNavigationItem> createNavigationItems(){
        SimpleArrayMap<Integer, StaticNavigationItem> result = new SimpleArrayMap<>();
        // Only one entry exists, so getNavigationItem returns null for any other index, including
        // the 0 that getTransferActionIndex returns when no transfer action is found.
        result.put(1, StaticNavigationItem.TRANSFERS);
        return result;
    }

    public void unregisterListener()
    {
        MAISCoordinator.getInstance().removeListener(this);
    }

    /**
     * Creates notification messages from the message history items
     *
     * @param messages List of message history items
     * @return List of notification messages which have an internal representation of a push message
     */
    public List<NotificationMessage> buildNotificationMessages(List<Message> messages){
        List<NotificationMessage> result = new ArrayList<>();

        // Messages fall into two broad categories depending on the "alertType" parameter:
        // 1. The enumerated data types with parameters defined in the client
        // 2. The user entered text to display directly as provided by the server
        if (context != null) {
            // Messages whose conversion yields null, because title and body are both empty or a
            // JSON error occurred, are dropped, so the result may be shorter than the input.
            for (Message message : messages) {
                NotificationMessage notificationMessage = buildNotificationMessage(message);
                if (notificationMessage != null) {
                    result.add(notificationMessage);
                }
            }
        }
        return result;
    }

    /**
     * Building a Notification Message, which is an internal representation of a push message
     *
     * @param message is Message object
     * @return Message history item is converted into a notification message for viewing
     */
    public final NotificationMessage buildNotificationMessage(Message message) {
        NotificationMessage result = null;
        try {
            // The title and body builders each catch their own JSON errors and return possibly
            // empty strings instead of throwing.
            JSONObject jsonObject = message.getJsonValue();

            String timestamp = message.getSentDateTime();
            String title = buildMessageTitle(jsonObject);
            String body = buildMessageBody(jsonObject);

            // A message is kept if either part has text; buildMessageBody already falls back to
            // the title when its own result is empty, so a kept message may show identical title
            // and body.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
                Utils.logDebug(TAG, "Both title and body of the NotificationMessage are empty so message is skipped.");
            } else {
                // The same title and body feed both the list entry (category and text) and the
                // detail dialog.
                result = new NotificationMessage(AppConstants.MessageTypeEnum.ALERT, timestamp);
                result.setNotificationCategory(title);
                result.setNotificationText(body);
                result.setNotificationDialogTitle(title);
                result.setNotificationDialogText(body);
                result.setUnreadState(message.isUnread());

                // Actions are parsed only when a data object exists; otherwise the action list and
                // button text stay unset on the message.
                if (jsonObject.has("data")) {
                    ArrayList<String> actionList = parseActions(jsonObject);
                    result.setNotificationAlertActions(actionList);
                    // Yields "Transfer" or an empty string, so the dialog button text is blank
                    // when no transfer action is present.
                    result.setNotificationDialogActionButtonText(findTransferAction(actionList));
                }
            }

        } catch (JSONException e) {
            Utils.logDebug(TAG, "JSON Exception in createNotificationMessage");
        }
        return result;
    }

    public final ArrayList<String> parseActions(JSONObject jsonObject) {
        ArrayList<String> result = new ArrayList<>();
        try {
            if (jsonObject.has("data")) {
                // Since the list is returned after the catch, a JSON error partway through keeps
                // the actions read before it.
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("actions")) {
                    JSONArray actions = data.getJSONArray("actions");
                    for (int i = 0; i < actions.length(); i++) {
                        result.add(actions.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            Utils.logDebug(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Check through the string array for transfer actions
     * @param actions list of notification / alert type actions
     * @return a string of the action that is transferrable
     */
    public final String findTransferAction(ArrayList<String> actions) {

        for (int i = 0; i < actions.size(); i++) {
            String action = actions.get(i);
            // Matching ignores case, but the returned value is always "Transfer"; for example,
            // actions ["Dismiss", "transfer"] yield "Transfer".
            if (actions.get(i).equalsIgnoreCase("Transfer")) {
                return "Transfer";
            }
        }
        return "";
    }

    /**
     * Check through the string array for transfer actions
     * @param message object with actions
     * @return 1 if the message has a transfer action, otherwise 0
     */
    public int getTransferActionIndex(NotificationMessage message) {
        ArrayList<String> actions = message.getNotificationAlertActions();
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                // Case-insensitive like findTransferAction; a null action list gives 0.
                if (actions.get(i).equalsIgnoreCase("Transfer")) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Call back method when the MAISCoordinator responds
     *
     * @param status MAISEnum
     * @param message String
     */
    @Override
    public void onMAISComplete(MAISCoordinator.MAISEnum status, String message) {
        Utils.logDebug(TAG, "onMAISComplete " + status);

        // Callbacks for statuses other than MESSAGES are only logged.
        if (status == MAISCoordinator.MAISEnum.MESSAGES) {
            deliverMessages();
        }
    }

    /**
     * Display the correct error type depending on what the Mobile Alerts Service returns
     *
     * @param status MAISEnum
     * @param error MAISErrorEvent
     */
    @Override
    public void onMAISError(MAISCoordinator.MAISEnum status, MAISErrorEvent error) {
        Utils.logDebug(TAG, "onMAISError " + status);
        if (status == MAISCoordinator.MAISEnum.MESSAGES) {
            // Errors for other statuses are only logged and never reach the view.
            showError(error.getResponseErrorType());
        }
    }

    /**
     * Display the correct information depending on what the Mobile Alerts service returned
     *
     * @param error is a value in NotificationResponseErrorEnum
     */
    public void showError(NotificationResponseErrorEnum error) {
        if (this.viewRef != null) {
            MessageHistoryView view = this.viewRef.get();
            if (view != null) {
                // Missing-connection and general network errors use different titles and texts;
                // anything unmatched, including a null error, falls through to the
                // service-unavailable dialog.
                if (NotificationResponseErrorEnum.NO_CONNECTION_ERROR == error) {
                    String errorTitle = Utils.getStringOrNull(R.string.error_dialog_title);
                    String errorMessage = "" + Utils.getStringOrNull(R.string.AlertMessage_NetworkErrorInternet);
                    view.showErrorDialog(errorTitle, errorMessage);
                } else if (NotificationResponseErrorEnum.NETWORK_ERROR == error) {
                    String errorTitle = Utils.getStringOrNull(R.string.AlertTitle_NetworkError);
                    String errorMessage = "" + Utils.getStringOrNull(R.string.AlertMessage_NetworkError);
                    view.showErrorDialog(errorTitle, errorMessage);
                } else if (NotificationResponseErrorEnum.AUTH_FAILURE == error) {
                    // Authentication failures are handed to the view instead of shown as a dialog.
                    view.showAuthFailure();
                } else {
                    String errorTitle = Utils.getStringOrNull(R.string.error_dialog_title);
                    String errorMessage = "" + Utils.getStringOrNull(R.string.notification_service_unavailable);
                    view.showErrorDialog(errorTitle, errorMessage);
                }
            }
        }
    }



    /**
     * Get messages from Mobile Alerts
     */
    public void requestMessages(boolean showPopupErrorDialogs){
        String encodedDate = getEncodedDateFilter();
        // The popup flag is passed straight through; the outcome arrives later through
        // onMAISComplete or onMAISError, not as a return value.
        MAISCoordinator.getInstance().messageHistory(encodedDate, showPopupErrorDialogs);


    }

    /**
     * Get the  date filter of a week ago as Encoded
     *
     * @return String
     */
    public String getEncodedDateFilter() {
        String encodedURL = "";
        // MutableDateTime starts at the current instant in the default time zone; moving it back
        // seven days gives the start of the history window.
        MutableDateTime mDate = new MutableDateTime();
        mDate.addDays(-7);
        String date = mDate.toString("yyyy-MM-dd'T'HH:mm:ss-Z");
        Utils.logDebug(TAG, "Get messages using date: " + date);
        try {
            // Encoding makes the timestamp usable in a query string, for example colons become %3A
            // and a plus sign in the zone offset becomes %2B; if encoding fails the method returns
            // an empty string.
            encodedURL = URLEncoder.encode(date, "UTF8");
            Utils.logDebug(TAG, "Get messages using date: " + date);
        } catch (UnsupportedEncodingException e) {
            Utils.logDebug(TAG, "Failed encoding using date: " + date);
        }
        return encodedURL;
    }

    /**
     * Give the message body a response to be displayed
     * @param jsonObject to parse with string builder
     * @return response
     */
    public final String buildMessageBody(JSONObject jsonObject) {

        String body = "";
        try {
            // Prefer the text supplied in the defaultText attribute of the json
            if (jsonObject.has("defaultText")) {
                // getString throws when defaultText has no body, and the catch below then returns
                // the still-empty body directly, skipping the title fallback at the end.
                JSONObject defaultTextObject = jsonObject.getJSONObject("defaultText");
                body = defaultTextObject.getString("body");
            }

            if (TextUtils.isEmpty(body)) {
                // The template path requires alertType; if it is absent, the JSON error ends in
                // the catch with an empty result.
                String alertType = jsonObject.getString("alertType");
                EventTypeEnum eventType = EventTypeEnum.fromString(alertType);
                // A missing data object is replaced by an empty one, so each case's has() checks
                // simply fail and leave the body empty instead of throwing.
                JSONObject data = jsonObject.has("data")
                        ? jsonObject.getJSONObject("data")
                        :new JSONObject();

                // Each case fills its template only when all of its fields are present and
                // non-empty; otherwise the body stays empty and later falls back to the title.
                // Argument order must match the placeholders in the string resource.
                switch (eventType) {

                    case LOWBAL:
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("balance") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("balance"))) {
                            // For example, nickname "Checking", number "x1234" and balance "10.00"
                            // fill the template's three placeholders in that order.
                            body = String.format(Utils.getStringOrNull(R.string.low_balance_text),
                                    data.getString("accountNickName"),
                                    data.get("displayAccountNumber"),
                                    data.getString("balance"));

                        }
                        break;
                    case HIGHBAL:
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("balance") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("balance"))) {
                            body = String.format(Utils.getStringOrNull(R.string.high_balance_text),
                                    data.getString("accountNickName"),
                                    data.get("displayAccountNumber"),
                                    data.getString("balance"));
                        }
                        break;
                    case PERBAL:
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("balance") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("balance"))) {
                            body = String.format(Utils.getStringOrNull(R.string.per_balance_text),
                                    data.getString("accountNickName"),
                                    data.get("displayAccountNumber"),
                                    data.getString("balance"));
                        }
                        break;
                    case CHECKCLR:
                        if (data.has("checkId") &&
                                data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber"))&&
                                !TextUtils.isEmpty(data.getString("checkId"))) {
                            // Here the check identifier comes first, then nickname and account
                            // number, unlike the balance alerts.
                            body = String.format(Utils.getStringOrNull(R.string.check_clear_text),
                                    data.getString("checkId"),
                                    data.get("accountNickName"),
                                    data.getString("displayAccountNumber"));
                        }
                        break;
                    case PAYDUE:
                        if (data.has("paymentAmount") &&
                                data.has("accountNickName") &&
                                data.has("displayAccountNumber")&&
                                data.has("paymentDueDate") &&
                                !TextUtils.isEmpty(data.getString("paymentAmount"))&&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("paymentDueDate"))) {
                            // The due-payment template takes four values ending with the due date;
                            // the overdue case below uses the same first three without a date.
                            body = String.format(Utils.getStringOrNull(R.string.loan_pay_due_text),
                                    data.getString("paymentAmount"),
                                    data.getString("accountNickName"),
                                    data.getString("displayAccountNumber"),
                                    data.getString("paymentDueDate"));
                        }
                        break;
                    case PAYOVERDUE:
                        if (data.has("paymentAmount") &&
                                data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                !TextUtils.isEmpty(data.getString("paymentAmount")) &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber"))) {
                            body = String.format(Utils.getStringOrNull(R.string.loan_pay_over_due_text),
                                    data.getString("paymentAmount"),
                                    data.getString("accountNickName"),
                                    data.getString("displayAccountNumber"));
                        }
                        break;
                    case PRSNL:
                        if (data.has("displayAccountNumber") &&
                                data.has("userMessage") &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber"))&&
                                !TextUtils.isEmpty(data.getString("userMessage"))) {
                            // Personal reminders show the account number and the user's own
                            // message text.
                            body = String.format(Utils.getStringOrNull(R.string.personal_reminder_text),
                                    data.getString("displayAccountNumber"),
                                    data.getString("userMessage"));
                        }
                        break;
                    case MATURE:
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                data.has("maturityDate") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber")) &&
                                !TextUtils.isEmpty(data.getString("maturityDate"))) {
                            body = String.format(Utils.getStringOrNull(R.string.mature_text),
                                    data.getString("accountNickName"),
                                    data.getString("displayAccountNumber"),
                                    data.getString("maturityDate"));
                        }
                        break;
                    case LRGWDRWL:
                    case LRGDPST:
                        // Both large-transaction types share the same field checks and differ only
                        // in the template chosen here.
                        String message = (eventType== EventTypeEnum.LRGWDRWL) ?
                                Utils.getStringOrNull(R.string.large_withdrawal_text) :
                                Utils.getStringOrNull(R.string.large_deposit_text);
                        if (data.has("accountNickName") &&
                                data.has("displayAccountNumber") &&
                                !TextUtils.isEmpty(data.getString("accountNickName")) &&
                                !TextUtils.isEmpty(data.getString("displayAccountNumber"))){
                            // This could be a list of transactions, each one is appended on its own line
                            if(data.has("transactions")) {
                                body = String.format(message,
                                        data.getString("accountNickName"),
                                        data.getString("displayAccountNumber"));

                             // Each transaction line is "description value" after a newline, so
                             // two transactions add two lines such as "Deposit 50.00". A
                             // transaction missing either key throws into the catch, which returns
                             // the header without any transaction lines.
                             JSONArray transactions = data.getJSONArray("transactions");
                             // Build the message body for each transaction
                                StringBuilder sb = new StringBuilder(body);
                                for(int index=0; index < transactions.length(); index++){
                                    JSONObject transaction = transactions.getJSONObject(index);
                                    String transactionInfo = transaction.getString("description")+ " " +transaction.getString("value");
                                    sb.append("\n");
                                    sb.append(transactionInfo);
                                }
                                body = sb.toString();
                            }
                            else{
                                body = String.format(message,
                                        data.getString("accountNickName"),
                                        data.getString("displayAccountNumber"));
                            }
                        }
                        break;
                    default:
                        // Event types without a case get a generic event name rather than an empty
                        // body.
                        body = Utils.getStringOrNull(R.string.notifications_event_name);
                        break;
                }
            }

        } catch (JSONException e) {
            Utils.logDebug(TAG, "JSON Exception in getMessageBody");
            return body;
        }

        // Reached only when no JSON error occurred; an empty body takes the title text so the
        // message still has something to show.
        if(TextUtils.isEmpty(body)){
            body = buildMessageTitle(jsonObject);
        }

        return body;
    }

    /**
     * Give the message object a title response to be displayed
     * @param jsonObject to parse string builder
     * @return response
     */
    public final String buildMessageTitle(JSONObject jsonObject) {
        String title ="";
        try {
            // Prefer the text supplied in the defaultText attribute of the json
            if(jsonObject.has("defaultText")){
                JSONObject defaultTextObject = jsonObject.getJSONObject("defaultText");
                // optString gives an empty string rather than throwing when title is absent, so
                // such a defaultText still falls through to the event-type name.
                title = defaultTextObject.optString("title");
            }

            if(TextUtils.isEmpty(title)){
                //  Type of the event
                String alertTypeValue = jsonObject.getString("alertType");
                EventTypeEnum eventTypeEnum = EventTypeEnum.fromString(alertTypeValue);
                // Temporary object to pick up other information based on the type of event
                JSONObject tempJSON = jsonObject.optJSONObject("data");

                if (eventTypeEnum == EventTypeEnum.PRSNL) {
                    //  Handling the case based on the alert type
                    if (jsonObject.getJSONObject("data").has("accountNickName") &&
                            !TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("accountNickName"))) {
                        // if the item contains a nickname, it is put into the event name
                        String template = AlertSubscriptionManager.getEventName(EventTypeEnum.fromString(alertTypeValue),
                                context);
                        // The event-name template takes the nickname as its only argument; without
                        // a nickname a fixed alternative name is used instead.
                        title = String.format(template,tempJSON.getString("accountNickName"));
                    } else {

                        title = Utils.getStringOrNull(R.string.notifications_prsnl_name_alt);
                    }
                } else {
                    // Every other type uses the event name from AlertSubscriptionManager, looked
                    // up with this model's context.
                    title = AlertSubscriptionManager.getEventName(EventTypeEnum.fromString(alertTypeValue),context);
                }
            }
        } catch (JSONException e) {
            Utils.logDebug(TAG, "JSON Exception in getMessageTitle");
        }
        return title;
    }

    public Item getNavigationItem(int actionType) {
        // Indexes without an entry return null without consulting the navigation manager.
        StaticNavigationItem internalItem = this.navigationItems.get(actionType);
        if (internalItem != null){
            return NavigationManager.INSTANCE.findItemById(internalItem.getId());
        }
        return null;
    }
    public void clearView() {
        // Later callbacks become no-ops for the view, but the coordinator listener stays
        // registered.
        this.viewRef = null;
    }

    /**
     * Display the stored messages in the view
     */
    public void deliverMessages() {
        if (viewRef != null){
            MessageHistoryView view = viewRef.get();
            if (view != null){
                // Reads the coordinator's stored messages at call time, so it can also be called
                // directly to redisplay messages already fetched.
                view.showMessages(buildNotificationMessages(MAISCoordinator.getInstance().getMessages()));
            }
        }
    }

    public void attachView(MessageHistoryView view) {
        // Replaces any previously attached view.
        this.viewRef = new WeakReference<>(view);
    }
}
