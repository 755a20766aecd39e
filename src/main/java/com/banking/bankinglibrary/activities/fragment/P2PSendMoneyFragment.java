/*
 * Shows the form for sending a peer-to-peer payment to one contact, with an amount, a from
 * account, a delivery speed and an optional message, and drives the service calls behind it.
 * onActivityCreated sets fonts and then calls initView, which binds the views before
 * restoreArguments fills them and before setupListeners wires them, so that order must hold. The
 * amount watcher, the account and speed dialogs and the fee replies all share the selected amount,
 * account, speed and the two fee fields. Fee requests go out as request 1038 and payments as 1037,
 * and replies come back through onDialogResult for success or onDataResult for errors. An
 * out-of-band step continues or fails a payment with requests 1053 and 1054. Form state is saved
 * into the hosting activity on pause and read back by restoreState7.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.P2PAccountAdapter;
import com.banking.bankinglibrary.adapters.P2PTransferSpeedAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.MultiLineEditText;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentFeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.p2p.P2PServiceErrorCodeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.support.ColorUtils;
import app.support.ContextUtils;
import app.support.AmountFormatter;
import app.support.KeyboardVisibilityListener;
import app.theme.BrandingColors;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import text.LabelResolver;

import app.data.AppSession;

import tracking.AnalyticsTracker;

import p2p.contacts.ImageUtils;
import p2p.contacts.RecentContacts;

/**
 * 
 * Shows the send money form
 *
 */
public class P2PSendMoneyFragment extends DataContainerActivity {

    /**
     * Amount entry; the amount watcher and isAmountValid parse its text after removing the
     * currency symbol and commas, so this text and selectedAmount can differ while the text does
     * not parse.
     */
    public MoneyControl amountControl;

    public LinearLayout amountRow;

    public LinearLayout fromAccountRow;

    public LinearLayout contactRow;

    public LinearLayout messageRow;

    public LinearLayout deliverRow;

    // Right part of UI, only bound in landscape mode
    public LinearLayout rightContainer;

    public TextView minimumAmountMessage;

    public TextView secondFactorTokenView;

    public MultiLineEditText messageBox;

    public IFSButton sendButton;

    /**
     * Becomes true the first time a positive amount parses and nothing in the watcher sets it
     * back; until then typed amounts do not update the hint or selectedAmount. restoreArguments
     * clears it and saved state may set it again.
     */
    public boolean amountEntered;

    /**
     * Message typed in the message box, kept by the message watcher, sent with every fee and
     * payment request and saved with the form state.
     */
    public String textMessage;

    /**
     * Lower limit taken from the FI data; isAboveMinimum lets an amount equal to it pass, and
     * updateAmountHint flags anything below it.
     */
    public BigDecimal minTransferAmount;

    /**
     * Amounts strictly above this value to an email contact need a second factor token; when the
     * FI data has no value it is set to Double.MAX_VALUE so no entered amount can exceed it.
     */
    public BigDecimal sharedSecretThreshold;

    /**
     * Recomputed by the amount watcher on each valid change; when true, showSendMoneyForm opens
     * the shared secret screen if no token is held, and refreshFeeIfNeeded only requests fees in
     * this mode.
     */
    public boolean sharedSecretMode;
    
    /**
     * 20 for phone-token contacts and 250 for all others; it must be set before setupListeners
     * builds the length filter and the character counter.
     */
    public int maxMessageLength;

    /**
     * Characters still allowed in the message, shown in the character_count view and updated by
     * the message watcher.
     */
    public int remainingCharacters;

    /**
     * Rows behind the delivery speed dialog, built by buildTransferSpeedList; a row position in
     * that dialog is used directly as an index into this list.
     */
    public List<P2PTransferSpeed> transferSpeeds;

    /**
     * Fee for the next-day speed; null means not known yet. refreshTransferSpeeds clears it before
     * each request and onPostFee sets it only from a reply matching the current amount and
     * account.
     */
    public P2PMoney nextDayFee;

    /**
     * Fee for the standard speed, with the same null meaning and update rules as nextDayFee; while
     * null getFeeAmount returns an empty string and validateFormInput requests fees again.
     */
    public P2PMoney standardFee;

    // Input data for Calculate Fee service
    public P2PMoney selectedAmount;

    /**
     * FI data read in restoreArguments; supplies the minimum transfer amount and the shared secret
     * threshold.
     */
    public P2PFIDataContainer fiData;

    /**
     * From account used for the balance check, the fee requests and the payment; set through
     * setSelectedAccount so the from row shows it.
     */
    public P2PAccountDataContainer selectedAccount;

    /**
     * Recipient read from the arguments under p2p_key_send_contact_entry and replaced by the saved
     * copy when restoreState7 finds one.
     */
    public P2PContactEntry contactEntry;

    /**
     * Delivery speed sent with the payment; chosen by default in restoreArguments, then by the
     * speed dialog or by an account change.
     */
    public P2PTransferSpeedEnum selectedSpeed;

    /**
     * Accounts read from the session in restoreArguments; getActiveAccounts filters them for the
     * default pick and the from dialog.
     */
    public P2PAccountsDataContainer accountsContainer;
    
    /**
     * True while the confirm dialog is open; saved with the form so restoreArguments reopens the
     * dialog after a restore.
     */
    public boolean dialogShowing;

    /**
     * Token read back from saved state; when non-empty it is shown in the token view and sent with
     * every fee and payment request.
     */
    public String secondFactorToken;

    public Typeface labelFont;

    public Typeface valueFont;

    public Typeface titleFont;

    /**
     * Amount string at the time of the last fee request; showSendMoneyForm and refreshFeeIfNeeded
     * compare it with the current amount so an unchanged amount sends no new request.
     */
    public String previousAmount;

    public P2PActivity activity;

    /**
     * Error bundle stored by handleOOBErrorNotification and opened on the next onResume, then
     * cleared so it opens only once.
     */
    public Bundle pendingErrorBundle;
    
    // Key of the shared secret flag in saved state
    public static final String sharedSecretKey = null;
    
    /**
     * Kind of selection popup
     * 
     *
     */
    public enum SendMoneyDialogType {
        /**
         * Selects which list showSelectionDialog fills: active accounts or delivery speeds.
         */
        FROM_ACCOUNT, DELIVER_SPEED;
    }

    /**
     * Closes the message box or the amount editing
     * 
     * @return true if one of them was open
     */
    public boolean handleBack() {
        boolean handled = false;

        // The message box hides ScrollView01, so that case is closed first; otherwise a gone
        // contact row means amount editing, which returns to the full form. The keyboard listener
        // also calls this when the keyboard hides.
        if (this.isScrollViewHidden()) {
            showMessageView();
            handled = true;
        } else if (this.isFormHidden()) {
            showSendMoneyForm();
            handled = true;
        }

        return handled;
    }

    /**
     * Callback from Calculate Fee service
     */
    public final void onPostFee() {
        // The fee reply is read and at once removed from the session, so a later callback cannot
        // pick up the same reply; with no reply nothing changes.
        P2PPaymentFeeDataContainer fees = (P2PPaymentFeeDataContainer) AppSession.getInstance().getDataContainer(
                P2PPaymentFeeDataContainer.class.getName());
        AppSession.getInstance().removeDataContainer(P2PPaymentFeeDataContainer.class.getName());
        if (fees == null) {
            return;
        }
        Utils.logDebug("debug", "CS DEBUG: ON POST FEE");

        boolean isFeeOK = false;

        P2PPaymentDataContainer standard = fees.getStandardPayment();
        P2PPaymentDataContainer nextDay = fees.getExpeditedPayment();

        // Only accept fees that match the current amount and from account

        if (null != standard) {

            // With Utils.p2pEnabledOverride set, the fee is taken without checking that it belongs
            // to the current amount and account.
            if (Utils.p2pEnabledOverride) {
                this.standardFee = standard.getPaymentFee();
            } else {

                // compareTo ignores scale, so a reply for 5.0 matches a selected 5.00; a reply for
                // another amount, for example from an earlier request, is dropped.
                isFeeOK = standard.getAmount().getAmount().compareTo(selectedAmount.getAmount()) == 0 ? true : false;
                // Account ids are compared ignoring case; both checks must pass before the
                // standard fee is stored.
                boolean serviceFromAccountMatch = standard.getFromAccount().getId()
                        .equalsIgnoreCase(this.selectedAccount.getId());

                if (isFeeOK && serviceFromAccountMatch) {
                    this.standardFee = standard.getPaymentFee();
                    Utils.logDebug("debug", "CS DEBUG : STANDARD FEE" + standardFee.getAmount().toString());
                }
            }
        }

        // Reset so the next-day check does not inherit the result of the standard check.
        isFeeOK = false;

        if (null != nextDay) {
            if (Utils.p2pEnabledOverride) {
                this.nextDayFee = nextDay.getPaymentFee();
            } else {
                // Same amount and account matching as for the standard fee, applied to the
                // expedited reply.
                isFeeOK = nextDay.getAmount().getAmount().compareTo(selectedAmount.getAmount()) == 0 ? true : false;
                boolean serviceFromAccountMatch = nextDay.getFromAccount().getId()
                        .equalsIgnoreCase(this.selectedAccount.getId());

                if (isFeeOK && serviceFromAccountMatch) {
                    this.nextDayFee = nextDay.getPaymentFee();
                    Utils.logDebug("debug", "CS DEBUG : NEXTDAY FEE " + nextDayFee.getAmount().toString());
                }
            }
        }

        // The label is redrawn even when neither fee was accepted; it then shows the still-unknown
        // fee of the selected speed.
        updateDeliverySpeedLabel();
    }

    /**
     * Callback from ProcessPayment service
     */
    public final void onPostPayment() {
        // Called on a successful payment reply (request 1037 or 1053); a missing payment container
        // leaves the form as it is.
        P2PPaymentDataContainer paymentContainer = (P2PPaymentDataContainer) AppSession.getInstance()
                .getDataContainer(P2PPaymentDataContainer.class.getName());
        if (paymentContainer == null) {
            return;
        } else {
            Utils.logDebug("debug", "CS DEBUG: ON POST PAYMENT");
            String paymentId = paymentContainer.getId();
            // The contact is stored as a recent contact before the result screen opens, whatever
            // the payment status is.
            RecentContacts.saveRecent(contactEntry);

            P2PPaymentStatusEnum status = paymentContainer.getStatus();
            String confirmation = paymentContainer.getProviderId();
            // Both the payment list and the single payment are removed from the session so a later
            // visit does not read this result again.
            AppSession.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
            AppSession.getInstance().removeDataContainer(P2PPaymentDataContainer.class.getName());

            // The payment id goes into the confirmation parameter and the provider id into
            // providerid, so the bundle key P2P_PAYMENT_ID gets the payment id and
            // P2P_CONFIRMATION the provider id.
            showPaymentResult(status, paymentId, confirmation);
        }
    }

    /**
     * Fills the form from the arguments, the FI data and any saved state; it writes to views, so
     * bindViews must run first, and setupListeners relies on maxMessageLength set here.
     */
    public final void restoreArguments(Bundle savedInstanceState) {
        Bundle args = getArguments();
        contactEntry = args.getParcelable("p2p_key_send_contact_entry");

        fiData = getFiDataContainer();
        // Nothing to set up without FI data and a contact
        if (fiData == null || contactEntry == null) {
            return;
        }
        activity = (P2PActivity) this.getActivity();

        minTransferAmount = fiData.getMinTransferAmount().getAmount();

        // A missing threshold throws a NullPointerException, which is caught and replaced by the
        // largest double value, so the shared secret check is never met by amount alone.
        try {
            sharedSecretThreshold = fiData.getSharedSecretThresholdAmount().getAmount();
        } catch (NullPointerException e) {
            // Could be a null amount
            sharedSecretThreshold = new BigDecimal(Double.MAX_VALUE);
            e.printStackTrace();
            Utils.logDebug(P2PSendMoneyFragment.class.getSimpleName(),
                    "The Threshold amount is null: " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hint starts as the plain minimum-amount message, for example showing the formatted
        // value of a minimum of 1.00.
        String minimumTransfer = AmountFormatter.formatCurrency(minTransferAmount.toString());
        minimumAmountMessage.setText(Utils.getFormattedString(R.string.p2p_sendMoney_minimum_amount_msg,
                minimumTransfer));

        accountsContainer = (P2PAccountsDataContainer) AppSession.getInstance().getDataContainer(
                P2PAccountsDataContainer.class.getName());

        // These are cleared before the default account is picked and before saved state is
        // applied, so restored values win over defaults.
        selectedAccount = null;
        amountEntered = false;
        textMessage = "";
        nextDayFee = null;
        standardFee = null;

        // Set the default account at start-up
        selectDefaultAccount();

        // With no speed yet, STANDARD is chosen when the account lists it, else NEXT_DAY; for
        // example an account listing only NEXT_DAY gets NEXT_DAY.
        if (selectedSpeed == null && selectedAccount != null) {
            List<P2PTransferSpeedEnum> transferList = selectedAccount.getTransferSpeedList();

            if (transferList.contains(P2PTransferSpeedEnum.STANDARD)) {
                selectedSpeed = P2PTransferSpeedEnum.STANDARD;
            } else if (transferList.contains(P2PTransferSpeedEnum.NEXT_DAY)) {
                selectedSpeed = P2PTransferSpeedEnum.NEXT_DAY;
            }
        }

        // Fallback when there is no account or the account lists neither speed.
        if (selectedSpeed == null) {
            selectedSpeed = P2PTransferSpeedEnum.STANDARD;
        }

        // Runs after the defaults so that the saved amount, account, speed, contact, fees and
        // flags replace them.
        restoreState7(savedInstanceState);

        // Guarantees a usable amount of zero in USD when nothing was saved or the saved amount is
        // incomplete.
        if (selectedAmount == null || selectedAmount.getAmount() == null || selectedAmount.getCurrencyCode() == null) {
            selectedAmount = new P2PMoney();
            selectedAmount.setCurrencyCode(P2PCurrencyCodeEnum.USD);
            selectedAmount.setAmount(BigDecimal.ZERO);
        }

        amountControl.setAmount(selectedAmount.getAmount().toPlainString());
        // The hint colour and text are only checked once an amount has been entered, so a fresh
        // zero is not flagged as below the minimum.
        if (amountEntered) {
            updateAmountHint(selectedAmount.getAmount());
        }

        if (contactEntry.getType() == P2PContactTokenTypeEnum.PHONE_TOKEN) {
            this.maxMessageLength = 20;
        } else {
            this.maxMessageLength = 250;
        }
        this.remainingCharacters = maxMessageLength;

        // Redraws the from row for the restored account; a null account leaves the row as the
        // layout has it.
        setSelectedAccount(selectedAccount);
        updateDeliverySpeedLabel();

        // Reopens the confirm dialog that was open when the state was saved.
        if (dialogShowing) {
            showConfirmDialog();
        }
    }

    /**
     * Looks up the form views once; later methods use these fields without looking them up again.
     */
    public final void bindViews() {
        amountControl = (MoneyControl) this.findViewFromAny(R.id.p2p_amount_control);
        amountRow = (LinearLayout) this.findViewFromAny(R.id.p2p_amount_row);
        fromAccountRow = (LinearLayout) this.findViewFromAny(R.id.p2p_from_row);
        deliverRow = (LinearLayout) this.findViewFromAny(R.id.p2p_deliver_row);
        messageRow = (LinearLayout) this.findViewFromAny(R.id.p2p_message_row);
        contactRow = (LinearLayout) this.findViewFromAny(R.id.contact_row);
        minimumAmountMessage = (TextView) this.findViewFromAny(R.id.p2p_sendMoney_minimum_amount_msg);
        secondFactorTokenView = (TextView) this.findViewFromAny(R.id.p2p_second_factor_token);
        messageBox = (MultiLineEditText) this.findViewFromAny(R.id.tmp_message_box);
        sendButton = (IFSButton) this.findViewFromAny(R.id.Btn_SendMoney);

        // The right container exists only in the landscape layout, so in portrait this field stays
        // null and callers check it first.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rightContainer = (LinearLayout) this.findViewFromAny(R.id.sendMoney_container_right);
        }
    }

    public final void setupListeners() {
        // The token view is only filled and made clickable when a token has already been entered.
        if (!TextUtils.isEmpty(secondFactorToken)) {
            secondFactorTokenView.setText(secondFactorToken);
            secondFactorTokenView.setOnClickListener(createSharedSecretListener());
        }
        amountRow.setOnClickListener(createAmountClickListener());
        fromAccountRow.setOnClickListener(createFromClickListener());
        deliverRow.setOnClickListener(createDeliverClickListener());
        messageRow.setOnClickListener(createMessageClickListener());
        contactRow.setOnClickListener(createEditContactListener());
        sendButton.setOnClickListener(createAddPaymentListener());

        // The amount watcher keeps selectedAmount, the hint and sharedSecretMode in step with the
        // typed text.
        amountControl.addTextChangedListener(createAmountWatcher());
        ((TextView) this.findViewFromAny(R.id.character_count)).setText(Integer.toString(remainingCharacters));
        amountControl.setOnEditorActionListener(createAmountEditorListener());
        messageBox.setOnEditorActionListener(createMessageEditorListener());
        messageBox.addTextChangedListener(createMessageWatcher());
        // The length filter stops typing past maxMessageLength, for example at 20 characters for a
        // phone contact, so the counter does not go below zero while typing.
        messageBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(this.maxMessageLength) });
        // Keyboard show and hide events resize the message box and call handleBack; see
        // keyboardListener.
        new KeyboardVisibilityListener(fragmentView).addListener(keyboardListener);
    }

    /**
     * Get the fee amount of a speed, or an empty string if it is not known
     * 
     * @param speed
     * @return
     */
    public final String getFeeAmount(P2PTransferSpeedEnum speed) {
        // Returns the fee as a plain decimal string, or an empty string while the fee for that
        // speed is unknown.
        String feeAmount = "";
        switch (speed) {
        case STANDARD:
            if (this.standardFee != null) {
                feeAmount = this.standardFee.getAmount().toString();
            }
            break;
        case NEXT_DAY:
            if (nextDayFee != null) {
                // compareTo below 1 means zero or less, so a next-day fee of zero or below is
                // shown as 0, while a standard fee is passed through as received.
                feeAmount = nextDayFee.getAmount().compareTo(BigDecimal.ZERO) < 1 ? BigDecimal.ZERO.toString()
                        : nextDayFee.getAmount().toString();
            }
            break;
        }
        return feeAmount;
    }

    /**
     * Format string amount
     * 
     * @param amountStr
     * @return
     */
    public final String formatFee(String amountStr) {
        // Both branches format through AmountFormatter.formatCurrency, so the result is the same
        // for zero and non-zero inputs.
        if (BigDecimal.ZERO.toString().equals(amountStr)) {
            amountStr = AmountFormatter.formatCurrency(amountStr);
        } else {
            amountStr = AmountFormatter.formatCurrency(amountStr);
        }
        return amountStr;
    }

    /**
     * Builds the result screen bundle from the contact, account, speed and amount; called from
     * onPostPayment with the payment id as confirmation and the provider id as providerid.
     */
    public final void showPaymentResult(P2PPaymentStatusEnum status, String confirmation, String providerid) {

        String receipientFirst = contactEntry.getFirstName();
        String receipientLast = contactEntry.getLastName();

        Bundle bundle = new Bundle();
        bundle.putString("P2P_PAYMENT_ID", confirmation);
        bundle.putString("P2P_TO_LASTNAME", receipientLast);
        bundle.putString("P2P_TO_FIRSTNAME", receipientFirst);
        bundle.putString("P2P_CONFIRMATION", providerid);
        bundle.putSerializable("P2P_PAYMENT_STATUS", status);
        bundle.putString("P2P_FROM_ACCOUNT", selectedAccount.getNickname());
        bundle.putString("P2P_DELIVERY_SPEED", selectedSpeed.transferSpeed);
        bundle.putString("P2P_SENDMONEY_AMOUNT", selectedAmount.getAmount().toString());
        bundle.putString("P2P_DISPLAY_ACCOUNT_NUMBER", selectedAccount.getDisplayAccountNumber());
        bundle.putString("P2P_SENT_TO_TOKEN", contactEntry.getContactTokenInfo());

        // One analytics event per known status; ON_HOLD falls through to default, which adds
        // nothing more.
        switch (status) {
        case FAILED:
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ERROR);
            break;
        case COMPLETED:
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_COMPLETED);
            break;
        case ON_HOLD:
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_ON_HOLD);
        default:
            break;
        }

        // A payment on hold goes to the pending screen when Utils.isP2pAvailable is false;
        // otherwise the out-of-band flow starts with the payment id in both id arguments.
        if (status == P2PPaymentStatusEnum.ON_HOLD) {

            if (!Utils.isP2pAvailable()) {
                activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag),
                        P2PPendingFragment.class, bundle, false);
            } else {
                // pull up OOB..
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT);
                activity.startOobFromContact(contactEntry, this.selectedAmount, confirmation, confirmation);
            }
        } else {
            // Every other status, FAILED included, opens the details screen, marked as a shared
            // secret payment when that mode was on.
            if (sharedSecretMode) {
                bundle.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
            }
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag),
                    P2PSendMoneyDetailsFragment.class, bundle, false);
        }
    }

    /**
     * Opens the pending screen with the timeout flag and without a payment id or status;
     * onDataResult calls it for a payment reply with error code p2p-COM008 or with no error at
     * all.
     */
    public final void showTimeoutError() {
        String receipientFirst = contactEntry.getFirstName();
        String receipientLast = contactEntry.getLastName();

        Bundle bundle = new Bundle();
        bundle.putString("P2P_TO_LASTNAME", receipientLast);
        bundle.putString("P2P_TO_FIRSTNAME", receipientFirst);
        bundle.putString("P2P_FROM_ACCOUNT", selectedAccount.getNickname());
        bundle.putString("P2P_DELIVERY_SPEED", selectedSpeed.transferSpeed);
        bundle.putString("P2P_SENDMONEY_AMOUNT", selectedAmount.getAmount().toString());
        bundle.putString("P2P_DISPLAY_ACCOUNT_NUMBER", selectedAccount.getDisplayAccountNumber());
        bundle.putString("P2P_SENT_TO_TOKEN", contactEntry.getContactTokenInfo());
        bundle.putBoolean("P2P_PAYMENT_TIMEOUT_ERROR", true);
        activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PPendingFragment.class,
                bundle, false);
    }

    /**
     * Shows the recipient's name and token in the contact row; a null token leaves the layout's
     * text in place.
     */
    public final void loadContactInfo() {
        TextView textView = (TextView) this.findViewFromAny(R.id.contact_name);
        TextView tokenView = (TextView) this.findViewFromAny(R.id.contact_token);

        String tokenInfo = contactEntry.getContactTokenInfo();

        if (tokenInfo != null) {
            tokenView.setText(tokenInfo);
        }

        String name = getContactName();
        textView.setText(name);
    }

    /**
     * The image frame is only made visible after the image URI was set without an exception; any
     * failure is swallowed and the frame stays as the layout defines it.
     */
    public final void loadContactImage() {
        ImageView imgView = (ImageView) this.findViewFromAny(R.id.p2p_contact_image);
        String imageSTR = contactEntry.getImageUri();
        if (imageSTR != null) {

            try {
                imgView.setImageURI(Uri.parse(imageSTR));

                View imgFrame = this.findViewFromAny(R.id.p2p_contact_image_frame);
                imgFrame.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Requests fees at start-up only in shared secret mode, and only when the amount differs from
     * the last one requested.
     */
    public final void refreshFeeIfNeeded() {
        if (sharedSecretMode) {
            if (previousAmount == null
                    || previousAmount.equalsIgnoreCase(selectedAmount.getAmount().toString()) == false) {
                refreshTransferSpeeds();
                previousAmount = selectedAmount.getAmount().toString();
            }
        }
    }

    /**
     * Picks the first active account marked default; if none is marked, the first active account
     * is kept. For example with A not default and B default, A is held first and B replaces it;
     * with no active accounts selectedAccount stays as it was.
     */
    public final void selectDefaultAccount() {
        // Pick the default account, else the first active one

        List<P2PAccountDataContainer> datacontainers = getActiveAccounts();

        for (P2PAccountDataContainer account : datacontainers) {
            if (account.isDefault()) {
                selectedAccount = account;
                setSelectedAccount(selectedAccount);
                return;
            } else {
                if (selectedAccount == null) {
                    selectedAccount = account;
                }

            }

        }

        setSelectedAccount(selectedAccount);
        return;

    }

    /**
     * Chooses the hint by priority: below minimum, then above the balance, then normal. With a
     * minimum of 5.00 and a balance of 20.00, 3.00 flags the minimum, 25.00 flags the balance and
     * 10.00 resets the colours.
     */
    public final void updateAmountHint(BigDecimal amountBig) {
        final int msgId;

        if (amountBig.compareTo(minTransferAmount) < 0) {
            msgId = flagMinimumAmount();
        } else if (selectedAccount != null && !isWithinBalance(amountBig)) {
            msgId = flagAvailableBalance();
        } else {
            msgId = getMinimumAmountMessage();
        }

        String format;
        // Every message is formatted with the minimum amount, including the balance message.
        format = Utils.getFormattedString(msgId, AmountFormatter.formatCurrency(minTransferAmount.toString()));

        minimumAmountMessage.setText(format);
    }

    /**
     * Leaves amount editing: restores the landscape right pane and send button, or in portrait
     * hides the amount label and grey-out.
     */
    public void showSendMoneyForm() {
        if (Utils.isLandscape()) {
            if (rightContainer != null) {
                rightContainer.setVisibility(View.VISIBLE);
            }
            sendButton.setVisibility(View.VISIBLE);
            ((RelativeLayout) this.findViewFromAny(R.id.p2p_money_layout)).setGravity(Gravity.CENTER);

            minimumAmountMessage.setGravity(Gravity.CENTER);

        } else {
            this.findViewFromAny(R.id.p2p_amount_label).setVisibility(View.GONE);
            View greyout = this.findViewFromAny(R.id.p2p_send_money_greyout);
            if (greyout != null)
                greyout.setVisibility(View.GONE);
        }

        // Re-enables the rows that showEditForm disabled; amountRow is enabled here as well
        // although showEditForm leaves it enabled.
        sendButton.setEnabled(true);
        amountRow.setEnabled(true);
        fromAccountRow.setEnabled(true);
        deliverRow.setEnabled(true);
        messageRow.setEnabled(true);

        // The visible contact row is what isFormHidden and handleBack use to tell that editing has
        // ended.
        contactRow.setVisibility(View.VISIBLE);
        minimumAmountMessage.setVisibility(View.GONE);
        secondFactorTokenView.setVisibility(View.GONE);

        activity.updateFragmentView();

        // In shared secret mode with no token the shared secret screen opens instead of a fee
        // request; otherwise fees are requested when the amount changed since the last request.
        if (sharedSecretMode && TextUtils.isEmpty(secondFactorToken)) {
            showSharedSecretEntry();
        } else {
            if (previousAmount == null
                    || previousAmount.equalsIgnoreCase(selectedAmount.getAmount().toString()) == false) {
                refreshTransferSpeeds();
                previousAmount = selectedAmount.getAmount().toString();
            }
        }

        // The keyboard opened for the amount control is closed.
        InputMethodManager imm = (InputMethodManager) this.getSystemServiceByName(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);
    }

    /**
     * Enters amount editing: hides the send button and other rows' actions so only the amount can
     * change, and hides the contact row, which marks this mode for handleBack.
     */
    public void showEditForm() {
        if (Utils.isLandscape()) {
            if (rightContainer != null) {
                rightContainer.setVisibility(View.GONE);
            }
            sendButton.setVisibility(View.GONE);
            ((RelativeLayout) this.findViewFromAny(R.id.p2p_money_layout)).setGravity(Gravity.LEFT);

            minimumAmountMessage.setGravity(Gravity.LEFT);
            secondFactorTokenView.setGravity(Gravity.LEFT);
        } else {
            this.findViewFromAny(R.id.p2p_amount_label).setVisibility(View.VISIBLE);
            View greyout = this.findViewFromAny(R.id.p2p_send_money_greyout);
            if (greyout != null)
                greyout.setVisibility(View.VISIBLE);
        }

        sendButton.setEnabled(false);
        fromAccountRow.setEnabled(false);
        deliverRow.setEnabled(false);
        messageRow.setEnabled(false);

        contactRow.setVisibility(View.GONE);

        // In shared secret mode with a token, the token view takes the place of the minimum-amount
        // hint.
        if (sharedSecretMode && !TextUtils.isEmpty(secondFactorToken)) {
            this.secondFactorTokenView.setVisibility(View.VISIBLE);
        } else {
            minimumAmountMessage.setVisibility(View.VISIBLE);
        }

        activity.refreshFragmentView();
    }

    /**
     * Ignores null, leaving the previous account and from row unchanged; otherwise shows the
     * account's display name and its available balance and stores it.
     */
    public final void setSelectedAccount(P2PAccountDataContainer dataContainer) {

        if (dataContainer == null) {
            return;
        }
        TextView textViewTop = (TextView) this.findViewFromAny(R.id.p2p_from_top_line);
        TextView textViewBot = (TextView) this.findViewFromAny(R.id.p2p_from_bottom_line);

        textViewTop.setText(ImageUtils.getAccountDisplayName(dataContainer));
        textViewBot.setText(Utils.formatCurrency(dataContainer.getAvailableBalance().getAmount().toString()));

        selectedAccount = dataContainer;
    }

    /**
     * Shows the message box and hides ScrollView01; that gone scroll view is how
     * isScrollViewHidden detects message mode.
     */
    public final void showMessageBoxView() {
        LinearLayout msgBox = (LinearLayout) this.findViewFromAny(R.id.tmp_msg_box_layout);
        msgBox.setVisibility(View.VISIBLE);

        View scroll = this.findViewFromAny(R.id.ScrollView01);
        scroll.setVisibility(View.GONE);

        activity.refreshFragmentView();
    }

    /**
     * Leaves message mode, showing the typed message in the form or the empty label when no
     * message was typed.
     */
    public void showMessageView() {
        TextView textMessageTextView = ((TextView) this.findViewFromAny(R.id.p2p_message));

        View msgBox = this.findViewFromAny(R.id.tmp_msg_box_layout);
        msgBox.setVisibility(View.GONE);

        View scroll = this.findViewFromAny(R.id.ScrollView01);
        scroll.setVisibility(View.VISIBLE);

        activity.updateFragmentView();

        // Put entered message in textview for redisplay
        if (textMessage != null && textMessage.length() > 0) {
            this.findViewFromAny(R.id.p2p_message_label).setVisibility(View.GONE);
            textMessageTextView.setVisibility(View.VISIBLE);
            textMessageTextView.setText(textMessage);
        } else {
            this.findViewFromAny(R.id.p2p_message_label).setVisibility(View.VISIBLE);
            textMessageTextView.setVisibility(View.GONE);
        }

        InputMethodManager imm = (InputMethodManager) this.getSystemServiceByName(Service.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageBox.getWindowToken(), 0);
    }

    /**
     * Shows the selected speed's name and its formatted fee; the matching analytics event is
     * tracked on every call, including calls from onPostFee and restoreArguments.
     */
    public final void updateDeliverySpeedLabel() {
        if (selectedSpeed == null) {
            return;
        }
        TextView topLine = (TextView) this.findViewFromAny(R.id.p2p_deliver_top_line);
        TextView botLine = (TextView) this.findViewFromAny(R.id.p2p_deliver_bottom_line);
        Utils.logDebug("debug", "CS DEBUG: ON FROM LIST b " + selectedSpeed);

        if (selectedSpeed == P2PTransferSpeedEnum.STANDARD) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_STANDARD);
            topLine.setText(P2PTransferSpeedEnum.STANDARD.transferSpeed);
        } else if (selectedSpeed == P2PTransferSpeedEnum.NEXT_DAY) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_DELIVER_FIELD_UPDATED_EXPEDITED);
            topLine.setText(P2PTransferSpeedEnum.NEXT_DAY.transferSpeed);
        }

        // While the fee is unknown the bottom line shows the formatted empty string from
        // getFeeAmount.
        String amountString = getFeeAmount(selectedSpeed);
        botLine.setText(formatFee(amountString));
    }

    public final View.OnClickListener createFromClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {

                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_FROM_FIELD_UPDATED);
                // Opens the active-account list; a pick is handled by createAccountItemListener.
                showSelectionDialog(SendMoneyDialogType.FROM_ACCOUNT);
            }
        };
    }

    public final View.OnClickListener createDeliverClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the delivery speed list; a pick is handled by createSpeedItemListener.
                showSelectionDialog(SendMoneyDialogType.DELIVER_SPEED);
            }
        };
    }

    /**
     * validateFormInput also calls performClick on the amount row to send the user back to a bad
     * amount.
     */
    public final View.OnClickListener createAmountClickListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_AMOUNT_FIELD_UPDATED);

                // Focus and the keyboard go to the amount control before the form switches to edit
                // mode.
                amountControl.requestFocus();
                InputMethodManager imm = (InputMethodManager) P2PSendMoneyFragment.this
                        .getSystemServiceByName(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountControl, 0);
                showEditForm();
            }
        };
    }

    public final View.OnClickListener createEditContactListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the contact screen in read-only mode with the current contact.
                openContactEdit();
            }
        };
    }

    /**
     * Joins first and last name with a space and trims the result: Ann with no last name gives
     * Ann, no first name with Lee gives Lee, and no names gives an empty string.
     */
    public final String getContactName() {
        if (contactEntry == null) {
            return "";
        }

        String name = "";
        String firstName = contactEntry.getFirstName();
        String lastName = contactEntry.getLastName();

        if (firstName != null) {
            name = name + firstName;
        }
        if (lastName != null) {
            name = name + " " + lastName;
        }

        return name.trim();
    }

    public final View.OnClickListener createMessageClickListener() {
        return new View.OnClickListener() {
            
            public void onClick(View v) {
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_MESSAGE_FIELD_UPDATED);
                // The message box replaces the scroll view before it takes focus and the keyboard
                // opens.
                showMessageBoxView();

                messageBox.requestFocus();
                InputMethodManager imm = (InputMethodManager) P2PSendMoneyFragment.this
                        .getSystemServiceByName(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageBox, 0);
            }
        };
    }

    public final TextWatcher createMessageWatcher() {
        return new TextWatcher() {
            
            public void afterTextChanged(Editable s) {
                // For a limit of 20 and 7 typed characters the counter shows 13; the text is also
                // kept in textMessage for requests and saved state.
                remainingCharacters = maxMessageLength - s.length();
                TextView characterCount = (TextView) findViewFromAny(R.id.character_count);
                characterCount.setText(Integer.toString(remainingCharacters));
                textMessage = s.toString();
            }

            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    public final TextWatcher createAmountWatcher() {
        return new TextWatcher() {
            
            public void afterTextChanged(Editable arg0) {
                // Strips the currency symbol returned by Utils.getCurrencyFormat and commas, so
                // the symbol followed by 1,250.00 becomes 1250.00.
                String amountStr = amountControl.getText().toString()
                        .replace(Utils.getCurrencyFormat(), "").replace(",", "").trim();
                try {
                    // Text that does not parse, such as an empty field, throws and is ignored, so
                    // the last parsed amount stays in selectedAmount.
                    BigDecimal amountBig = new BigDecimal(amountStr);
                    // Latches on the first positive value; after that even a zero updates the hint
                    // and the selected amount.
                    if (amountEntered == false && amountBig.compareTo(BigDecimal.ZERO) > 0) {
                        amountEntered = true;
                    }
                    if (amountEntered == true) {
                        updateAmountHint(amountBig);
                        selectedAmount.setCurrencyCode(P2PCurrencyCodeEnum.USD);
                        selectedAmount.setAmount(amountBig);

                        // Strictly above the threshold and only for email contacts: with a
                        // threshold of 500, 500.00 leaves the mode off and 500.01 to an email
                        // contact turns it on.
                        sharedSecretMode = amountBig.compareTo(sharedSecretThreshold) > 0
                                && contactEntry.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN;

                    }
                } catch (Exception e) {

                }
            }

            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
    }

    public final View.OnClickListener createSharedSecretListener() {
        return new View.OnClickListener() {
            
            public void onClick(View view) {

                // The amount keyboard is closed before the shared secret screen opens.
                InputMethodManager imm = (InputMethodManager) P2PSendMoneyFragment.this
                        .getSystemServiceByName(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);

                showSharedSecretEntry();
            }
        };
    }

    public final View.OnClickListener createAddPaymentListener() {
        return new View.OnClickListener() {
            
            public void onClick(View v) {
                // validateFormInput may send the user to a row or screen instead; the confirm
                // dialog only opens when every check passes.
                if (validateFormInput()) {
                    AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ADD_PAYMENT_INITIATED);
                    showConfirmDialog();
                }
            }
        };
    }

    public void showConfirmDialog() {
        // The dialog cannot be cancelled by the back key, so only its buttons close it and clear
        // dialogShowing.
        Dialog d = new Dialog(this.getActivity(), R.style.p2p_sendMoney_confirm_popup);
        d.setCancelable(false);
        d.setTitle(Utils.getStringOrNull(R.string.p2p_send_money_confirm_title));
        d.setContentView(R.layout.p2p_send_money_confirm_dialog);

        String confirmAmount;

        // Fee for the selected speed, an empty string while unknown.
        String fee = getFeeAmount(selectedSpeed);
        String customAmountStr = amountControl.getAmountString();
        // The amount shown is the control's amount string read as a float, for example 12.5 shown
        // as 12.5; when the control has no text the fee value is placed in the amount field.
        if (LabelResolver.hasText(customAmountStr)) {
            confirmAmount = String.valueOf((double) Float.parseFloat(customAmountStr));

        } else {
            confirmAmount = String.valueOf(Float.valueOf(fee) + 0.0);
        }

        TextView textAmount = (TextView) d.findViewById(R.id.p2p_confirm_amount);
        textAmount.setText(AmountFormatter.formatCurrency(confirmAmount));
        textAmount.setTypeface(valueFont);

        TextView textFee = (TextView) d.findViewById(R.id.p2p_confirm_fee);
        textFee.setText(formatFee(fee));
        textFee.setTypeface(valueFont);

        TextView cancelButton = (TextView) d.findViewById(R.id.p2p_confirm_popup_cancel_btn);
        cancelButton.setTypeface(valueFont);
        cancelButton.setOnClickListener(createCancelListener(d));
        TextView confirmButton = (TextView) d.findViewById(R.id.p2p_confirm_popup_confirm_btn);
        confirmButton.setTypeface(valueFont);
        confirmButton.setOnClickListener(createConfirmListener(d));
        ((TextView) d.findViewById(R.id.p2p_confirm_amount_label)).setTypeface(valueFont);
        ((TextView) d.findViewById(R.id.p2p_confirm_fee_label)).setTypeface(valueFont);
        d.show();

        // Set after the dialog is shown so saveState records it and a restore reopens it.
        dialogShowing = true;
    }

    public final View.OnClickListener createConfirmListener(final Dialog d) {
        return new View.OnClickListener() {
            
            public void onClick(View v) {
                // The payment is requested before the dialog closes; the flag is cleared so a
                // restore does not reopen the dialog.
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY);
                submitPayment();
                d.dismiss();
                dialogShowing = false;
            }
        };
    }

    public final View.OnClickListener createCancelListener(final Dialog d) {
        return new View.OnClickListener() {
            
            public void onClick(View v) {
                // Closes the dialog without a payment request and clears the flag.
                AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL);
                d.dismiss();
                dialogShowing = false;
            }
        };
    }

    public final TextView.OnEditorActionListener createAmountEditorListener() {
        return new TextView.OnEditorActionListener() {
            
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Done on the amount keyboard returns to the full form; returning false lets the
                // default editor action handling run too.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showSendMoneyForm();

                }
                return false;
            }
        };
    }

    public final TextView.OnEditorActionListener createMessageEditorListener() {
        return new TextView.OnEditorActionListener() {
            
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Done on the message keyboard returns to the form with the message shown.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    showMessageView();
                }
                return false;
            }
        };
    }

    public void resetView() {
        requestDialog(0);
    }

    /**
     * Builds one popup whose list, title and item handler depend on the type; both types share the
     * cancel button and header styling.
     */
    public final void showSelectionDialog(SendMoneyDialogType type) {
        String title = "";

        Dialog d = new Dialog(this.getActivity(), R.style.p2p_sendMoney_popup);
        d.setContentView(R.layout.p2p_sendmoney_popup_layout);

        ListView list = (ListView) d.findViewById(R.id.list);
        TextView titleView = (TextView) d.findViewById(R.id.title);
        Button cancel = (Button) d.findViewById(R.id.cancel);
        cancel.setTypeface(valueFont);
        switch (type) {
        case FROM_ACCOUNT:
            // Only active accounts with a positive balance are offered.
            List<P2PAccountDataContainer> datacontainers = getActiveAccounts();

            title = getString(R.string.p2p_send_money_from_popup_title);
            list.setAdapter(new P2PAccountAdapter(this.getActivity(), R.id.p2p_acc_num, datacontainers));
            list.setOnItemClickListener(createAccountItemListener(d));
            break;

        case DELIVER_SPEED:
            title = getString(R.string.p2p_send_money_deliver_popup_title);

            // The speed list is rebuilt first so the rows show the fees known right now.
            buildTransferSpeedList();

            list.setAdapter(new P2PTransferSpeedAdapter(this.getActivity(), R.id.speedInfo, transferSpeeds));
            list.setOnItemClickListener(createSpeedItemListener(d));
            break;
        }

        // The header is light grey unless BrandingColors.getFiColor returns a value other than -1,
        // in which case the dialog header colour is used; either is then darkened by
        // ColorUtils.darkenColor.
        int headerBkg = Utils.getColorById(R.color.lightest_grey);

        if (BrandingColors.getFiColor() != -1) {
            headerBkg = BrandingColors.getDialogHeaderColor();
        }

        titleView.setText(title);
        titleView.setTextColor(BrandingColors.getActionBarTextColor());
        titleView.setBackgroundColor(ColorUtils.darkenColor(headerBkg, 8));

        titleView.setTypeface(valueFont);

        cancel.setOnClickListener(createDismissListener(d));
        // The popup window is made full width and as tall as its content.
        android.view.WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(d.getWindow().getAttributes());
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        d.getWindow().setAttributes(layoutParams);
        d.show();
    }

    public final View.OnClickListener createDismissListener(final Dialog d) {
        return new View.OnClickListener() {
            public void onClick(View v) {

                d.dismiss();
            }
        };
    }

    public final AdapterView.OnItemClickListener createSpeedItemListener(final Dialog d) {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The position indexes transferSpeeds, which showSelectionDialog rebuilt just
                // before creating the adapter.
                P2PSendMoneyFragment.this.selectSpeedAt(position);
                d.dismiss();
            }

        };
    }

    /**
     * Zero and negative balances are excluded, so an account with exactly 0.00 is not offered.
     */
    public final boolean hasPositiveBalance(P2PAccountDataContainer account) {
        return account.getAvailableBalance().getAmount().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Keeps, in their original order, accounts that meet the active status rules and have a
     * positive balance; the result is empty when none qualify.
     */
    public final List<P2PAccountDataContainer> getActiveAccounts() {
        List<P2PAccountDataContainer> datacontainers = accountsContainer.getAccounts();
        List<P2PAccountDataContainer> activedatacontainers = new ArrayList<P2PAccountDataContainer>();

        for (P2PAccountDataContainer account : datacontainers) {
            if (account.meetsActiveStatusRequirements()) {

                if (hasPositiveBalance(account)) {
                    activedatacontainers.add(account);
                }
            }
        }
        return activedatacontainers;
    }

    public final AdapterView.OnItemClickListener createAccountItemListener(final Dialog d) {
        return new AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                boolean changed = true;

                // The account comes from the row view's tag, which the account adapter must set.
                P2PAccountDataContainer account = (P2PAccountDataContainer) view.getTag();

                // A reference comparison: picking the same object again skips the reformat,
                // validation and fee refresh.
                if (selectedAccount == account) {
                    // select the same account...
                    changed = false;
                }

                setSelectedAccount(account);

                if (changed) {
                    // reformat the amount entered for the new account
                    String amountEntered = amountControl.getAmountString();
                    // The amount text is reformatted, then the form is validated, which may
                    // redirect the user, and new fees are requested for the new account.
                    amountControl.setText(AmountFormatter.formatCurrency(amountEntered));
                    validateFormInput();
                    refreshTransferSpeeds();

                }
                // The dialog closes before the speed list and label are rebuilt.
                d.dismiss();

                // After any pick the speed list is rebuilt and its first entry becomes the
                // selected speed; an account with an empty speed list keeps the current speed.
                buildTransferSpeedList();
                // An account with an empty speed list keeps the current speed.
                if (transferSpeeds != null && !transferSpeeds.isEmpty()) {
                    selectedSpeed = transferSpeeds.get(0).getDeliverySpeed();
                }
                updateDeliverySpeedLabel();
            }

        };
    }

    public final void selectSpeedAt(int position) {
        // Selects the speed at the tapped row and redraws the delivery label with its fee.
        selectedSpeed = transferSpeeds.get(position).getDeliverySpeed();
        updateDeliverySpeedLabel();
    }

    /**
     * Lists the account's own speeds, or every speed value when there is no account or it has no
     * list, each paired with its formatted current fee; the list is replaced, not extended.
     */
    public final void buildTransferSpeedList() {
        List<P2PTransferSpeed> lst = new ArrayList<P2PTransferSpeed>();
        List<P2PTransferSpeedEnum> lstSpeeds = Arrays.asList(P2PTransferSpeedEnum.values());

        if (selectedAccount != null && selectedAccount.getTransferSpeedList() != null) {
            lstSpeeds = selectedAccount.getTransferSpeedList();
        }

        for (P2PTransferSpeedEnum speed : lstSpeeds) {
            String feeAmount = getFeeAmount(speed);
            String feeAmountText = formatFee(feeAmount);
            lst.add(new P2PTransferSpeed(speed, feeAmountText));
        }

        transferSpeeds = lst;
    }

    /**
     * Passes the contact and its id with editable mode off to the contact edit screen.
     */
    public final void openContactEdit() {
        Bundle args = new Bundle();
        args.putParcelable("p2p_key_contact_entry", contactEntry);
        args.putString("p2p_key_contact_id", contactEntry.getId());
        args.putBoolean("p2p_key_editable_mode", false);
        activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PContactEditFragment.class, args);
    }

    /**
     * Stops without binding any view when there are no arguments, no fragment state in the
     * activity and no saved state.
     */
    public void initView(Bundle savedInstanceState) {

        if (getArguments() == null && ((P2PActivity) this.getActivity()).getFragmentState() == null
                && savedInstanceState == null) {
            return;
        }

        // The order matters: views first, then restored values into them, then listeners that use
        // maxMessageLength, then contact display and an optional fee request.
        bindViews();
        restoreArguments(savedInstanceState);
        setupListeners();
        loadContactImage();
        loadContactInfo();
        refreshFeeIfNeeded();
        activity.updateFragmentView();
    }

    /**
     * Inclusive: an amount equal to the minimum passes.
     */
    public final boolean isAboveMinimum(BigDecimal amount) {
        return amount.compareTo(this.minTransferAmount) >= 0;
    }

    public final boolean isWithinBalance(BigDecimal amount) {
        // Inclusive of the balance, and true when no account is selected.
        return (this.selectedAccount == null || amount.compareTo(this.selectedAccount.getAvailableBalance().getAmount()) <= 0);
    }

    public final boolean isAmountValid() {
        // Reads the control's text, not selectedAmount; text that does not parse makes the amount
        // invalid.
        BigDecimal bigAmount = new BigDecimal(0);
        String amountStr = amountControl.getText().toString().replace(Utils.getCurrencyFormat(), "")
                .replace(",", "").trim();

        try {
            bigAmount = new BigDecimal(amountStr);
        } catch (Exception e) {

            return false;
        }

        return this.isAboveMinimum(bigAmount) && this.isWithinBalance(bigAmount);
    }

    /**
     * Resets the amount and hint colours to normal and returns the plain minimum message id;
     * updateAmountHint relies on this side effect.
     */
    public final int getMinimumAmountMessage() {
        int fixedStringID;

        amountControl.setTextColor(getResources().getColor(R.color.send_money_moneyControl));
        minimumAmountMessage.setTextColor(getResources().getColor(R.color.send_money_moneyControl));
        fixedStringID = R.string.p2p_sendMoney_minimum_amount_msg;

        return fixedStringID;
    }

    /**
     * Checks in a fixed order and stops at the first failure, moving the user to the row or screen
     * that needs input and returning false.
     */
    public final boolean validateFormInput() {
        if (!isAmountValid()) {
            amountRow.performClick();
            return false;
        } else if (selectedAccount == null) {
            fromAccountRow.performClick();
            return false;
        } else if (selectedSpeed == null) {
            deliverRow.performClick();
            return false;
        } else if (selectedAmount.getAmount().compareTo(sharedSecretThreshold) > 0
                && contactEntry.getType() == P2PContactTokenTypeEnum.EMAIL_TOKEN && TextUtils.isEmpty(secondFactorToken)) {
            showSharedSecretEntry();
            sharedSecretMode = true;
            return false;
        } else if (TextUtils.isEmpty(getFeeAmount(selectedSpeed))) {
            refreshTransferSpeeds();
            return false;
        }

        return true;
    }

    /**
     * Colours the amount and hint red and returns the flagged minimum message id.
     */
    public final int flagMinimumAmount() {
        amountControl.setTextColor(getResources().getColor(R.color.red_flag_color));
        minimumAmountMessage.setTextColor(getResources().getColor(R.color.red_flag_color));
        return R.string.p2p_sendMoney_minimum_amount_msg_flagged;
    }

    /**
     * Colours the amount and hint red and returns the flagged balance message id.
     */
    public final int flagAvailableBalance() {
        amountControl.setTextColor(getResources().getColor(R.color.red_flag_color));
        minimumAmountMessage.setTextColor(getResources().getColor(R.color.red_flag_color));
        return R.string.p2p_sendMoney_avail_bal_msg_flagged;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is stored before initView, which needs it in restoreState7.
        this.activity = (P2PActivity) this.getActivity();

        this.resetView();
        // Typefaces are loaded before initView because dialogs and labels later use valueFont.
        this.applyTypefaces();
        this.initView(savedInstanceState);

    }

    /**
     * Loads three typefaces by index from FontAttributeHelper and applies them to the form labels
     * and the two-line from and deliver rows.
     */
    public final void applyTypefaces() {
        valueFont = FontAttributeHelper.getTypefaceByIndex(this.context, 13);
        titleFont = FontAttributeHelper.getTypefaceByIndex(this.context, 11);
        labelFont = FontAttributeHelper.getTypefaceByIndex(this.context, 9);
        TextView fromLabel = (TextView) this.findViewFromAny(R.id.p2p_from_label);
        TextView deliverLabel = (TextView) this.findViewFromAny(R.id.p2p_deliver_label);
        TextView messageLabel = (TextView) this.findViewFromAny(R.id.p2p_message_label);
        TextView contactName = (TextView) this.findViewFromAny(R.id.contact_name);
        TextView contactToken = (TextView) this.findViewFromAny(R.id.contact_token);
        TextView amountLabel = (TextView) this.findViewFromAny(R.id.p2p_amount_label);
        TextView minimumAmount = (TextView) this.findViewFromAny(R.id.p2p_sendMoney_minimum_amount_msg);
        TextView dollarSymbol = (TextView) this.findViewFromAny(R.id.p2p_dollar_symbol);
        contactName.setTypeface(titleFont);
        contactToken.setTypeface(valueFont);
        fromLabel.setTypeface(labelFont);
        deliverLabel.setTypeface(labelFont);
        messageLabel.setTypeface(labelFont);
        amountLabel.setTypeface(valueFont);
        minimumAmount.setTypeface(valueFont);
        dollarSymbol.setTypeface(labelFont);

        TextView fromTop = (TextView) this.findViewFromAny(R.id.p2p_from_top_line);
        TextView fromBot = (TextView) this.findViewFromAny(R.id.p2p_from_bottom_line);
        fromTop.setTypeface(valueFont);
        fromBot.setTypeface(titleFont);

        TextView deliverTop = (TextView) this.findViewFromAny(R.id.p2p_deliver_top_line);
        TextView deliverBot = (TextView) this.findViewFromAny(R.id.p2p_deliver_bottom_line);
        deliverTop.setTypeface(valueFont);
        deliverBot.setTypeface(titleFont);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in fragmentView, which KeyboardVisibilityListener watches.
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_ENTRY);
        LayoutInflater inflaterWithFactory = inflateWithFactory(inflater);
        fragmentView = inflaterWithFactory.inflate(R.layout.p2p_send_money_layout, null);
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops events from the shared cache while paused.
        Utils.getSharedCache().unregister(this);
        Utils.logDebug("SendEvent", "Unregister a event");
        // The form is saved into the activity on every pause; restoreState7 prefers this copy over
        // savedInstanceState.
        Bundle bundle = new Bundle();
        saveState(bundle);
        this.activity.setFragmentState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An error stored while paused opens the error screen now and is cleared so it opens only
        // once.
        if (this.pendingErrorBundle != null) {
            Utils.logDebug("OOB error ", " scenerio is kept");
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PErrorFragment.class,
                    this.pendingErrorBundle, false);
            this.pendingErrorBundle = null;
        }
    }

    /**
     * A null bundle is ignored; the keys written here must match those read in restoreState7.
     */
    public final void saveState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("AmountEntered", amountEntered);
            outState.putString("TextMessage", textMessage);
            outState.putString("PreviousAmount", previousAmount);
            outState.putSerializable("SelectedAccount", selectedAccount);
            outState.putParcelable("p2p_key_send_contact_entry", contactEntry);
            outState.putSerializable("NextDayFee", nextDayFee);
            outState.putSerializable("StandardFee", standardFee);
            outState.putSerializable("SelectedAmount", selectedAmount);
            outState.putSerializable("SelectedDelivery", selectedSpeed);
            outState.putString("SecondFactorToken", secondFactorToken);
            outState.putBoolean(sharedSecretKey, this.sharedSecretMode);
            outState.putBoolean("IsDialogShowing", dialogShowing);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same form state is also kept in the system's instance state.
        saveState(outState);

    }

    /**
     * Does nothing when neither the activity nor the system holds saved state; otherwise the
     * activity's copy wins and is copied into a new bundle before reading.
     */
    public final void restoreState7(Bundle savedInstanceState) {
        Bundle bundle = activity.getFragmentState();

        if (bundle == null && savedInstanceState == null) {
            return;
        }

        if (bundle != null) {
            bundle = new Bundle(bundle);
        } else {
            bundle = savedInstanceState;
        }

        // Missing keys read as false or null; a null amount is later replaced by zero in
        // restoreArguments.
        amountEntered = bundle.getBoolean("AmountEntered");
        textMessage = bundle.getString("TextMessage");
        previousAmount = bundle.getString("PreviousAmount");
        secondFactorToken = bundle.getString("SecondFactorToken");
        sharedSecretMode = bundle.getBoolean(sharedSecretKey);

        nextDayFee = (P2PMoney) bundle.getSerializable("NextDayFee");
        standardFee = (P2PMoney) bundle.getSerializable("StandardFee");
        selectedAmount = (P2PMoney) bundle.getSerializable("SelectedAmount");
        selectedAccount = (P2PAccountDataContainer) bundle.getSerializable("SelectedAccount");
        contactEntry = bundle.getParcelable("p2p_key_send_contact_entry");

        selectedSpeed = (P2PTransferSpeedEnum) bundle.getSerializable("SelectedDelivery");
        dialogShowing = bundle.getBoolean("IsDialogShowing");

        // Only a non-empty message changes the display; an empty one leaves the message views as
        // they are.
        TextView textMessageTextView = ((TextView) this.findViewFromAny(R.id.p2p_message));

        // Put entered message in textview for redisplay
        if (textMessage != null && textMessage.length() > 0) {
            this.findViewFromAny(R.id.p2p_message_label).setVisibility(View.GONE);
            textMessageTextView.setVisibility(View.VISIBLE);
            textMessageTextView.setText(textMessage);
        }
    }

    /**
     * Error path for service requests: 1037 is a payment, 1053 a payment continued after the
     * out-of-band step, 1054 a payment failed after it, and 1038 a fee request, as sent by
     * makePayment, continueAfterOob and requestFees.
     */
    @Override
    public void onDataResult(int request, Bundle result, int resultCode) {
        super.onDataResult(request, result, resultCode);
        ErrorDataContainer error = AppSession.getInstance().getError(request);

        // make payment
        if (1037 == request) {

            activity.removeItem(request);
            // A SYSTEM_ERROR with code p2p-COM008 is treated as a timeout and opens the pending
            // screen; other errors are shown, and a call with no error also opens the timeout
            // screen.
            if (error != null) {
                if (error.getErrorType().equalsIgnoreCase("SYSTEM_ERROR")
                        && error.getErrorCode().equalsIgnoreCase("p2p-COM008")) {
                    showTimeoutError();
                } else {
                    activity.showError(error);
                }
            } else {
                showTimeoutError();
            }

        // continue payment after OOB
        } else if (1053 == request) {

            // Both out-of-band replies stop the data manager and open the error screen with the
            // service error type.
            activity.removeItem(request);
            activity.stopDataManager();
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE);

            Bundle errorBundle = new Bundle();
            errorBundle.putSerializable("p2p_error_type_key",
                    P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PErrorFragment.class,
                    errorBundle, false);

        // fail payment after OOB
        } else if (1054 == request) {

            activity.removeItem(request);
            activity.stopDataManager();
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL);

            Bundle errorBundle = new Bundle();
            errorBundle.putSerializable("p2p_error_type_key",
                    P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PErrorFragment.class,
                    errorBundle, false);

        // calculate fee
        } else if (1038 == request) {

            activity.removeItem(request);
            if (error != null) {
                Utils.logDebug("Calculate Fee Error", "Code = " + error.getErrorCode());
                // An unsupported fee type is only shown when the failed request was for the
                // standard speed; for other speeds it is ignored.
                P2PServiceErrorCodeEnum temp = P2PServiceErrorCodeEnum.fromErrorCode(error.getErrorCode());
                if (P2PServiceErrorCodeEnum.UNSUPPORTED_FEE_TYPE == temp) {
                    // Look at the request data and if this is Standard, then show the popup
                    Bundle reData = result.getBundle("p2p_key_request_bundle");
                    if (reData != null) {
                        P2PTransferSpeedEnum speed = (P2PTransferSpeedEnum) reData
                                .getSerializable("p2p_key_payment_transferspeed");
                        if (P2PTransferSpeedEnum.STANDARD == speed) {
                            activity.showError(error);
                        }
                        // Other speeds ignore this error
                    }
                } else {
                    // alert to any other error message
                    activity.showError(error);
                }
            } else {
                activity.showError(error);
            }
        }

    }

    @Override
    public void onDialogResult(int request, Bundle result, boolean done) {
        // Success path for the same request codes as onDataResult.
        super.onDialogResult(request, result, done);
        // calculate fee
        if (1038 == request) {
            activity.removeItem(request);
            // Each fee reply is checked against the current amount and account in onPostFee.
            onPostFee();
        // make payment
        } else if (1037 == request) {
            activity.removeItem(request);
            onPostPayment();
        // continue payment after OOB
        } else if (1053 == request) {
            activity.removeItem(request);
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED);
            // A payment continued after the out-of-band step is handled like a direct payment.
            onPostPayment();
        // fail payment after OOB
        } else if (1054 == request) {
            activity.removeItem(request);
            activity.stopDataManager();
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_FAILED);

            Bundle errorBundle = new Bundle();
            // A payment failed after the out-of-band step opens the error screen with no specific
            // error type.
            errorBundle.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_ERROR_NONE);
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), P2PErrorFragment.class,
                    errorBundle, false);
        }
    }

    /**
     * The error screen is not opened here; the type from the intent is stored and onResume opens
     * it. Always returns true.
     */
    @Override
    public boolean handleOOBErrorNotification(P2POOBErrorNotificationEnum oobErrorNotificationEnum, Intent intent) {
        boolean success = true;
        this.pendingErrorBundle = new Bundle();
        this.pendingErrorBundle.putSerializable("p2p_error_type_key",
                intent.getSerializableExtra("oob_error_type_key"));

        return success;
    }

    /**
     * Reads the transaction, payment and state handle ids from the intent and returns whether a
     * request was sent.
     */
    @Override
    public boolean handleOOBNotification(P2POOBNotificationEnum oobNotificationEnum, Intent intent) {
        String trnxid = intent.getStringExtra("trnxid_key");
        String paymentId = intent.getStringExtra("oob_payment_id_key");
        String handleId = intent.getStringExtra("state_handle_key");
        boolean success = continueAfterOob(oobNotificationEnum, paymentId, trnxid, handleId);
        return success;
    }

    /**
     * Sizes the message box to the space above the keyboard, and treats a hidden keyboard as a
     * back step.
     */
    public KeyboardVisibilityListener.Listener keyboardListener = new KeyboardVisibilityListener.Listener() {
        
        public void onShown(int keyboardHeight) {

            if (isScrollViewHidden()) {

                LinearLayout tmpMsgBoxLayout = (LinearLayout) P2PSendMoneyFragment.this
                        .findViewFromAny(R.id.tmp_msg_box_layout);
                // For example a display of 1920 and a keyboard of 800 leave 1120, so the box
                // becomes 1095 in portrait, or 1120 minus the action bar height on a landscape
                // phone.
                int totalHeightWithoutKbd = Utils.getDisplayHeightPixels() - keyboardHeight;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tmpMsgBoxLayout.getLayoutParams();

                if (Utils.isLandscape() && !ContextUtils.isTablet()) {
                    params.height = totalHeightWithoutKbd - Utils.getActionBarHeight();
                } else {
                    params.height = totalHeightWithoutKbd - 25;
                }

                tmpMsgBoxLayout.setLayoutParams(params);
            }
        }

        
        public void onHidden() {
            // Closing the keyboard leaves message mode or amount editing through handleBack.
            handleBack();
        }

    };

    /**
     * Message mode is recognised by ScrollView01 being gone.
     */
    public boolean isScrollViewHidden() {
        return (findViewFromAny(R.id.ScrollView01).getVisibility() == View.GONE);
    }

    /**
     * Amount editing is recognised by the contact row being gone.
     */
    public boolean isFormHidden() {
        return (contactRow.getVisibility() == View.GONE);
    }

    /**
     * A positive amount and an account are needed before fees or a payment are requested;
     * compareTo below 1 rejects zero and negative amounts.
     */
    public final boolean canSubmit() {
        if (selectedAmount == null) {
            return false;
        } else if (selectedAmount.getAmount().compareTo(BigDecimal.ZERO) < 1) {
            return false;
        } else if (selectedAccount == null) {
            return false;
        }
        return true;
    }

    /**
     * Builds one 1038 request per speed with the same account, amount, message, contact and token,
     * and sends them in one refreshItems call; two speeds give two requests, each answered through
     * onPostFee.
     */
    public void requestFees(List<P2PTransferSpeedEnum> transferSpeeds) {
        // One fee request per delivery speed

        int[] requestCodes = new int[transferSpeeds.size()];
        Bundle[] requestData = new Bundle[transferSpeeds.size()];
        for (int i = 0; i < transferSpeeds.size(); i++) {
            P2PTransferSpeedEnum speed = transferSpeeds.get(i);
            Bundle requestBundle = new Bundle();
            requestBundle.putString("p2p_key_payment_fromaccountid", selectedAccount.getId());
            requestBundle.putString("p2p_key_payment_amount", selectedAmount.getAmount().toString());
            requestBundle.putString("p2p_key_payment_message", textMessage);
            requestBundle.putSerializable("p2p_key_payment_tokentype", contactEntry.getType());
            requestBundle.putString("p2p_key_payment_tokenid", contactEntry.getContactTokenId());
            requestBundle.putSerializable("p2p_key_payment_transferspeed", speed);
            requestBundle.putString("p2p_key_payment_secondfactortoken", secondFactorToken);

            requestCodes[i] = 1038;
            requestData[i] = requestBundle;
            Utils.logDebug("debug", "CS DEBUG: Calling get Fee " + speed.transferSpeed);
        }

        this.activity.refreshItems(requestCodes, requestData, true);
    }

    /**
     * Fees are cleared first so the label and getFeeAmount report them as unknown until matching
     * replies arrive.
     */
    public void refreshTransferSpeeds() {
        if (!this.canSubmit()) {
            return;
        }

        nextDayFee = null;
        standardFee = null;

        List<P2PTransferSpeedEnum> transferList = null;
        // Speeds come from the account when it has any, else every speed value is requested.
        if (selectedAccount != null && selectedAccount.getTransferSpeedCount() > 0)
            transferList = selectedAccount.getTransferSpeedList();
        else
            transferList = Arrays.asList(P2PTransferSpeedEnum.values());
        requestFees(transferList);
    }

    public void submitPayment() {
        // No payment is requested without a positive amount and an account.
        if (!this.canSubmit()) {
            return;
        }

        Utils.logDebug("debug", "CS DEBUG: Calling make payment");

        this.makePayment(selectedSpeed);
    }

    /**
     * Sends request 1037 with the same keys as a fee request and the given speed.
     */
    public void makePayment(P2PTransferSpeedEnum speed) {

        Bundle requestBundle = new Bundle();

        requestBundle.putString("p2p_key_payment_fromaccountid", selectedAccount.getId());
        requestBundle.putString("p2p_key_payment_amount", selectedAmount.getAmount().toString());
        requestBundle.putString("p2p_key_payment_message", textMessage);
        requestBundle.putSerializable("p2p_key_payment_tokentype", contactEntry.getType());
        requestBundle.putString("p2p_key_payment_tokenid", contactEntry.getContactTokenId());
        requestBundle.putSerializable("p2p_key_payment_transferspeed", speed);
        requestBundle.putString("p2p_key_payment_secondfactortoken", secondFactorToken);

        activity.refreshItem(1037, requestBundle, true);
    }

    /**
     * Repeats the payment request with the out-of-band transaction, handle and payment ids;
     * CONTINUE_PAYMENT sends 1053, FAIL_PAYMENT sends 1054, and any other type sends nothing and
     * returns false.
     */
    public final boolean continueAfterOob(P2POOBNotificationEnum notificationType, String paymentId, String trxnId,
            String handleId) {

        boolean success = true;
        Utils.logDebug("makePaymentCallAfterOOB", notificationType.toString());

        // Rebuild the make payment request

        Bundle b = new Bundle();
        b.putString("p2p_key_payment_fromaccountid", selectedAccount.getId());
        b.putString("p2p_key_payment_amount", selectedAmount.getAmount().toString());
        b.putString("p2p_key_payment_message", textMessage);
        b.putSerializable("p2p_key_payment_tokentype", contactEntry.getType());
        b.putString("p2p_key_payment_tokenid", contactEntry.getContactTokenId());
        b.putSerializable("p2p_key_payment_transferspeed", selectedSpeed);
        b.putString("p2p_key_payment_secondfactortoken", secondFactorToken);
        b.putString("p2p_key_oob_trnx_id", trxnId);
        b.putString("p2p_key_oob_handle_id", handleId);
        b.putString("p2p_key_oob_payment_id", paymentId);

        if (P2POOBNotificationEnum.CONTINUE_PAYMENT == notificationType) {
            AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT);
            activity.refreshItem(1053, b, true);
        } else if (P2POOBNotificationEnum.FAIL_PAYMENT == notificationType) {
            activity.refreshItem(1054, b, true);
        } else {
            return false;
        }

        return success;
    }

    /**
     * Opens the shared secret screen with the contact, then saves the form into the activity so
     * restoreState7 can rebuild it when this form shows again.
     */
    public final void showSharedSecretEntry() {
        AnalyticsTracker.track(IfsAppState.TRACK_POPMONEY_SEND_MONEY_SHARED_SECRET_ENTRY);

        Bundle args = new Bundle();
        args.putParcelable("p2p_key_send_contact_entry", contactEntry);

        activity.openScreen(Utils.getStringOrNull(R.string.p2p_pay_tab_tag), SharedSecretFragment.class, args);
        Bundle bundle = new Bundle();
        saveState(bundle);
        this.activity.setFragmentState(bundle);
    }
}
