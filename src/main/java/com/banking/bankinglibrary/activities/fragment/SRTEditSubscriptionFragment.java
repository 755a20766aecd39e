/*
 * Drives the screen for creating or editing one scheduled recurring transfer, switching to edit
 * mode whenever scheduledTransferModel is non-null; that model comes from the host intent's
 * EDIT_SUBSCRIPTION_KEY or from saved state. The config row opens
 * SRTCreateSubscriptionConfigurationActivity with request code 1, and the returned configData is
 * bound to the repeat and end labels. A click runs validateAndSubmit, then confirmation dialog
 * 104, then submitSubscription, which builds a Subscription from condition entries and actions and
 * sends it by POST, by PUT or by a legacy request, all under id 1068. Success callbacks store the
 * subscription in AppSession, and onNotificationPending reads it back to open the result screen.
 * In edit mode, updateSelectionState compares the current choices with the saved model to decide
 * whether the update button is enabled.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.SRTCreateSubscriptionConfigurationActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTEndConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.SRTRepeatsConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.GetSingleRecipientCommand;
import com.banking.core.commands.PostScheduleTransfersCommand;
import com.banking.core.commands.PutScheduleTransfersCommand;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import events.RecipientIdEvent;
import listeners.KeyboardDismissListener;
import app.data.AppSession;
import app.support.AmountFormatter;
import app.support.ContextUtils;
import app.support.DateTimeUtils;
import app.theme.BrandingColors;
import tracking.AnalyticsTracker;
import app.transfer.ui.IntraFIRecipientItem;
import app.transfer.ui.TransferListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment allows the user to create and update Scheduled Recurring Transfers.
 * <ul>
 * <li>Upon selection of Config selector:</li>
 * <li>New activity to select configuration information</li>
 * <li>When saved active from activity, update the selector title accordingly</li>
 * <li>If back button or close button is pressed, do not update the state of the configuration</li>
 * </ul>
 */
public class SRTEditSubscriptionFragment extends TransferAmountFragment
        implements PutScheduleTransfersCommand.PutScheduleTransfersCommandListener,
        PostScheduleTransfersCommand.PostScheduleTransfersCommandListener {
    
    /**
     * Active configuration data
     */
    public SRTConfigurationData configData;
    /**
     * Input method listeners
     */
    public ConfigRowListener configRowListener;
    /**
     * View models
     */
    public ScheduledTransferViewModel scheduledTransferModel;
    /**
     * Active data
     */
    public SRTRepeatsConfigurationData repeatsConfigData;
    /**
     * Active data
     */
    public SRTEndConfigurationData endConfigData;
    // Views
    public TextView lifeTypeView;
    public FloatingActionButton updateFab;
    public TextView repeatFrequencyView;
    
    public String memoText = null;

    /**
     * Builds the non-cancelable confirmation dialog from transfer_dialog: source account,
     * destination, amount, frequency, optional life-type text and the fee. Yes dismisses and calls
     * submitSubscription, and No only dismisses. The title reads as a create or as an update
     * depending on whether an existing subscription is being edited.
     */
    @SuppressLint("InflateParams")
    private Dialog createConfirmationDialog() {
        Context context = ContextUtils.getThemedContext(getActivity());
        int icon = ContextUtils.getDialogIcon();
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.transfer_dialog, null);
        android.widget.TextView paymentFromWTxt = (android.widget.TextView) dialogLayout.findViewById(R.id.Txt_DialogFrom);
        paymentFromWTxt.setText(TransferUtils.getAccountDisplayName(fromAccount));
        android.widget.TextView acctNumText = (android.widget.TextView) dialogLayout
                .findViewById(R.id.txt_fromAccNumber);
        acctNumText.setText(fromAccount.getDisplayAccNumber());
        android.widget.TextView paymentToText;
        // A selected destination account takes precedence over an intra-FI recipient. If both are
        // null, the "to" views keep their inflated contents.
        if (toAccount != null) {
            android.widget.TextView toAcctNumText = (android.widget.TextView) dialogLayout
                    .findViewById(R.id.txt_toAccNumber);
            toAcctNumText.setVisibility(View.VISIBLE);
            toAcctNumText.setText(this.toAccount
                    .getDisplayAccNumber());
            paymentToText = (android.widget.TextView) dialogLayout
                    .findViewById(R.id.Txt_DialogTo);
            paymentToText.setText(TransferUtils.getAccountDisplayName(this.toAccount));
        } else if (intraFiRecipient != null) {
            android.widget.TextView toAcctNumText = (android.widget.TextView) dialogLayout
                    .findViewById(R.id.txt_toAccNumber);
            toAcctNumText.setVisibility(View.VISIBLE);
            paymentToText = (android.widget.TextView) dialogLayout
                    .findViewById(R.id.Txt_DialogTo);
            paymentToText.setText(intraFiRecipient.getNickName());
        }
        //strip formatting from amount before setting it as the amount text for the confirmation dialog
        amountText = getAmountString();
        // Removes the currency text returned by Utils.getCurrencyFormat and every comma. For
        // example, if that text is "$", then "$1,250.00" becomes "1250.00", which formatCurrency
        // then formats again for display only.
        amountText = amountText.replace(Utils.getCurrencyFormat(), "").replace(",", "").trim();
        android.widget.TextView amountWTxt = (android.widget.TextView) dialogLayout
                .findViewById(R.id.Txt_DialogAmount);
        amountWTxt.setText(Utils.formatCurrency(amountText));
        // srt details
        dialogLayout.findViewById(R.id.srt_repeats_row)
                .setVisibility(View.VISIBLE);
        android.widget.TextView repeatFrequencyValue = (android.widget.TextView) dialogLayout
                .findViewById(R.id.srt_frequency_value);
        // configData is expected to be non-null here. The click listeners reach dialog 104 only
        // after validateAndSubmit returns true, and that never happens while configData is null.
        repeatFrequencyValue.setText(TransferUtils.getFrequencyLabel(configData.getRepeatFrequency()));
        String lifeTypeDescription = TransferUtils.getFrequencyDescription(configData);
        android.widget.TextView lifeTypeValueView = (android.widget.TextView) dialogLayout
                .findViewById(R.id.srt_life_type_value);
        if (!TextUtils.isEmpty(lifeTypeDescription)) {
            lifeTypeValueView.setVisibility(View.VISIBLE);
            lifeTypeValueView.setText(lifeTypeDescription);
        } else {
            lifeTypeValueView.setVisibility(View.GONE);
        }
        
        // Fee rows are filled by the inherited showTransferFee into the same dialog layout before
        // it is attached to the builder.
        this.showTransferFee(dialogLayout, context);
        
        alertDialog2.setView(dialogLayout);
        // Because the dialog is not cancelable, back and outside touches do nothing, so the user
        // must choose Yes or No.
        alertDialog2
                .setCancelable(false)
                .setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dismissDialog();
                                submitSubscription();
                            }
                        }).setNegativeButton(Utils.getStringOrNull(R.string.AlertButton_No),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int id) {
                        dismissDialog();
                    }
                });
        // A null scheduledTransferModel means create mode, so the title asks to confirm a new
        // schedule; otherwise it confirms an update.
        if (null == scheduledTransferModel) {
            alertDialog2.setTitle(Utils
                    .getStringOrNull(R.string.schedule_transfer_confirmation_dialog_title));
        } else {
            alertDialog2.setTitle(Utils
                    .getStringOrNull(R.string.schedule_transfer_update_dialog_title));
        }
        alertDialog2.setIcon(Utils.getTabDrawable(icon));
        return alertDialog2.create();
    }
    
    /**
     * Converts the subscription to its request body and runs a POST command under id 1068 with the
     * SRT loading message. This fragment is the listener, so the result arrives in
     * onScheduleTransfersPosted or onScheduleTransfersPostError.
     */
    public final void createSubscription(Subscription subscription) {
        ScheduleTransferRequestBody body;
        body = subscription.getScheduleRecurringTransferObject();
        
        executeCommand(new PostScheduleTransfersCommand(requireContext(),
                        body, this),
                R.string.srt_loading_message, 1068);
    }
    
    /**
     * Assembles the Subscription sent to the server from the current fiid, the session customer
     * GUID, the condition entries and the actions. In edit mode, the model's id is passed, which
     * makes submitSubscription choose the PUT path. In create mode, the id-less constructor is
     * used, so the id is null or empty and the POST path is chosen.
     */
    public final Subscription buildSubscription() {
        String fiid = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        String customerGuId = AppSession.getInstance().getCustomerGuid();
        // Every subscription built here uses the fixed account type "SCHTRNSFR".
        String accountType = "SCHTRNSFR";
        Subscription subscription;
        if (scheduledTransferModel != null) {
            subscription = new Subscription(
                    scheduledTransferModel.getId(),
                    fiid,
                    customerGuId,
                    accountType,
                    buildSubscriptionEntries(),
                    buildSubscriptionActions());
            
        } else {
            subscription = new Subscription(
                    fiid,
                    customerGuId,
                    accountType,
                    buildSubscriptionEntries(),
                    buildSubscriptionActions());
        }
        
        return subscription;
    }
    
    /**
     * Linear scan that returns the index of the last row whose id matches, or -1 if none does.
     * TextUtils.equals treats two nulls as equal, so a null identifier matches a row with a null
     * id. For example, ids [A, B, A] searched for "A" give 2, because the loop never stops early.
     */
    public final int findAccountIndex(String acctIdentifier, List<TransferListItem> rows) {
        int index = -1;
        for (int i = 0; i < rows.size(); ++i) {
            TransferListItem row = rows.get(i);
            if (TextUtils.equals(acctIdentifier, row.getId())) {
                index = i;
            }
        }
        return index;
    }
    
    /**
     * Unlike findAccountIndex, this returns the first match and considers only
     * IntraFIRecipientItem rows. An account row with the same id is skipped, and -1 means no
     * recipient matched.
     */
    public final int findRecipientIndex(String acctIdentifier, List<TransferListItem> rows) {
        for (int i = 0; i < rows.size(); ++i) {
            TransferListItem row = rows.get(i);
            if (row instanceof IntraFIRecipientItem && row.getId().equals(acctIdentifier)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads one recipient under request id 1062. The Epoxy path uses GetSingleRecipientCommand,
     * and the other path sends an IntraFIRecipientInfoObj through startRequest. Id 1062 is also
     * the case that handleErrorMessage and onNotificationPending route to recipient handling.
     */
    @Override
    public void loadRecipient(RecipientIdEvent recipientIdEvent) {
        String recipientId = recipientIdEvent.getRecipientId();
        if (Utils.isEpoxyEnabled()) {
            executeCommand(new GetSingleRecipientCommand(requireContext(), recipientId, this), R.string.loading_recipient_message,
                    1062);
        } else {
            IntraFIRecipientInfoObj intraFIRecipientInfo = new IntraFIRecipientInfoObj(1062);
            intraFIRecipientInfo.setFIID(Utils.getStringOrNull(R.string.fiid));
            intraFIRecipientInfo.setFICustomerId(AppSession.getInstance().getCustomerGuid());
            intraFIRecipientInfo.setRecipientId(recipientId);
            startRequest(intraFIRecipientInfo, false);
        }
    }
    
    /**
     * Takes a date in format MMM dd, yyyy and formats it to MM/dd/yyyy
     *
     * @param date date in format MMM dd, yyyy
     * @return date in format MM/dd/yyyy
     */
    public final String formatDate(String date) {
        // A null input returns null without parsing, so a missing start or end date becomes a null
        // entry value rather than an exception here.
        String formattedDate = null;
        if (null != date) {
            formattedDate = DateTimeUtils.formatDate(DateTimeUtils.parseDate(date,
                    "MMM dd, yyyy"), "MM/dd/yyyy");
        }
        
        return formattedDate;
    }

    /**
     * Builds two actions: a TRNSFR action and a SENDMSG action whose protocol is EMAIL. A lucky
     * transfer needs intraFiRecipient, and any other transfer needs toAccount; otherwise this throws.
     */
    public final List<SubscriptionAction> buildSubscriptionActions() {
        // The TRNSFR action lists its entries in insertion order. The recipient branch adds
        // TRNSFRTYPE then RECIPIENTID, the account branch adds TOACCT then TRNSFRTYPE, and
        // FROMACCT, PAYMENTOPTIONTYPE, TXNAMOUNT and the optional MEMO follow in both branches.
        List<SubscriptionAction> actions = new ArrayList<SubscriptionAction>();
        List<Entry> actionEntries = new ArrayList<Entry>();
        Entry fromAcctEntry = new Entry("FROMACCT", this.fromAccount.getAcctIdentifier());
        // The inherited toRecipientSelected flag alone picks the branch, so the matching field,
        // intraFiRecipient or toAccount, must be set to match it.
        if (this.toRecipientSelected) {
            Entry transferTypeEntry = new Entry("TRNSFRTYPE", TransferUtils.TransferType.LUCKY_TRANSFER.name());
            Entry recipientIdEntry = new Entry("RECIPIENTID", this.intraFiRecipient.getId());
            actionEntries.add(transferTypeEntry);
            actionEntries.add(recipientIdEntry);
        } else {
            Entry transferTypeEntry = new Entry("TRNSFRTYPE", "TRANSFER");
            Entry toAcctEntry = new Entry("TOACCT", this.toAccount.getAcctIdentifier());
            actionEntries.add(toAcctEntry);
            actionEntries.add(transferTypeEntry);
        }
        Entry paymentTypeEntry = new Entry("PAYMENTOPTIONTYPE", "DEFAULT");
        Entry amtEntry = new Entry("TXNAMOUNT", this.amountText);
        actionEntries.add(fromAcctEntry);
        actionEntries.add(paymentTypeEntry);
        actionEntries.add(amtEntry);
        // Building the actions also refreshes the memoText field from the edit text, replacing
        // whatever a listener last stored.
        memoText = this.memoEditText.getText().toString();
        // The memo entry is sent only when scheduled-transfer memos are enabled and the text is
        // non-empty, so clearing the memo simply drops the MEMO entry.
        if (memoConfiguration.isScheduledTransferMemoEnabled() && !TextUtils.isEmpty(memoText)) {
            Entry memoEntry = new Entry("MEMO", memoText);
            actionEntries.add(memoEntry);
        }
        
        SubscriptionAction tranfserAction = new SubscriptionAction("TRNSFR", actionEntries);
        actions.add(tranfserAction);
        
        List<Entry> messageActionEntries = new ArrayList<Entry>();
        
        // The SENDMSG action carries only a PROTOCOL entry of EMAIL, which the code adds
        // unconditionally.
        Entry sendMsgTypeEntry = new Entry("PROTOCOL", "EMAIL");
        messageActionEntries.add(sendMsgTypeEntry);
        
        actions.add(new SubscriptionAction("SENDMSG", messageActionEntries));
        
        return actions;
    }
    
    /**
     * Builds the recurrence condition as follows: first a frequency-specific day entry, then an
     * end-condition entry for count or date life types, and finally LIFETYPE, STARTDATE and
     * FREQUENCY. This relies on bindConfigData having set repeatsConfigData and endConfigData from
     * the same configData.
     */
    public final List<Entry> buildSubscriptionEntries() {
        List<Entry> recurringConditionEntries = new ArrayList<Entry>();
        
        boolean isMonthlyTwice = SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE
                == configData.getRepeatFrequency();
        
        // Picks the FREQUENCY value. Twice-monthly sends the enum's key when Epoxy is enabled and
        // the name "MONTHLY" otherwise, so the legacy path tells twice-monthly apart from monthly
        // only by the two values in DAYSOFMONTH. Every other frequency sends its enum name.
        String repeatFrequency = isMonthlyTwice ?
                Utils.isEpoxyEnabled() ?
                        SubscriptionFrequencyCondition.RepeatFrequency.MONTHLYTWICE.key :
                        SubscriptionFrequencyCondition.RepeatFrequency.MONTHLY.name()
                : configData.getRepeatFrequency().name();
        
        switch (configData.getRepeatFrequency()) {
            case WEEKLY:
            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS:
                // All four week-based frequencies share one DAYOFWEEK entry, built from the
                // repeats-on text through DayOfWeek.dayFromString.
                Entry firstPaymentWeekEntry = new Entry("DAYOFWEEK",
                        SubscriptionFrequencyCondition.DayOfWeek.dayFromString(this.repeatsConfigData
                                .getRepeatsOnValue()).value);
                recurringConditionEntries.add(firstPaymentWeekEntry);
                break;
            case MONTHLY:
                Entry dayOfMonthEntry = new Entry(
                        "DAYSOFMONTH",
                        SubscriptionFrequencyCondition.stringToDayOfMonth(this.repeatsConfigData
                                .getRepeatsOnValue()));
                recurringConditionEntries.add(dayOfMonthEntry);
                break;
            case MONTHLYTWICE:
                // Joins the two chosen days with a comma. For example, if the repeats-on and
                // repeats-and values convert to 1 and 15, the entry value is "1,15".
                String daysOfMonth = SubscriptionFrequencyCondition.stringToDayOfMonth(this.repeatsConfigData
                        .getRepeatsOnValue())
                        + ","
                        + SubscriptionFrequencyCondition.stringToDayOfMonth(this.repeatsConfigData
                        .getRepeatsAndValue());
                Entry dayOfMonthTwiceEntry = new Entry("DAYSOFMONTH", daysOfMonth);
                recurringConditionEntries.add(dayOfMonthTwiceEntry);
                break;
            // Any other frequency adds no day entry, leaving only the life type, start date and
            // frequency.
            default:
                break;
        }
        
        // getEndsConfigKey is dereferenced below, so an end configuration with a null key fails
        // here.
        Entry lifeTypeEntry = new Entry("LIFETYPE", this.endConfigData.getEndsConfigKey());
        // For the transaction-count life type, the extra entry is keyed by that life-type value
        // and carries the count unchanged. For the end-date life type, the stored "MMM dd, yyyy"
        // text is converted to MM/dd/yyyy. Any other key adds only the LIFETYPE entry.
        if (this.endConfigData.getEndsConfigKey().equals(
                SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.value)) {
            recurringConditionEntries.add(new Entry(this.endConfigData.getEndsConfigKey(),
                    this.endConfigData.getEndsConfigValue()));
        } else if (this.endConfigData.getEndsConfigKey()
                .equals(
                        SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.value)) {
            recurringConditionEntries.add(new Entry(this.endConfigData.getEndsConfigKey(),
                    this.formatDate(endConfigData.getEndsConfigValue())));
        }
        // The start date goes through the same MMM dd, yyyy to MM/dd/yyyy conversion, and a null
        // start date yields a null STARTDATE value.
        String configDataStartDate = configData.getStartDate();
        String formattedDate = formatDate(configDataStartDate);
        
        Entry startDateEntry = new Entry("STARTDATE", formattedDate);
        Entry frequencyEntry = new Entry("FREQUENCY", repeatFrequency);
        recurringConditionEntries.add(lifeTypeEntry);
        recurringConditionEntries.add(startDateEntry);
        recurringConditionEntries.add(frequencyEntry);
        return recurringConditionEntries;
    }
    
    @Override
    public void onScheduleTransfersPosted(SubscriptionsModel subscriptionsModel) {
        if (null != subscriptionsModel) {
            int size = subscriptionsModel.getSubscriptions().size();
            Subscriptions subs = TransferUtils.toSubscriptions(subscriptionsModel.getSubscriptions());
            Subscription subscription = subs.getSubscriptions().get(0);
            
            if (null != subscription) {
                AppSession.getInstance().addDataContainer(subscription);
            }
            dismissAndContinue();
        }
    }
    
    @Override
    public void onScheduleTransfersPostError(ErrorResponse errorResponse) {
        // Error handling for create requests is delegated along with a label that identifies the
        // failed operation.
        handleErrorResponse(errorResponse, "Post-Schedule Transfers Error");
    }
    
    /**
     * Creation and editing end differently. After a create, SRTViewActivity is started in SUCCESS
     * mode, the host gets result 103 with an empty intent and then finishes. After an edit, no
     * activity is started: the host gets result 105 carrying the UPDATED mode and the new view
     * model, so the caller receives the updated subscription.
     */
    public final void showResultScreen(Subscription subscription) {
        Intent intent = new Intent(getAppContext(),
                SRTViewActivity.class);
        ScheduledTransferViewModel scheduledTransferViewModel;
        if (null == scheduledTransferModel) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_TERMINAL_SUCCESS_PAGE);
            intent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY",
                    AppConstants.SRTScreenMode.SUCCESS.toString());
            scheduledTransferViewModel = new ScheduledTransferViewModel(subscription);
            intent.putExtra("EDIT_SUBSCRIPTION_KEY", scheduledTransferViewModel);
            startActivity(intent);
            
            getActivity().setResult(103, new Intent());
            finishHost();
            
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_EDIT_SUCCESS_PAGE);
            scheduledTransferViewModel = new ScheduledTransferViewModel(subscription);
            intent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY",
                    AppConstants.SRTScreenMode.UPDATED.toString());
            intent.putExtra("EDIT_SUBSCRIPTION_KEY", scheduledTransferViewModel);
            intent.putExtra("EDIT_SUBSCRIPTION_KEY", new ScheduledTransferViewModel(subscription));
            getActivity().setResult(105, intent);
            finishHost();
        }
    }
    
    @Override
    public void onScheduleTransfersPutSuccess(SubscriptionsModel subscriptionsModel) {
        if (null != subscriptionsModel) {
            int size = subscriptionsModel.getSubscriptions().size();
            Subscriptions subs = TransferUtils.toSubscriptions(subscriptionsModel.getSubscriptions());
            Subscription subscription = subs.getSubscriptions().get(0);
            
            if (null != subscription) {
                AppSession.getInstance().addDataContainer(subscription);
            }
            dismissAndContinue();
        }
    }
    
    @Override
    public void onScheduleTransfersPutError(ErrorResponse errorResponse) {
        handleErrorResponse(errorResponse, "Put-Schedule Transfers Error");
    }
    
    /**
     * Copies the repeats and end sub-configurations into the fields that buildSubscriptionEntries
     * reads, then refreshes the two labels. The life-type label is hidden when its description is
     * empty. A null argument leaves the fields and labels untouched, and the views must already be
     * looked up, as onViewCreated does before calling this.
     */
    public final void bindConfigData(SRTConfigurationData configData) {
        if (null != configData) {
            SubscriptionFrequencyCondition.RepeatFrequency repeatFrequency = configData.getRepeatFrequency();
            repeatsConfigData = configData.getRepeatsConfig();
            endConfigData = configData.getEndConfig();
            repeatFrequencyView.setText(TransferUtils.getFrequencyLabel(repeatFrequency));
            String lifeTypeDescription = TransferUtils.getFrequencyDescription(configData);
            if (!TextUtils.isEmpty(lifeTypeDescription)) {
                lifeTypeView.setVisibility(View.VISIBLE);
                lifeTypeView.setText(lifeTypeDescription);
            } else {
                lifeTypeView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public void addRecipientRows(List<TransferListItem> rows) {
        super.addRecipientRows(rows);
    }
    
    @Override
    public boolean validateAndSubmit() {
        if (super.validateAndSubmit()) {
            if (this.configData == null) {
                Intent intent = new Intent(getAppContext(),
                        SRTCreateSubscriptionConfigurationActivity.class);
                intent.putExtra("CONFIGKEY", this.configData);
                startActivityForResult(intent, 1);
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onAddRecipientClicked() {
        dismissSheetAndReset();
        Intent intent = new Intent(getAppContext(),
                AddIntraFIRecipientActivity.class);
        getActivity().startActivityForResult(intent,
                99);
    }
    
    /**
     * Requires scheduledTransferModel to be non-null. The flag is only ORed, so a memo that
     * matches can never turn off an enable already set. For example, with a saved memo of "rent"
     * and an empty current memo, the flag becomes true.
     */
    public final void markMemoChanged() {
        if (TextUtils.isEmpty(memoText)) {
            transferButtonEnabled |= !TextUtils.isEmpty(scheduledTransferModel.getMemoText());
        } else {
            transferButtonEnabled |= !memoText.equals(scheduledTransferModel.getMemoText());
        }
    }
    
    @Override
    public void handleErrorMessage(Message msg) {
        boolean handled = false;
        
        transferInProgress = false;
        
        // The error container is looked up by the message's arg2.
        ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);
        int accountType = AppSession.getInstance().getAccountType();
        switch (accountType) {
            case 1062:
                super.handleErrorMessage(msg);
                handled = true;
                break;
            
            case 1068:
                // For subscription requests, an authorized APP_ERROR with a non-empty message
                // shows that message. A USER_ERROR whose code equals the USER_ERROR_28013 resource
                // shows the invalid-end-date text. Anything else, including an empty message,
                // falls through to the base handler below.
                if (error != null && !isUnauthorized(error) && error.getErrorType().equalsIgnoreCase("APP_ERROR")) {
                    String message = error.getErrorMessage();
                    if (!TextUtils.isEmpty(message)) {
                        handleErrorStatus(message, R.string.Dialog_Error_Msg_Title);
                        handled = true;
                    }
                } else if (error != null && error.getErrorCode().equalsIgnoreCase(Utils.getStringOrNull(R.string.USER_ERROR_28013)) && error.getErrorType().equalsIgnoreCase("USER_ERROR")) {
                    String message = Utils.getStringOrNull(R.string.srt_invalid_end_date_message);
                    if (!TextUtils.isEmpty(message)) {
                        showErrorDialogWithCode(message, R.string.AlertTitle_Sorry, R.string.AlertButton_OK);
                        handled = true;
                    }
                }
                break;
        }
        if (!handled) {
            super.handleErrorMessage(msg);
        }
    }
    
    @Override
    public void setTransferTypeVisible(boolean visible) {
        this.transferTypeRow.setVisibility(View.GONE);
        overpaymentRowVisible = false;
    }
    
    @Override
    public void setTransferButtonEnabled(boolean enabled) {
        if (scheduledTransferModel != null) {
            updateFab.setEnabled(enabled);
            transferButtonEnabled = enabled;
        } else {
            super.setTransferButtonEnabled(enabled);
        }
    }
    
    @Override
    public void hideTransferButton() {
        if (scheduledTransferModel != null) {
            updateFab.setVisibility(View.GONE);
            transferButtonEnabled = false;
        } else {
            super.hideTransferButton();
        }
    }
    
    @Override
    public boolean submitAnyTransferOrFalse() {
        return (TransferUtils.shouldVerifySrtFees() && super.submitAnyTransferOrFalse());
    }
    
    @Override
    public void restoreState8(Bundle savedInstanceState) {
        if (scheduledTransferModel != null && savedInstanceState == null) {
            if (scheduledTransferModel.getRecipientId() != null) {
                // A saved recipient id takes precedence, so the destination is looked up among
                // recipient rows and not among accounts.
                toItemIndex = findRecipientIndex(scheduledTransferModel.getRecipientId(), getToRows());
            } else {
                toItemIndex = findAccountIndex(scheduledTransferModel.getToAccountId(), getToRows());
            }
            fromItemIndex = findAccountIndex(scheduledTransferModel.getFromAccountId(), getFromRows());
            toAccountSelected = -1 != toItemIndex;
            fromAccountSelected = -1 != fromItemIndex;
            // Any Throwable from formatting the saved amount leaves an empty amount, which makes
            // amountEntered false.
            try {
                amountText = AmountFormatter.formatAmount(scheduledTransferModel.getAmount());
            } catch (Throwable e) {
                amountText = "";
            }
            amountEntered = !TextUtils.isEmpty(amountText);
            memoText = scheduledTransferModel.getMemoText();
            // The button starts disabled because nothing has changed yet.
            transferButtonEnabled = false;
            selectedRecipient = null;
            dismissSheetAndReset();
            loadVerifySourceFundsSetting();
        } else {
            // For a new subscription, or after a configuration change, the base restore runs and
            // the memo comes back from the bundle key written by onSaveInstanceState.
            super.restoreState8(savedInstanceState);
            if (savedInstanceState != null) {
                memoText = savedInstanceState.getString("SAVE_MEMO_TEXT_KEY");
            }
        }
    }
    
    /**
     * This method communicates the state change to the fragment.
     */
    @Override
    public void onNotificationPending() {
        // Dispatches on the pending request id. 1062 refreshes recipients after one was added.
        // 1065 reloads the fee and sends the completion message. 1068 shows the result for a
        // stored subscription. 1066 reopens confirmation dialog 104. Other ids are ignored.
        int accountType = AppSession.getInstance().getAccountType();
        switch (accountType) {
            case 1062:
                recipientLoadManager.onNewRecipientAdded();
                break;
            case 1065:
                transferInProgress = false;
                loadTransferFee();
                sendCompleteMessage();
                break;
            case 1068: {
                Subscription subscription = (Subscription) AppSession.getInstance().getDataContainer(Subscription.class.getName());
                // The result screen opens only for a stored subscription whose status is "A". The
                // container is then removed so that a later notification does not reopen the
                // screen. Any other status leaves the container in the session.
                if (subscription != null && subscription.getStatus().equals("A")) {
                    showResultScreen(subscription);
                    AppSession.getInstance().removeDataContainer(Subscription.class.getName());
                }
            }
            break;
            case 1066:
                transferInProgress = false;
                showDialogWithCaller(104);
                break;
            
            default:
                break;
        }
    }
    
    public final void updateSubscription(Subscription subscription) {
        // Like createSubscription but with a PUT command, so results arrive in
        // onScheduleTransfersPutSuccess or onScheduleTransfersPutError under the same id 1068.
        ScheduleTransferRequestBody body = subscription.getScheduleRecurringTransferObject();
        executeCommand(new PutScheduleTransfersCommand(requireContext(),
                        body, SRTEditSubscriptionFragment.this),
                R.string.srt_loading_message, 1068);
    }
    
    public final void submitSubscription() {
        // On the Epoxy path, a null or empty id means create (POST) and any other id means update
        // (PUT). The legacy path sends one SRTSubmitSubscriptionInfoObj for both cases.
        Subscription subscription = buildSubscription();
        
        if (Utils.isEpoxyEnabled()) {
            if ((null == subscription.getId()) || (0 == subscription.getId().length())) {
                createSubscription(subscription);
            } else {
                updateSubscription(subscription);
            }
        } else {
            SRTSubmitSubscriptionInfoObj submitSubscriptionInfoObj = new SRTSubmitSubscriptionInfoObj();
            submitSubscriptionInfoObj.setSubscription(subscription);
            startLoadingRequest(submitSubscriptionInfoObj);
        }
    }
    
    /**
     * After the base sets the memo text, one MemoInputListener is registered for editor actions,
     * focus changes, keyboard dismissal and text changes. The selection state is then refreshed so
     * that the update button reflects the memo.
     */
    @Override
    public void setMemoText(String memoText) {
        super.setMemoText(memoText);
        
        if (memoEditText != null) {
            MemoInputListener memoInputListener = new MemoInputListener(this);
            memoEditText.setOnEditorActionListener(memoInputListener);
            memoEditText.setOnFocusChangeListener(memoInputListener);
            memoEditText.setKeyBoardDismissListener(memoInputListener);
            memoEditText.addTextChangedListener(memoInputListener);
            updateSelectionState();
        }
        
    }
    
    /**
     * In edit mode, the button is enabled when the destination, source, amount, configuration or
     * memo differs from the saved subscription. The first assignment resets the flag and every
     * later one only ORs into it. For example, if only the memo changed, the first four checks
     * give false and markMemoChanged sets the flag to true. configData must be non-null here.
     */
    @Override
    public void updateSelectionState() {
        super.updateSelectionState();
        if (null != scheduledTransferModel) {
            // If either doesn't match enable button
            transferButtonEnabled = toItemIndex != (scheduledTransferModel.getRecipientId() != null
                    ? findRecipientIndex(scheduledTransferModel.getRecipientId(), getToRows())
                    : findAccountIndex(scheduledTransferModel.getToAccountId(), getToRows()));
            // The saved from-account is found with the same last-match lookup used when restoring,
            // so an unchanged choice compares equal.
            transferButtonEnabled |= fromItemIndex != findAccountIndex(
                    scheduledTransferModel.getFromAccountId(), getFromRows());
            
            // The model's amount is compared with the currency-formatted current text, so both
            // sides must be in the same formatted form to count as unchanged.
            String amountValueCheck = Utils.formatCurrency(this.amountText);
            transferButtonEnabled |= !amountValueCheck
                    .equals(scheduledTransferModel.getAmount());
            
            // If the config changed
            transferButtonEnabled |= !configData.equals(scheduledTransferModel.getConfigData());
            // The memo check runs last, and the combined flag then goes through
            // setTransferButtonEnabled, which in edit mode drives the update FAB.
            markMemoChanged();
            setTransferButtonEnabled(transferButtonEnabled);
        }
    }
    
    /**
     * Records the dialog id before building the dialog. Only 104, the confirmation dialog, is
     * built here, and every other id goes to the base class.
     */
    @Override
    public Dialog createDialogFor(int dialog) {
        Dialog resultDialog = null;
        
        setDialogId(dialog);
        switch (dialog) {
            case 104: {
                resultDialog = createConfirmationDialog();
            }
            break;
            
            default:
                resultDialog = super.createDialogFor(dialog);
                break;
        }
        return resultDialog;
    }
    
    /**
     * Handle back button.
     *
     * @param keyCode action.
     * @param event   value of event.
     * @return true if key was handled, otherwise false.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back always finishes the host immediately, without saving a changed schedule or asking
        // first. Any other key goes to the base class.
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handled = true;
            finishHost();
        }
        if (!handled) {
            handled = super.handleKeyEvent(keyCode, event);
        }
        return handled;
    }
    
    /**
     * Only request 1 with RESULT_OK replaces configData. A cancel or back press from the
     * configuration screen keeps the previous configuration. The change check runs first, and
     * bindConfigData then refreshes the sub-configurations and labels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            configData = data
                    .getParcelableExtra("CONFIGKEY");
            updateSelectionState();
            // Update Data
            bindConfigData(configData);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * The saved subscription is written only in edit mode, so its absence after recreation means
     * create mode. The configuration and memo are always written, and either may be null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != scheduledTransferModel) {
            outState.putParcelable("SAVE_SUBSCRIPTION_KEY", scheduledTransferModel);
        }
        outState.putParcelable("SAVE_CONFIG_DATA_KEY", configData);
        outState.putString("SAVE_MEMO_TEXT_KEY", memoText);
    }

    /**
     * Edit mode and configData are resolved, and the FAB is looked up, before super.onViewCreated.
     * Any of this class's overrides that run during that call, such as bindTransferButton or
     * setTransferButtonEnabled, therefore already see them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            scheduledTransferModel = (ScheduledTransferViewModel) savedInstanceState
                    .getParcelable("SAVE_SUBSCRIPTION_KEY");
            configData = (SRTConfigurationData) savedInstanceState
                    .getParcelable("SAVE_CONFIG_DATA_KEY");
        } else {
            Intent intent = getHostIntent();
            // Without this extra the screen is in create mode, and configData stays null until the
            // user picks a configuration.
            if (intent.hasExtra("EDIT_SUBSCRIPTION_KEY")) {
                scheduledTransferModel = (ScheduledTransferViewModel) intent
                        .getParcelableExtra("EDIT_SUBSCRIPTION_KEY");
                if (scheduledTransferModel != null) {
                    configData = scheduledTransferModel.getConfigData();
                }
            }
        }
        
        repeatFrequencyView = (TextView) findViewFromAny(R.id.tr_srt_config_repeat_frequency_description);
        
        lifeTypeView = (TextView) findViewFromAny(R.id.tr_srt_config_life_type_description);
        
        updateFab = (FloatingActionButton) findViewFromAny(R.id.update_transfer_fab);
        // setFilterTouchesWhenObscured makes the FAB ignore touches while another window covers
        // it.
        updateFab.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
        updateFab.setFilterTouchesWhenObscured(true);

        // The base view setup runs only after the mode, configuration and FAB are in place.
        super.onViewCreated(view, savedInstanceState);
        
        // Initialize listeners
        configRowListener = new ConfigRowListener();
        // The config row is made visible here, and one ConfigRowListener handles both its clicks
        // and its touches.
        LinearLayout row = (LinearLayout) findViewFromAny(R.id.tr_srt_config_row);
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(this.configRowListener);
        row.setOnTouchListener(this.configRowListener);
        
        // One AmountInputListener receives all four amount callbacks, so each way of leaving or
        // editing the amount field refreshes amountText and the selection state.
        AmountInputListener amountInputListener = new AmountInputListener(this);
        amountControl.setOnEditorActionListener(amountInputListener);
        amountControl.setOnFocusChangeListener(amountInputListener);
        amountControl.setKeyBoardDismissListener(amountInputListener);
        amountControl.addTextChangedListener(amountInputListener);

        // The memo row appears only when scheduled-transfer memos are enabled. In edit mode,
        // setMemoText also attaches the memo listeners.
        if (memoConfiguration.isScheduledTransferMemoEnabled()) {
            memoRow.setVisibility(View.VISIBLE);
            if (scheduledTransferModel != null) {
                setMemoText(memoText);
            }
        } else {
            memoRow.setVisibility(View.GONE);
        }

        // Fills the repeat and end labels from a restored or edited configuration. In a fresh
        // create, configData is null and this does nothing.
        bindConfigData(configData);

        if (null == scheduledTransferModel) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_CREATE_PAGE);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_EDIT_PAGE);
        }
    }
    
    /**
     * Create mode keeps the base transfer button, labeled for scheduling and wired to
     * createClickListener. Edit mode hides that button and uses the update FAB with
     * updateClickListener.
     */
    @Override
    public void bindTransferButton() {
        if (scheduledTransferModel == null) {
            transferButton.setText(Utils.getStringOrNull(R.string.srt_button_label));
            transferButton.setEnabled(transferButtonEnabled);
            transferButton.setOnClickListener(createClickListener);
        } else {
            transferButton.setVisibility(View.GONE);
            setTransferButtonEnabled(transferButtonEnabled);
            updateFab.setVisibility(View.VISIBLE);
            updateFab.setOnClickListener(updateClickListener);
        }
    }
    
    /**
     * Reads the amount, then validates. Validation may open the configuration screen instead and
     * return false. Unless fee verification takes over, the create event is tracked and
     * confirmation dialog 104 is shown.
     */
    public final View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            amountText = getAmountString();
            if (validateAndSubmit()) {
                if (!submitAnyTransferOrFalse()) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_CREATE);
                    showDialogWithCaller(104);
                }
            }
        }
    };
    
    /**
     * Same sequence as createClickListener, differing only in the analytics event, so both paths
     * reach the same confirmation dialog and submitSubscription.
     */
    public final View.OnClickListener updateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            amountText = getAmountString();
            if (validateAndSubmit()) {
                if (!submitAnyTransferOrFalse()) {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_UPDATE);
                    showDialogWithCaller(104);
                }
            }
        }
    };
    
    // Config Row Listener
    public class ConfigRowListener implements View.OnClickListener, View.OnTouchListener {
        /**
         * Refreshes the selection state and opens the configuration screen with the current
         * configData, so existing choices can be edited. The result comes back through
         * onActivityResult with request code 1.
         */
        @Override
        public void onClick(View view) {
            view.requestFocus();
            updateSelectionState();
            Intent intent = new Intent(getAppContext(),
                    SRTCreateSubscriptionConfigurationActivity.class);
            intent.putExtra("CONFIGKEY", configData);
            startActivityForResult(intent, 1);
        }
        
        /**
         * ACTION_UP is turned into performClick and consumed. Any other action returns false, so
         * it goes on to the view's default handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            if (MotionEvent.ACTION_UP == event.getAction()) {
                v.performClick();
                handled = true;
            }
            return handled;
        }
    }
    
    // Amount edit text listener
    public class AmountInputListener implements android.widget.TextView.OnEditorActionListener, KeyboardDismissListener,
            View.OnFocusChangeListener, TextWatcher {
        /**
         * Held weakly so that the listener does not keep the fragment alive. Each callback checks
         * it for null before acting.
         */
        public WeakReference<SRTEditSubscriptionFragment> fragmentRef;
        
        public AmountInputListener(SRTEditSubscriptionFragment fragment) {
            fragmentRef = new WeakReference<SRTEditSubscriptionFragment>(fragment);
        }
        
        /**
         * On next or done, opens the configuration screen if none has been chosen, then resyncs
         * the amount and the selection state. Returning false leaves the IME's default handling in
         * place.
         */
        @Override
        public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
            if ((EditorInfo.IME_ACTION_NEXT == actionId)
                    || (EditorInfo.IME_ACTION_DONE == actionId)) {
                SRTEditSubscriptionFragment fragment = fragmentRef.get();
                if (null != fragment) {
                    if (configData == null) {
                        configRowListener.onClick(v);
                    }
                    amountText = getAmountString();
                    updateSelectionState();
                }
            }
            
            return false;
        }
        
        /**
         * Dismissing the keyboard resyncs the amount so that the change check sees the latest
         * value.
         */
        @Override
        public boolean onKeyboardDismissed() {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (null != fragment) {
                amountText = getAmountString();
                updateSelectionState();
            }
            return false;
        }
        
        /**
         * Only losing focus triggers a resync, and gaining focus is ignored.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (!hasFocus) {
                    amountText = getAmountString();
                    updateSelectionState();
                }
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        
        /**
         * Runs only in edit mode and uses the raw field text rather than getAmountString. The flag
         * is only ORed, so typing can enable the update button but cannot disable it. In create
         * mode, text changes are ignored here.
         */
        @Override
        public void afterTextChanged(Editable s) {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (null != fragment.scheduledTransferModel) {
                    SRTEditSubscriptionFragment.this.amountText = s.toString();
                    String amountValueCheck = Utils.formatCurrency(fragment.amountText);
                    fragment.transferButtonEnabled |= !amountValueCheck
                            .equals(scheduledTransferModel.getAmount());
                    fragment.setTransferButtonEnabled(fragment.transferButtonEnabled);
                }
            }
        }
    }

    /**
     * Memo counterpart of AmountInputListener. Editor actions, keyboard dismissal and focus loss
     * copy memoEditText into memoText and recheck the selection, which only acts in edit mode.
     */
    public class MemoInputListener implements android.widget.TextView.OnEditorActionListener, View.OnFocusChangeListener, KeyboardDismissListener, TextWatcher {
        public WeakReference<SRTEditSubscriptionFragment> fragmentRef;

        public MemoInputListener(SRTEditSubscriptionFragment fragment) {
            fragmentRef = new WeakReference<SRTEditSubscriptionFragment>(fragment);
        }

        /**
         * Copies the memo even in create mode, and updateSelectionState then does nothing extra
         * there.
         */
        @Override
        public boolean onKeyboardDismissed() {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (fragment != null) {
                memoText = memoEditText.getText().toString();

                updateSelectionState();
            }
            return false;
        }

        /**
         * Only next and done copy the memo, and false is returned so that the default IME behavior
         * still runs.
         */
        @Override
        public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if ((EditorInfo.IME_ACTION_NEXT == actionId)
                        || (EditorInfo.IME_ACTION_DONE == actionId)) {
                    memoText = memoEditText.getText().toString();
                    updateSelectionState();
                }
            }
            return false;
        }

        /**
         * Losing focus saves the memo and rechecks the selection, and gaining focus is ignored.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (!hasFocus) {
                    memoText = memoEditText.getText().toString();
                    updateSelectionState();
                }
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        
        /**
         * In edit mode, each text change updates memoText, reruns the memo comparison and pushes
         * the resulting flag to the update FAB.
         */
        @Override
        public void afterTextChanged(Editable s) {
            SRTEditSubscriptionFragment fragment = fragmentRef.get();
            if (null != fragment) {
                if (null != fragment.scheduledTransferModel) {
                    fragment.memoText = s.toString();
                    fragment.markMemoChanged();
                    fragment.setTransferButtonEnabled(fragment.transferButtonEnabled);
                }
            }
        }
    }
}
