/*
 * Builds a parcelable summary of a scheduled recurring transfer for the details, success and error
 * screens. create() runs the constructor, which reads a ScheduledTransferViewModel into an
 * insertion-ordered map from label resource ids to display rows. It then adds a custom message
 * label, and on success or error it adds navigation button intents. The screen mode is shared
 * state: resolving an account that can't be found turns DETAILS into UNEDITABLE. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order: id, date, mode name,
 * entries, buttons, labels.
 */
package com.banking.bankinglibrary.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccountHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import app.bridge.FeatureConfigLookup;

public class SRTDetailsViewModel implements Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. The map fields are initialized
     * before this body runs, so the puts below work. The mode comes back through valueOf from the
     * written name(); a name that no constant matches throws IllegalArgumentException.
     */
    public SRTDetailsViewModel(Parcel in) {
        id = in.readString();
        date = in.readString();
        screenMode = AppConstants.SRTScreenMode.valueOf(in.readString());

        Integer key;
        DataEntry value;
        Intent intent;

        // Each map arrives as a count followed by that many key and value pairs.
        int size = in.readInt();
        for(int i = 0 ; i < size ; i++) {
            key = in.readInt();
            value = in.readParcelable(getClass().getClassLoader());
            dataEntries.put(key, value);
        }

        size = in.readInt();
        for(int i = 0 ; i < size ; i++) {
            key = in.readInt();
            intent =  in.readParcelable(Intent.class.getClassLoader());
            buttonIntents.put(key, intent);
        }

        size = in.readInt();
        // Labels are nested: an outer key, then an inner count, then that many string pairs,
        // rebuilt into a fresh LocalizationLabel.
        for(int i = 0 ; i < size ; i++) {
            String s = in.readString();
            int subSize = in.readInt();
            LocalizationLabel labels = new LocalizationLabel();
            for(int j = 0 ; j < subSize ; j++) {
                String key1 = in.readString();
                String value1 = in.readString();
                labels.put(key1, value1);
            }
            this.labels.put(s, labels);
        }
    }

    /**
     * screenMode is assigned before any account row is added, because resolving an unknown account
     * may change it.
     */
    public SRTDetailsViewModel(AppConstants.SRTScreenMode screenMode, ScheduledTransferViewModel stv) {
        id = stv.getId();
        this.screenMode = screenMode;
        // On success and error screens, the terminal title takes the date's place at the top, and
        // the transfer date moves to a row further down.
        date = (AppConstants.SRTScreenMode.SUCCESS == screenMode || AppConstants.SRTScreenMode.ERROR == screenMode) ?  Utils.getStringOrNull(R.string.terminal_success_screen_title) : stv.getTransferDate();

        // The LinkedHashMap keeps insertion order, so the order of these calls is the order rows
        // are shown. Putting a key that is already present replaces the value but keeps its
        // original position.
        addAccountEntry(R.string.Transfer_from, stv.getFromAccountId());
        // When there is a recipient id, the "to" row shows that recipient's nickname with no
        // account number. Otherwise it resolves one of the user's own accounts.
        if(stv.getRecipientId() != null){
            addEntry(R.string.Transfer_to, IntraFIRecipientsUtils.INSTANCE.getRecipientNickName(stv.getRecipientId()));
        }
        else{
            addAccountEntry(R.string.Transfer_to, stv.getToAccountId());
        }
        addAmountEntry(stv.getAmount());
        SubscriptionFrequencyCondition.RepeatFrequency rFreq = stv.getFrequency();
        SRTConfigurationData configData = stv.getConfigData();
        SRTEndConfigurationData endConfig = stv.getEndConfigData();
        addRepeatEntries(rFreq, configData);
        addEndsEntry(endConfig);

        // The next-transfer or date row appears only on success or error screens.
        if(AppConstants.SRTScreenMode.SUCCESS == screenMode || AppConstants.SRTScreenMode.ERROR == screenMode)
            addNextOrDateEntry(rFreq, stv.getTransferDate());

        addMemoEntry(stv.getMemoText());
    }

    public static SRTDetailsViewModel create(AppConstants.SRTScreenMode mode, ScheduledTransferViewModel stv) {

        SRTDetailsViewModel svm = new SRTDetailsViewModel(mode, stv);

        // Stores the configured success message under a fixed key. addLabel drops it when the key
        // or the label is empty.
        svm.addLabel("TS_CUSTOM_MSG_KEY", FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class).getSuccessMessage());
        // The two buttons are keyed by their title string id and kept in insertion order, primary
        // first, then secondary.
        if(AppConstants.SRTScreenMode.SUCCESS == mode || AppConstants.SRTScreenMode.ERROR == mode) {
            svm.addButton(Utils.getAppContext(), R.string.Btn_GotoSummary, IFSButton.ButtonStyle.PRIMARY, AccountDetailActivity.class);
            svm.addButton(Utils.getAppContext(), R.string.btn_scheduled_transfers, IFSButton.ButtonStyle.SECONDARY, SRTEditSubscriptionActivity.class);
        }

        return svm;
    }

    public static final Creator<SRTDetailsViewModel> CREATOR = new Creator<SRTDetailsViewModel>() {
        @Override
        public SRTDetailsViewModel createFromParcel(Parcel in) {
            return new SRTDetailsViewModel(in);
        }

        @Override
        public SRTDetailsViewModel[] newArray(int size) {
            return new SRTDetailsViewModel[size];
        }
    };

    public final void addAccountEntry(int labelId, final String id) {
        String accId = null;
        String nick;

        // A found account gives its nickname and display number. An unknown one gives the
        // localized unknown-account text with a null secondary, and may make the screen
        // uneditable.
        Account fa = AccountHelper.findAccount(id);
        if (fa != null) {
            nick = fa.getNickName();
            accId = fa.getDisplayAccNumber();
        } else {
            nick = resolveUnknownAccount();
        }
        dataEntries.put(labelId, new DataEntry(nick, accId));
    }

    public final void addAmountEntry(final String amount) {
        dataEntries.put(R.string.Transfer_amount, new DataEntry(amount));
    }

    public final void addEndsEntry(SRTEndConfigurationData endConfigData){
        // The end key is compared with the life type strings. An end date is shown as is. A
        // transaction count is parsed and passed as both the plural quantity and the format
        // argument, so "3" selects the plural form for 3 with 3 filled in. Any other key adds no
        // row.
        if(endConfigData.getEndsConfigKey().equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString())){
            dataEntries.put(R.string.srt_ts_ends_label, new DataEntry(endConfigData.getEndsConfigValue()));
        }
        else if(endConfigData.getEndsConfigKey().equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())){

            int transfers = Utils.parseIntOrDefault(endConfigData.getEndsConfigValue());

            dataEntries.put(R.string.srt_ts_ends_label, new DataEntry(Utils.getQuantityFormattedString(R.plurals.srt_after_num_of_transfers_text,transfers, transfers)));
        }
    }

    public final void addMemoEntry(final String memoText) {
        // A null or empty memo adds no row.
        if(!TextUtils.isEmpty(memoText))
            dataEntries.put(R.string.transfer_memo_label, new DataEntry(memoText));
    }

    public final void addNextOrDateEntry(SubscriptionFrequencyCondition.RepeatFrequency frequency, String value){
        // ONETIME gets the date label; any other frequency, DAILY included, gets the next-transfer
        // label.
        int entryKey = SubscriptionFrequencyCondition.RepeatFrequency.ONETIME != frequency  ? R.string.srt_next_transfer_label : R.string.srt_date_label;
        dataEntries.put(entryKey, new DataEntry(value));
    }

    public final void addEntry(int labelId, final String value) {
        dataEntries.put(labelId, new DataEntry(value));
    }

    public final void addRepeatEntries(SubscriptionFrequencyCondition.RepeatFrequency frequency, SRTConfigurationData configData){
        // The repeats row is always added. The "on" row is added for every frequency except
        // ONETIME and DAILY. The "and" row is added only for MONTHLYTWICE, from the repeats
        // config's "and" value.
        dataEntries.put(R.string.srt_repeats_label, new DataEntry(TransferUtils.getFrequencyLabel(frequency)));

        if(SubscriptionFrequencyCondition.RepeatFrequency.ONETIME != frequency && SubscriptionFrequencyCondition.RepeatFrequency.DAILY != frequency)
            dataEntries.put(R.string.srt_on_label, new DataEntry(TransferUtils.getRepeatsOnText(configData)));
        if(SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE == frequency)
            dataEntries.put(R.string.srt_and_label, new DataEntry(configData.getRepeatsConfig().getRepeatsAndValue()));

    }

    // A transfer involving an unknown account can no longer be edited
    public final String resolveUnknownAccount() {
        // Only DETAILS is downgraded; SUCCESS, ERROR and other modes keep their value.
        if (AppConstants.SRTScreenMode.DETAILS == screenMode) {
            screenMode = AppConstants.SRTScreenMode.UNEDITABLE;
        }
        return Utils.getStringOrNull(R.string.unknown_account);
    }


    //region Parcelable functionality
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(date);
        // Written as name() so the reader can restore it with valueOf; screenMode must be non-null
        // here.
        dest.writeString(screenMode.name());

        dest.writeInt(dataEntries.size());
        for(Map.Entry<Integer, DataEntry> entry : dataEntries.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeInt(buttonIntents.size());
        for(Map.Entry<Integer, Intent> entry : buttonIntents.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }

        dest.writeInt(labels.size());
        for(Map.Entry<String, LocalizationLabel> entry : labels.entrySet()) {
            dest.writeString(entry.getKey());
            LocalizationLabel label = entry.getValue();
            dest.writeInt(label.size());
            for(Map.Entry<String, String> labelEntry : label.entrySet()) {
                dest.writeString(labelEntry.getKey());
                dest.writeString(labelEntry.getValue());
            }
        }
    }

    /**
     * One display row: primary text plus an optional secondary line, which is the account number
     * for found accounts and null otherwise. The parcel holds primary then secondary, matching the
     * Parcel constructor.
     */
    public static class DataEntry implements Parcelable {

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(primary);
            dest.writeString(secondary);
        }

        public DataEntry(Parcel in) {
            this.primary = in.readString();
            this.secondary = in.readString();
        }

        public DataEntry(String primary, String secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }

        public DataEntry(String primary) {
            this.primary = primary;
            this.secondary = null;
        }

        public String getSecondary() {
            return secondary;
        }

        public String getPrimary() {
            return primary;
        }

        public String primary;
        public String secondary;

        public static final Creator<DataEntry> CREATOR = new Creator<DataEntry>() {
            @Override
            public DataEntry createFromParcel(Parcel in) {
                return new DataEntry(in);
            }

            @Override
            public DataEntry[] newArray(int size) {
                return new DataEntry[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public LinkedHashMap<Integer, DataEntry> getDataEntries() {
        return dataEntries;
    }

    /**
     * Keyed by the string resource id of the row's label; insertion order is display order.
     */
    public LinkedHashMap<Integer, DataEntry> dataEntries = new LinkedHashMap<>();

    /**
     * REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
     * creating a new one, and SINGLE_TOP reuses it when it is already on top. The style travels as
     * an extra. Reusing a resId replaces the earlier intent.
     */
    public final void addButton(Context context, int resId, IFSButton.ButtonStyle style, Class intentCLass) {
        Intent intent = new Intent(context, intentCLass);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("BUTTON_BACKGROUND_DRAWABLE", style);
        buttonIntents.put(resId, intent);
    }

    public final void addLabel(String s, LocalizationLabel label) {
        // Entries with an empty key or an empty label are not stored.
        if(!s.isEmpty() && !label.isEmpty())
            labels.put(s, label);
    }

    /**
     * Keyed by the button title's string resource id.
     */
    public LinkedHashMap<Integer, Intent> buttonIntents = new LinkedHashMap<>();

    public LinkedHashMap<String, LocalizationLabel> getLabels() {
        return labels;
    }

    /**
     * Maps each label key to its localized text set. It is parcelled entry by entry as strings.
     */
    public LinkedHashMap<String, LocalizationLabel> labels = new LinkedHashMap<>();

    public LinkedHashMap<Integer, Intent> getButtonIntents() {
        return buttonIntents;
    }

    public String getId() {
        return id;
    }

    public String id;

    public AppConstants.SRTScreenMode getScreenMode() {
        return screenMode;
    }

    public AppConstants.SRTScreenMode screenMode;

    public String getDate() {
        return date;
    }

    public String date;
}
