/*
 * Turns one Subscription into a list row for a scheduled transfer. The constructor reads the first
 * action's attributes and resolves the account labels. It picks ACTIVE or EXPIRED from whether a
 * next date exists, then calls applySubscriptionConditions to fill the three configuration objects
 * before deriving frequencyText from configData. The getters expose these values through
 * ScheduleTransferItem. Instances cross process or component boundaries through writeToParcel and
 * the Parcel constructor, which must read fields in exactly the order they are written.
 */
package com.banking.bankinglibrary.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.EventConditionKeyEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.EventConditionValueEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.TransferUtils.ScheduleTransferType;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccountHelper;
import app.support.DateTimeUtils;

import alerts.ScheduleTransferItem;

import java.util.Date;

public class ScheduledTransferViewModel extends ScheduleTransferItem implements Parcelable {

    public final String subscriptionId;
    public final int transferType;
    public final String transferDate;
    public final String toAccountId;
    public final String toAccount;
    public final String recipientId;
    public final String fromAccountId;
    public final String fromAccount;
    /**
     * Not final because applySubscriptionConditions can change MONTHLY to MONTHLYTWICE after the
     * stored value is parsed.
     */
    public RepeatFrequency frequency;
    public final String frequencyText;
    public final String memoText;
    public final String amount;
    /**
     * Toggled through setShowRemove; both flags are carried through the parcel as single bytes.
     */
    public boolean showingRemove;
    public boolean markedForRemoval;

    /**
     * Filled by applySubscriptionConditions; configData is then linked to the repeats and end
     * objects below.
     */
    public SRTConfigurationData configData = new SRTConfigurationData();
    public SRTRepeatsConfigurationData repeatsConfigData = new SRTRepeatsConfigurationData();
    public SRTEndConfigurationData endConfigData = new SRTEndConfigurationData();

    public ScheduledTransferViewModel(Subscription subscription) {
        this.subscriptionId = subscription.getId();

        // Only the first action is read, so the subscription is expected to have at least one
        // action.
        SubscriptionAction action = subscription.getSubscriptionActions().get(0);

        // The enum's ordinal is stored as an int because getType returns an int.
        this.transferType = subscription.isNextDateAvailable() ? ScheduleTransferType.ACTIVE.ordinal() : ScheduleTransferType.EXPIRED.ordinal();

        if (ScheduleTransferType.ACTIVE.ordinal() == transferType) {
            // Active transfers show the fulfillment's next date.
            this.transferDate = TransferUtils.reformatDate(subscription.getFulfillment().getNextDate());
        } else {
            // Expired subscriptions have no next date, so the date comes from
            // TransferUtils.getSubscriptionDate, parsed as a US date and reformatted as month, day
            // and year.
            Date date = DateTimeUtils.parseDate(TransferUtils.getSubscriptionDate(subscription), DateTimeUtils.US_DATE);
            this.transferDate = DateTimeUtils.formatMonthDayYear(date);
        }

        this.recipientId = action.getAttribute(TransferActionAttributeKeyEnum.RECIPIENTID.toString());

        this.toAccountId = action.getAttribute(TransferActionAttributeKeyEnum.TOACCT.toString());
        Account toAccount = AccountHelper.findAccount(toAccountId);
        // The label is the nickname and the display number joined by one space; an unknown account
        // id yields an empty string rather than null.
        this.toAccount = (toAccount != null) ? toAccount.getNickName() + " " + toAccount.getDisplayAccNumber() : "";

        this.fromAccountId = action.getAttribute(TransferActionAttributeKeyEnum.FROMACCT.toString());
        Account fromAccount = AccountHelper.findAccount(fromAccountId);
        this.fromAccount = (fromAccount != null) ? fromAccount.getNickName() + " " + fromAccount.getDisplayAccNumber() : "";

        this.memoText = action.getAttribute(TransferActionAttributeKeyEnum.MEMO.toString());

        // The raw TXNAMOUNT attribute is shown to users only after currency formatting.
        this.amount = Utils.formatCurrency(action.getAttribute(TransferActionAttributeKeyEnum.TXNAMOUNT.toString()));

        // Must run before the next line, because frequencyText is derived from configData, which
        // this call fills.
        applySubscriptionConditions(subscription);

        this.frequencyText = TransferUtils.getFrequencyListDescription(configData);
    }

    /**
     * Reads the FREQUENCY, LIFETYPE and STARTDATE entries and writes them into frequency,
     * endConfigData, repeatsConfigData and configData.
     */
    public final void applySubscriptionConditions(Subscription subsc) {
        String freq = subsc.getEventConditionEntry(EventConditionKeyEnum.FREQUENCY.toString());
        String lifetype = subsc.getEventConditionEntry(EventConditionKeyEnum.LIFETYPE.toString());
        String startDate = subsc.getEventConditionEntry(EventConditionKeyEnum.STARTDATE.toString());

        // valueOf needs an exact constant name; an unknown value throws IllegalArgumentException
        // and a null one throws NullPointerException, so the constructor fails.
        frequency = RepeatFrequency.valueOf(freq);
        // Lifetype is matched case-insensitively against three values; if none matches,
        // endConfigData is left unset.
        EventConditionValueEnum eventCondVal = null;
        //set endConfigData
        if (EventConditionValueEnum.NOENDDATE.toString().equalsIgnoreCase(lifetype)) {
            eventCondVal = EventConditionValueEnum.NOENDDATE;
            endConfigData.setEndsConfigKey(eventCondVal.toString());
            endConfigData.setEndsConfigValue(Utils.getStringOrNull(R.string.srt_when_cancel_label));
        } else if (EventConditionValueEnum.ENDDATE.toString().equalsIgnoreCase(lifetype)) {
            eventCondVal = EventConditionValueEnum.ENDDATE;
            endConfigData.setEndsConfigKey(eventCondVal.toString());
            // The lifetype variable is reused to hold the actual end date, which is stored under
            // the ENDDATE key and then converted from MM/dd/yyyy to MMM dd, yyyy.
            lifetype = subsc.getEventConditionEntry(eventCondVal.toString());
            endConfigData.setEndsConfigValue(TransferUtils.formatDate(lifetype, "MM/dd/yyyy", "MMM dd, yyyy"));
        } else if (EventConditionValueEnum.NUMBEROFEXECUTIONS.toString().equalsIgnoreCase(lifetype)) {
            eventCondVal = EventConditionValueEnum.NUMBEROFEXECUTIONS;
            endConfigData.setEndsConfigKey(eventCondVal.toString());
            String numExecutionVal;
            // Active subscriptions show the runs still remaining from the fulfillment; expired
            // ones fall back to the configured execution count.
            if (subsc.isNextDateAvailable()) {
                numExecutionVal = subsc.getFulfillment().getRemainingRuns();
            } else {
                numExecutionVal = subsc.getEventConditionEntry(eventCondVal.toString());
            }
            endConfigData.setEndsConfigValue(numExecutionVal);
        }

        //set repeatsConfigData
        switch (frequency) {
            case MONTHLY:
                String dayOfMonth = subsc.getEventConditionEntry(EventConditionKeyEnum.DAYSOFMONTH.toString());
                int monthVal;
                // A comma after the first character marks two days a month. For example, "1,15"
                // becomes MONTHLYTWICE with the on-day taken from 1 and the and-day from 15. Only
                // the first two parts are used, and a leading comma falls through to the
                // single-day branch.
                if (dayOfMonth.indexOf(",") > 0) {
                    frequency = RepeatFrequency.MONTHLYTWICE;
                    String[] monthDays = dayOfMonth.split(",");
                    String it1 = SubscriptionFrequencyCondition.dayOfMonthToString(Utils.parseIntOrDefault(monthDays[0]));
                    String it2 = SubscriptionFrequencyCondition.dayOfMonthToString(Utils.parseIntOrDefault(monthDays[1]));
                    repeatsConfigData.setRepeatsOnValue(it1);
                    repeatsConfigData.setRepeatsAndValue(it2);
                } else {
                    monthVal = Utils.parseIntOrDefault(dayOfMonth);
                    repeatsConfigData.setRepeatsOnValue(SubscriptionFrequencyCondition.dayOfMonthToString(monthVal));
                }
                break;
            case WEEKLY:
            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS:
                // The dayOfMonth variable is reused for the DAYOFWEEK entry. Any frequency not
                // listed in this switch leaves repeatsConfigData untouched.
                dayOfMonth = subsc.getEventConditionEntry(EventConditionKeyEnum.DAYOFWEEK.toString());
                repeatsConfigData.setRepeatsOnValue(SubscriptionFrequencyCondition.DayOfWeek.dayFromValue(dayOfMonth).toString());
                break;
        }

        //set configData
        configData.setRepeatFrequency(frequency);
        // configData receives the frequency after any MONTHLYTWICE change, together with the end
        // and repeats objects filled above.
        configData.setEndConfig(endConfigData);
        configData.setRepeatsConfig(repeatsConfigData);
        // The start date gets the same MM/dd/yyyy to MMM dd, yyyy conversion as the end date.
        configData.setStartDate(TransferUtils.formatDate(startDate, "MM/dd/yyyy", "MMM dd, yyyy"));
    }

    public SRTEndConfigurationData getEndConfigData() {
        return endConfigData;
    }

    @Override
    public String getId() {
        return subscriptionId;
    }

    @Override
    public int getType() {
        return transferType;
    }

    @Override
    public String getTransferDate() {
        return transferDate;
    }

    @Override
    public String getToAccountId() {
        return toAccountId;
    }

    @Override
    public String getToAccount() {
        return toAccount;
    }

    @Override
    public String getRecipientId() {
        return recipientId;
    }

    @Override
    public String getFromAccountId() {
        return fromAccountId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }


    @Override
    public RepeatFrequency getFrequency() {
        return frequency;
    }

    @Override
    public String getFrequencyText() {
        return frequencyText;
    }

    @Override
    public String getMemoText() {
        return memoText;
    }

    @Override
    public String getAmount() {
        return amount;
    }

    @Override
    public boolean isShowingRemove() {
        return showingRemove;
    }

    @Override
    public boolean isMarkedForRemoval() {
        return markedForRemoval;
    }

    @Override
    public void setShowRemove(boolean flag) {
        showingRemove = flag;
    }

    @Override
    public SRTConfigurationData getConfigData() {
        return configData;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either one without the
     * other misassigns every later field.
     */
    public ScheduledTransferViewModel(Parcel in) {
        subscriptionId = in.readString();
        transferType = in.readInt();
        transferDate = in.readString();
        toAccountId = in.readString();
        toAccount = in.readString();
        recipientId = in.readString();
        fromAccountId = in.readString();
        fromAccount = in.readString();
        // The frequency travels by its enum name() and is restored with valueOf.
        frequency = RepeatFrequency.valueOf(in.readString());
        frequencyText = in.readString();
        memoText = in.readString();
        amount = in.readString();
        // Each nested Parcelable is read with its own class loader, in the order configData,
        // repeats, end.
        configData = in.readParcelable(SRTConfigurationData.class.getClassLoader());
        repeatsConfigData = in.readParcelable(SRTRepeatsConfigurationData.class.getClassLoader());
        endConfigData = in.readParcelable(SRTEndConfigurationData.class.getClassLoader());
        // Booleans are stored as a byte: 1 for true, 0 for false.
        showingRemove = in.readByte() != 0;
        markedForRemoval = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subscriptionId);
        dest.writeInt(transferType);
        dest.writeString(transferDate);
        dest.writeString(toAccountId);
        dest.writeString(toAccount);
        dest.writeString(recipientId);
        dest.writeString(fromAccountId);
        dest.writeString(fromAccount);
        dest.writeString(frequency.name());
        dest.writeString(frequencyText);
        dest.writeString(memoText);
        dest.writeString(amount);
        dest.writeParcelable(configData, flags);
        dest.writeParcelable(repeatsConfigData, flags);
        dest.writeParcelable(endConfigData, flags);
        dest.writeByte((byte) (showingRemove ? 1 : 0));
        dest.writeByte((byte) (markedForRemoval ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires this CREATOR; it rebuilds instances through the Parcel
     * constructor.
     */
    public static final Creator<ScheduledTransferViewModel> CREATOR = new Creator<ScheduledTransferViewModel>() {
        @Override
        public ScheduledTransferViewModel createFromParcel(Parcel in) {
            return new ScheduledTransferViewModel(in);
        }

        @Override
        public ScheduledTransferViewModel[] newArray(int size) {
            return new ScheduledTransferViewModel[size];
        }
    };
}
