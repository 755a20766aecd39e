/*
 * Holds a notification or scheduled-transfer subscription and maps it to and from XML through
 * Simple XML annotations. It is built from raw fields, copied from another instance, or converted
 * from a SubscriptionModel, with conditions and actions turned into key/value Entry lists. Readers
 * look up event-condition entries by key and action attributes by action name.
 * getScheduleRecurringTransferObject joins the TRNSFR action's attributes with the frequency
 * conditions into a transfer request. removeDestination changes the action list in place and drops
 * actions left with no destination.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.SubscriptionModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Utility class to represent a Subscription and augment access to the contained data.
 */
@Root(name = "Subscription", strict = false)
@NamespaceList({@Namespace(reference = "http://schema.provider.example/domain/banking/messaging/v1"),
        @Namespace(prefix = "ns2", reference = "http://schema.provider.example/fs/common/v2"),
        @Namespace(prefix = "ns3", reference = "http://schema.provider.example/domain/banking/Schedule/v1")})
@Order(elements = {"id", "fiId", "fiCustomerId", "eventTypeId", "createdDateTime", "status",
        "subscriptionEventConditionsMap", "subscriptionActions"})
public class Subscription extends BaseDataContainer {
    public static final String STATUS_ACTIVE = "A";
    // Looked up by name, case-insensitively; the readers here accept a null list and treat it as
    // having no actions.
    @ElementList(name = "subscriptionActions", required = false)
    private List<SubscriptionAction> mActions;
    @Element(name = "id", required = false)
    private String mId;
    @Element(name = "fiId")
    private String mFiId;
    @Element(name = "fiCustomerId")
    private String mFiCustomerId;
    @Element(name = "eventTypeId")
    private String mEventTypeId;
    // getEventConditions returns null when this is null, but getEventConditionEntry reads it
    // directly, so that method needs it set.
    @Element(name = "subscriptionEventConditionsMap", required = false)
    private EventConditions mEventConditions;
    @Element(name = "status", required = false)
    private String mStatus;
    @Element(name = "createdDateTime", required = false)
    private String mCreatedDateTime;
    @Element(name = "fulfillment", required = false)
    private Fulfillment mFulfillment;
    @Element(name = "updateDateTime", required = false)
    private String mUpdateDateTime;

    // Passes a null id, for a subscription that has no server id yet.
    public Subscription(final String fiId,
                        final String fiCustomerId,
                        final String eventTypeId,
                        final List<Entry> entries,
                        final List<SubscriptionAction> actions) {
        this(null, fiId, fiCustomerId, eventTypeId, entries, actions);
    }

    // Starts with an empty action list; the event conditions stay null until they are set.
    public Subscription(){
        mActions = new ArrayList<SubscriptionAction>();
    }

    // The entries list is wrapped, not copied, and a null list becomes an empty one. The actions
    // list is stored by reference, so later changes made by the caller show up here.
    public Subscription(final String id,
                        final String fiId,
                        final String fiCustomerId,
                        final String eventTypeId,
                        final List<Entry> entries,
                        List<SubscriptionAction> actions) {
        mId = id;
        mFiId = fiId;
        mFiCustomerId = fiCustomerId;
        mEventTypeId = eventTypeId;
        mEventConditions = new EventConditions(entries);
        mActions = actions;
    }

    // Makes deep copies of the entries and actions, so edits to the copy leave the source
    // unchanged. Status, created date, fulfillment and update time are not carried over. The
    // source must have non-null conditions and actions, because the copy helpers call size() on
    // them.
    public Subscription(final Subscription subscription) {
        mId = subscription.mId;
        mFiId = subscription.mFiId;
        mFiCustomerId = subscription.mFiCustomerId;
        mEventTypeId = subscription.mEventTypeId;
        mEventConditions = copyEventConditions(subscription.getEventConditions());
        mActions = copySubscriptionActions(subscription.getSubscriptionActions());
    }

    // Null lists in the model become empty conditions and actions, while a null fulfillment stays
    // null.
    public Subscription(SubscriptionModel model) {
        mId = model.getId();
        mFiId = model.getFiId();
        mFiCustomerId = model.getFiCustomerId();
        mEventTypeId = model.getEventTypeId();
        mStatus = model.getStatus();
        mCreatedDateTime = model.getCreatedDateTime();
        mFulfillment = copyFulfillment(model.getFulfillment());
        mActions = copySubscriptionActionsEpoxy(model.getSubscriptionActions());
        mEventConditions = copyEventConditionsEpoxy(model.getSubscriptionEventConditions());
        mUpdateDateTime = model.getUpdateDateTime();
    }

    // Builds a new Entry for each key/value pair, so the copy shares neither the list nor the
    // Entry objects with the original.
    private static Subscription.EventConditions copyEventConditions(final List<Entry> orig) {
        List<Entry> copy = new ArrayList<>(orig.size());

        for (final Entry condition : orig) {
            copy.add(new Entry(condition.getKey(), condition.getValue()));
        }
        return new Subscription.EventConditions(copy);
    }

    // A null or empty model list gives an empty EventConditions rather than null, so getEntry can
    // still be called.
    private static Subscription.EventConditions copyEventConditionsEpoxy(final List<SubscriptionModel.SubscriptionEventCondition> orig) {
        List<Entry> copy =  new ArrayList<>();
        if (orig != null && orig.size() > 0) {
            copy = new ArrayList<>(orig.size());
            for (final SubscriptionModel.SubscriptionEventCondition condition : orig) {
                copy.add(new Entry(condition.getKey(), condition.getValue()));
            }
        }
        return new Subscription.EventConditions(copy);
    }

    // Returns null for a null model fulfillment, and isNextDateAvailable then reports false.
    private Fulfillment copyFulfillment(final SubscriptionModel.Fulfillment orig) {
        Fulfillment copy = null;
        if (orig != null) {
            copy = new Fulfillment();
            copy.mEndDate = orig.getEndDate();
            copy.mNextDate = orig.getNextDate();
            copy.mRemainingRuns = orig.getRemainingRuns();
        }
        return copy;
    }

    private static List<SubscriptionAction> copySubscriptionActions(final List<SubscriptionAction> orig) {
        List<SubscriptionAction> copy = new ArrayList<>(orig.size());

        for (final SubscriptionAction action : orig) {
            copy.add(new SubscriptionAction(action));
        }
        return copy;
    }

    // Turns each model action's attributes into a list of Entry objects; an action with null
    // attributes becomes one with an empty list, and it is still kept.
    private static List<SubscriptionAction> copySubscriptionActionsEpoxy(final List<SubscriptionModel.SubscriptionAction> orig) {
        List<SubscriptionAction> copy = new ArrayList<>();
        if (orig != null && orig.size() > 0) {
            copy = new ArrayList<>(orig.size());
            for (final SubscriptionModel.SubscriptionAction action : orig) {
                List<SubscriptionModel.SubscriptionAction.SubscriptionActionAttribute> attributes = action.getSubscriptionActionAttributes();
                List<Entry> listEntries = new ArrayList<>();
                if (attributes != null && attributes.size() > 0) {
                    for (final SubscriptionModel.SubscriptionAction.SubscriptionActionAttribute attribute : attributes) {
                        listEntries.add(new Entry(attribute.getKey(), attribute.getValue()));
                    }
                }
                copy.add(new SubscriptionAction(action.getName(), listEntries));
            }
        }
        return copy;
    }


    // Reads from the first action named TRNSFR, ignoring case. Returns null for a null or empty
    // key, or when there is no such action.
    private String getTransferActionAttributeValue(final String key) {
        String value = null;
        if (key != null && key.length() > 0) {
            final SubscriptionAction action = getSubscriptionAction("TRNSFR");
            if (action != null) {
                value = action.getAttribute(key);
            }
        }

        return value;
    }

    public String getAccount() {
        String account = null;

        // What if we have more than one account condition?
        final List<Entry> eventConditions = getEventConditions();
        if (eventConditions != null) {
            for (Iterator<Entry> i = eventConditions.iterator();
                    account == null && i.hasNext();) {
                Entry entry = i.next();
                if ("ACCOUNT".equals(entry.getKey())) {
                    account = entry.getValue();
                }
            }
        }

        return account;
    }

    public String getCreatedDateTime() {
        return mCreatedDateTime;
    }

    public String getEventConditionEntry(final String key) {
        // Never returns null: a missing key or a blank value gives "". For example, with no
        // FREQUENCY entry, getEntry returns null and the result is "".
        return !Utils.isBlankString(mEventConditions.getEntry(key)) ?  mEventConditions.getEntry(key) : "";
    }

    public List<Entry> getEventConditions() {
        return mEventConditions != null ? mEventConditions.getEntries() : null;
    }

    public EventTypeEnum getEventType() {
        // Returns null for a blank id; a non-blank id that names no constant gives UNKNOWN.
        return !Utils.isBlankString(mEventTypeId)
                ? EventTypeEnum.fromString(mEventTypeId) : null;
    }

    /**
     * Returns the event type id for the object as a string.
     *
     * @return The event type id for the Subscription instance.
     */
    public String getEventTypeId() {
        return mEventTypeId;
    }

    public String getFiCustomerId() {
        return mFiCustomerId;
    }

    public String getFiId() {
        return mFiId;
    }

    public Fulfillment getFulfillment() {
        return mFulfillment;
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns POJO object to create json for general recurring transfer
     *
     * @return the request body built from this subscription
     */
    public ScheduleTransferRequestBody getScheduleRecurringTransferObject() {

        String subscriptionId = getId();

        String accountNumber = null;
        //getting source account
        final String key1 = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.FROMACCT.toString();
        accountNumber = getTransferActionAttributeValue(key1);

        //getting destination account or recipient id
        String recipientId = null;
        final String key2 = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TOACCT.toString();
        //if destination account then destinationAccountNumber will have the value
        String destinationAccountNumber = getTransferActionAttributeValue(key2);
        // An empty TOACCT is turned into null so that the builder receives no destination.
        if (destinationAccountNumber == null || destinationAccountNumber.isEmpty()) {
            destinationAccountNumber = null;
        }
        final String key3 = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.RECIPIENTID.toString();
        //if it is a recipient then it will have the value, other wise null
        recipientId = getTransferActionAttributeValue(key3);
        // A non-empty RECIPIENTID replaces the destination account. With TOACCT "123" and
        // RECIPIENTID "R9", both the destination and recipientId become "R9".
        if (recipientId == null || recipientId.isEmpty()) {
            recipientId = null;
        } else {
            destinationAccountNumber = recipientId;
        }

        // The amount stays 0 when TXNAMOUNT is missing or empty; a non-numeric value throws
        // NumberFormatException out of this method.
        double anAmount = 0;
        final String key4 = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TXNAMOUNT.toString();
        String amountString = getTransferActionAttributeValue(key4);
        if (amountString != null && !amountString.isEmpty()) {
            anAmount = Double.parseDouble(amountString);
        }

        final String key5 = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.MEMO.toString();
        String memoString = getTransferActionAttributeValue(key5);

        final String key6 = SubscriptionFrequencyCondition.EventConditionKeyEnum.FREQUENCY.toString();
        // FREQUENCY and LIFETYPE are passed on as "" when absent, because getEventConditionEntry
        // never returns null.
        String collectionOptionValue = getEventConditionEntry(key6);

        final String key7 = SubscriptionFrequencyCondition.EventConditionKeyEnum.LIFETYPE.toString();
        String lifeType = getEventConditionEntry(key7);

        final String key8 = SubscriptionFrequencyCondition.EventConditionKeyEnum.STARTDATE.toString();
        String startDateString = getEventConditionEntry(key8);
        // The check only turns "" into null; a non-empty start date passes through unchanged.
        if (startDateString != null && !startDateString.isEmpty()) {
        } else {
            startDateString = null;
        }

        final String key9 = SubscriptionFrequencyCondition.EventConditionKeyEnum.ENDDATE.toString();
        String endDateString = getEventConditionEntry(key9);
        if (endDateString != null && !endDateString.isEmpty()) {
        } else {
            endDateString = null;
        }

        final String key10 = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.PAYMENTOPTIONTYPE.toString();
        String paymentType = getTransferActionAttributeValue(key10);
        // The payment option name is mapped to a numeric code by TransferUtils, and the code is
        // sent as a string.
        String paymentTypeKey = String.valueOf(TransferUtils.getPaymentOptionCode(TransferUtils.paymentOptionFromName(paymentType)));

        final String key11 = SubscriptionFrequencyCondition.EventConditionKeyEnum.NUMBEROFEXECUTIONS.toString();
        String numberOfExecutions = getEventConditionEntry(key11);
        if (numberOfExecutions != null && !numberOfExecutions.isEmpty()) {
        } else {
            numberOfExecutions = null;
        }

        final String key12 = SubscriptionFrequencyCondition.EventConditionKeyEnum.DAYOFWEEK.toString();
        String dayOfWeek = getEventConditionEntry(key12);
        if (dayOfWeek == null || dayOfWeek.isEmpty()) {
            dayOfWeek = null;
        }

        final String key13 = SubscriptionFrequencyCondition.EventConditionKeyEnum.DAYSOFMONTH.toString();
        String firstDay = null, secondDay = null;
        String daysOfMonth = getEventConditionEntry(key13);
        // "1,15" gives firstDay "1" and secondDay "15"; "15" gives firstDay "15" and no second
        // day; "1,15,28" keeps only "1" and "15"; "" leaves both null.
        if (daysOfMonth != null && daysOfMonth.contains(",")) {
            String[] parts = daysOfMonth.split(",");
            firstDay = parts[0];
            secondDay = parts[1];
        } else if (daysOfMonth != null && !daysOfMonth.isEmpty()) {
            firstDay = daysOfMonth;
        } else {
            firstDay = null;
            secondDay = null;
        }
        // The values the builder requires go into its constructor, and the optional ones, which
        // may be null, go through chained setters.
        ScheduleTransferRequestBody requestObject = new ScheduleTransferRequestBody.Builder("transfers",
                accountNumber, destinationAccountNumber, anAmount, collectionOptionValue, startDateString, lifeType, paymentTypeKey)
                .recipientId(recipientId)
                .memo(memoString)
                .endDate(endDateString)
                .subscriptionId(subscriptionId)
                .numberOfExecutions(numberOfExecutions)
                .dayOfWeek(dayOfWeek)
                .firstDay(firstDay)
                .secondDay(secondDay).build();
        return requestObject;
    }

    public String getStatus() {
        return mStatus;
    }

    // Returns the first action whose name matches, ignoring case; returns null for a null or empty
    // list or when nothing matches.
    public SubscriptionAction getSubscriptionAction(final String name) {
        SubscriptionAction retValue = null;
        if (mActions != null && mActions.size() > 0) {
            Iterator<SubscriptionAction> subscriptionActionIterator = mActions.iterator();
            while (subscriptionActionIterator.hasNext() && retValue == null) {
                SubscriptionAction action = subscriptionActionIterator.next();
                if (action.getName().equalsIgnoreCase(name)) {
                    retValue = action;
                }
            }
        }
        return retValue;
    }

    /**
     * getSubscriptionActions() to return list of JAVA POJO SubscriptionActions
     *
     * @return list of SubscriptionActions
     */
    public List<SubscriptionAction> getSubscriptionActions() {
        return mActions;
    }

    /**
     * determines if this channel has the given destination protocol and id
     *
     * @param protocol      {@code Destination.Protocol} for the subscription action for a specific channel
     * @param destinationId {@code String} representing the id of the destination
     * @return boolean indicating if this channel has this protocol and destination id.
     */
    public boolean hasChannel(final Destination.Protocol protocol, final String destinationId) {
        boolean hasChannel = false;
        final List<SubscriptionAction> actions = getSubscriptionActions();

        // Check each subscription action to see if there is a matching destination
        if (actions != null) {
            final Iterator<SubscriptionAction> actionIterator = actions.iterator();
            // Stops at the first action that reports the protocol and destination id.
            while (!hasChannel && actionIterator.hasNext()) {
                hasChannel = actionIterator.next().isChannel(protocol, destinationId);
            }
        }

        return hasChannel;
    }

    public boolean isAccount(final String account) {
        boolean isAccount = false;

        final List<Entry> eventConditions = getEventConditions();

        if (eventConditions != null) {
            // Unlike getAccount, this keeps checking later ACCOUNT entries when an earlier one
            // differs. The account argument must not be null, since equals is called on it.
            for (Iterator<Entry> i = eventConditions.iterator(); !isAccount && i.hasNext();) {
                Entry entry = i.next();

                if ("ACCOUNT".equals(entry.getKey())) {
                    isAccount = account.equals(entry.getValue());
                }
            }
        }

        return isAccount;
    }

    public boolean isNextDateAvailable() {
        // Returns false when there is no fulfillment or when its next date is null or blank.
        return mFulfillment != null && !Utils.isBlankString(mFulfillment.getNextDate());
    }

    /**
     * determine if this scheduled items is for a given recipient id
     */
    public boolean isTransferForRecipient(final String transferType,
                                          final String recipientId) {
        boolean foundRecipient = false;
        // A blank transfer type or recipient id returns false without reading any action.
        if (!Utils.isBlankString(recipientId) && !Utils.isBlankString(transferType)) {


            final List<SubscriptionAction> actions = getSubscriptionActions();
            if (actions != null) {
                final Iterator<SubscriptionAction> actionIterator = actions.iterator();
                while (!foundRecipient && actionIterator.hasNext()) {
                    final SubscriptionAction action = actionIterator.next();

                    // Both attributes must match on the same action, ignoring case; TRNSFRTYPE
                    // "ext" matches "EXT".
                    if (transferType.equalsIgnoreCase(action.getAttribute("TRNSFRTYPE"))
                            && recipientId.equalsIgnoreCase(action.getAttribute("RECIPIENTID"))) {
                        foundRecipient = true;
                    }
                }
            }
        }

        return foundRecipient;
    }

    /**
     * Remove the destination from this subscription.
     *
     * @param destinationId {@code String} representing the id of the destination assigned to device
     * @return boolean {@code true} if destination was removed.
     */
    public boolean removeDestination(final String destinationId) {
        boolean isDestinationRemoved = false;
        final List<SubscriptionAction> actions = getSubscriptionActions();
        if (actions != null) {
            final Iterator<SubscriptionAction> actionIterator = actions.iterator();
            // Visits every action with no early exit, so the destination is taken out of all of
            // them, and |= keeps a true once any removal happens.
            while (actionIterator.hasNext()) {
                final SubscriptionAction currentAction = actionIterator.next();
                isDestinationRemoved |= currentAction.removeDestination(destinationId);

                // Clean up any subscription action that no longer has a destination.
                if (currentAction.hasNoDestinations()) {
                    // Removing through the iterator avoids ConcurrentModificationException; it
                    // changes mActions itself, so that list must support remove.
                    actionIterator.remove();
                }
            }
        }
        return isDestinationRemoved;
    }

    public void setCreatedDateTime(final String createdDateTime) {
        mCreatedDateTime = createdDateTime;
    }

    public void setEventConditions(final List<Entry> eventConditions) {
        // A null list is replaced by an empty one inside EventConditions.
        mEventConditions = new EventConditions(eventConditions);
    }

    public void setEventType(final String eventTypeId) {
        // Stores only the raw id; getEventType resolves it to an enum constant each time it is
        // called.
        mEventTypeId = eventTypeId;
    }

    public void setFiCustomerId(final String customerId) {
        mFiCustomerId = customerId;
    }

    public void setFiId(final String fiId) {
        mFiId = fiId;
    }

    public void setId(final String id) {
        mId = id;
    }

    public void setStatus(final String status) {
        mStatus = status;
    }

    /**
     * setSubscriptionActions() to set list of JAVA POJO SubscriptionActions
     *
     * @param subscriptionActions list of subscription actions
     */
    public void setSubscriptionActions(final List<SubscriptionAction> subscriptionActions) {
        mActions = subscriptionActions;
    }

    @Override
    public String toString() {
        // Fulfillment and update time are left out of this text.
        return "Subscription{" +
                "mId='" + mId + '\'' +
                ", mFiId='" + mFiId + '\'' +
                ", mFiCustomerId='" + mFiCustomerId + '\'' +
                ", mEventTypeId='" + mEventTypeId + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mCreatedDateTime='" + mCreatedDateTime + '\'' +
                ", mEventConditions=" + mEventConditions +
                ", mActions=" + mActions +
                '}';
    }

    // Schedule progress read from XML or copied from the model; each field may be null.
    @Root(name = "fulfillment", strict = false)
    public static class Fulfillment {
        @Element(name = "endDate", required = false)
        private String mEndDate;
        @Element(name = "nextDate", required = false)
        private String mNextDate;
        @Element(name = "remainingRuns", required = false)
        private String mRemainingRuns;

        public String getEndDate() {
            return mEndDate;
        }

        public String getNextDate() {
            return mNextDate;
        }

        public String getRemainingRuns() {
            return mRemainingRuns;
        }

        public void setEndDate(final String endDate) {
            mEndDate = endDate;
        }

        public void setNextDate(final String nextDate) {
            mNextDate = nextDate;
        }

        public void setRemainingRuns(final String remainingRuns) {
            mRemainingRuns = remainingRuns;
        }
    }

    // Wraps the condition entries so that the list is never null once constructed.
    @Root(name = "subscriptionEventConditionsMap", strict = false)
    public static class EventConditions {
        @ElementList(name = "map")
        @Namespace(prefix = "ns2", reference = "http://schema.provider.example/fs/common/v2")
        private final List<Entry> entries;

        /**
         * The parameter annotation lets Simple XML build the object through this constructor.
         */
        public EventConditions(@ElementList(name = "map") final List<Entry> entries) {
            this.entries = (entries == null) ? new ArrayList<Entry>() : entries;
        }

        public List<Entry> getEntries() {
            return entries;
        }

        /**
         * Returns the value of the first entry whose key equals the given key, or null when none
         * does. For example, key "ENDDATE" with entries [STARTDATE, ENDDATE] returns the second
         * entry's value. Each entry's key must be non-null.
         */
        public String getEntry(final String key) {
            String value = null;
            Iterator<Entry> iterator = entries.iterator();
            Entry entry = null;
            while (entry == null && iterator.hasNext()) {
                entry = iterator.next();

                if (!entry.getKey().equals(key)) {
                    entry = null;
                }
            }

            if (entry != null) {
                value = entry.getValue();
            }

            return value;
        }

        @Override
        public String toString() {
            return "EventConditions{" +
                    "entries=" + entries +
                    '}';
        }
    }
}
