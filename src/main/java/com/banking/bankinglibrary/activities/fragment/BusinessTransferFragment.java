/*
 * Runs a business transfer screen: the user picks a source and a destination account, each grouped
 * under its owning TIN record, enters an amount and an optional memo, may pick a loan overpayment
 * option, and then submits. Row clicks open a TIN account chooser, and each chosen account goes
 * through onAccountChosen into the account setters and the detail views. The transfer button runs
 * validateAndSubmit, which picks an origin code and calls submitTransfer. When
 * Utils.isEpoxyEnabled() is true, submitTransfer sends a command whose success callbacks store an
 * EpoxyTransferResponse in AppSession. Otherwise it hands a TransferMoneyInfoObj to
 * startLoadingRequest, and the outcome comes back through onNotificationPending, which switches on
 * AppSession's account type. The transferInProgress flag guards against double submission and is
 * shared across all of these paths.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmTransferDialog;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.OverpaymentDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EpoxyTransferResponse;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.TransferDetailDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TransferMoneyInfoObj;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FdicUI;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.PostTestTransferMoneyCommand;
import com.banking.core.commands.PostTransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;

import tracking.AnalyticsTracker;
import app.headers.RequestHeaderData;
import app.credentials.CredentialKeysKt;
import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.support.AccessibilityHelper;
import app.support.AccountDisplayUtils;
import app.support.AccountHelper;
import app.support.CipherUtils;
import app.support.ConfigCache;
import app.support.FdicHelper;
import app.support.SharedPrefsHelper;
import text.LabelResolver;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Listens for both the regular and the test transfer commands. Both success callbacks convert the
 * response, store it in AppSession and then call dismissAndContinue, so later steps read the
 * result from the session rather than from the callback.
 */
public class BusinessTransferFragment extends HiltFragmentBaseAlt implements PostTestTransferMoneyCommand.PostTestTransferMoneyCommandListener, PostTransferMoneyCommand.PostTransferMoneyCommandListener {

    public TextView contextMessageLabel;
    public Button transferButton;
    public EditText memoEditText;
    public View noAccountLayout;
    /**
     * Holds the amount as text, in whatever form the last writer used: "0.00" by default, stripped
     * or raw control text after validation, a currency-formatted payoff, or "0.01" while a
     * pay-in-full option is selected.
     */
    public String transferAmount = null;
    /**
     * Cleared at each validateAndSubmit and filled from the legacy detail container when a fee
     * arrives. showConfirmDialog turns a blank value into "" before building the dialog.
     */
    public String transferFee = null;

    /**
     * Both accounts change only through setFromAccount and setToAccount, which ignore null. Once
     * set, an account can therefore be replaced but never cleared.
     */
    public Account fromAccount = null;
    public Account toAccount = null;
    public View fromAccountRow, toAccountRow, amountRow, memoRow;

    /**
     * May become null when restored from an intent or bundle that lacks the extra. submitTransfer
     * puts REGULAR back before building any request.
     */
    public TransferUtils.LoanOverpaymentDisplayOption overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;

    public View overpaymentTypeRow;
    public TextView overpaymentTypeField;
    public View typeRowTopBorder;

    public boolean showOverpaymentRow = false;

    /**
     * Blocks a second submission while one is running. The Epoxy path sets it to true, and it is
     * reset by handleErrorMessage, getPayOffAmount and several onNotificationPending branches. It
     * is saved and restored with instance state.
     */
    public boolean transferInProgress;

    // Delivers accessibility announcements on the main thread.
    public static class AccessibilityHandler extends Handler {
        /**
         * The handler holds the fragment weakly, so a queued announcement does not keep a
         * destroyed fragment alive; handleMessage drops the message if the fragment has been
         * collected.
         */
        public final WeakReference<BusinessTransferFragment> fragmentRef;

        public AccessibilityHandler(@NonNull BusinessTransferFragment fragment) {
            // Binding to the main looper makes announcements run on the UI thread, whichever
            // thread posts them.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BusinessTransferFragment fragment = fragmentRef.get();
            // Only messages with what == 99 are handled; that is the value announceAccessibility
            // puts on every message it sends.
            if (fragment == null || msg.what != 99) return;
            Bundle args = msg.getData();
            if (args != null) {
                announceText(fragment, args.getString("ACCESSIBILITY_STRING_KEY"));
            }
        }
    }
    /**
     * Created in onViewCreated and set to null in onDestroy. announceAccessibility checks for
     * null, so no messages are posted after destruction.
     */
    public AccessibilityHandler accessibilityHandler;

    public MoneyControl amountControl;
    /**
     * Set to a fresh random UUID each time the user confirms in the dialog. It is passed only to
     * PostTransferMoneyCommand, not to the test command.
     */
    public String requestId;
    /**
     * Receives the CallSignHelper journey id as a token just before a command is executed, when
     * that helper is enabled.
     */
    public RequestHeaderData callSignSender;

    /**
     * Action id 100 marks the source chooser and 101 the destination chooser. The id comes back
     * through TinChoiceDialogFragment to onAccountChosen, which uses it to decide which account to
     * set.
     */
    private void onFromRowClicked(View clickedView) {
        showAccountChooser(100);
    }

    private void onToRowClicked(View clickedView) {
        showAccountChooser(101);
    }

    private void onAmountRowClicked(View clickedView) {
        showAmountKeyboard();
    }

    private void onMemoRowClicked(View clickedView) {
        showMemoKeyboard();
    }

    /**
     * The old value is captured before it is overwritten, so updateOverpaymentVisibility can tell
     * when the user switched away from a pay-in-full option and reset the amount.
     */
    private void onOverpaymentTypeSelected(AdapterView<?> parent, View view, int position, long id){
        TransferUtils.LoanOverpaymentDisplayOption oldValue = this.overpaymentType;
        this.overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) parent.getItemAtPosition(position);
        updateOverpaymentRow(toAccount);
        this.updateOverpaymentVisibility(oldValue);
    }

    private void onTransferButtonClicked(View clickedView) {
        validateAndSubmit();
    }

    private void onOverpaymentTypeRowClicked(View clickedView) {
        showOverpaymentInfo();
    }

    /**
     * These factories wrap the private row handlers in listener objects, and onCreateView attaches
     * them to their views.
     */
    @NonNull
    public final View.OnClickListener fromRowClickListener() {
        return v -> onFromRowClicked(v);
    }

    @NonNull
    public final View.OnClickListener toRowClickListener() {
        return v -> onToRowClicked(v);
    }

    @NonNull
    public final View.OnClickListener amountRowClickListener() {
        return v -> onAmountRowClicked(v);
    }

    @NonNull
    public final View.OnClickListener memoRowClickListener() {
        return v -> onMemoRowClicked(v);
    }

    @NonNull
    public final AdapterView.OnItemClickListener overpaymentItemClickListener() {
        return (parent, view, position, id) -> onOverpaymentTypeSelected(parent, view, position, id);
    }

    @NonNull
    public final View.OnClickListener transferButtonClickListener() {
        return v -> onTransferButtonClicked(v);
    }

    @NonNull
    public final View.OnClickListener overpaymentTypeClickListener() {
        return v -> onOverpaymentTypeRowClicked(v);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater)
                .inflate(R.layout.fragment_business_transfers, container, false);

        noAccountLayout = fragmentView.findViewById(R.id.business_transfer_no_account_layout);
        fromAccountRow = fragmentView.findViewById(R.id.business_transfer_from_row);
        toAccountRow = fragmentView.findViewById(R.id.business_transfer_to_row);
        amountRow = fragmentView.findViewById(R.id.business_transfer_amount_row);
        overpaymentTypeRow = fragmentView.findViewById(R.id.business_transfer_type_row);
        noAccountLayout = fragmentView.findViewById(R.id.business_transfer_no_account_layout);
        memoRow = fragmentView.findViewById(R.id.business_transfer_memo_row);
        memoEditText = fragmentView.findViewById(R.id.business_transfer_memo_edit_text);
        amountControl = fragmentView.findViewById(R.id.business_transfer_money_control);
        transferButton = fragmentView.findViewById(R.id.business_transfer_button);
        contextMessageLabel = fragmentView.findViewById(R.id.business_transfer_context_msg_label);
        overpaymentTypeField = fragmentView.findViewById(R.id.business_transfer_type_field);
        typeRowTopBorder = fragmentView.findViewById(R.id.transfer_type_row_top_border);
        // The watcher rejects memo edits that break the configured validator patterns by restoring
        // the text from before the edit.
        memoEditText.addTextChangedListener(new MemoValidationWatcher(memoEditText));
        fromAccountRow.setOnClickListener(fromRowClickListener());
        toAccountRow.setOnClickListener(toRowClickListener());
        amountRow.setOnClickListener(amountRowClickListener());
        memoRow.setOnClickListener(memoRowClickListener());
        overpaymentTypeRow.setOnClickListener(overpaymentTypeClickListener());
        transferButton.setOnClickListener(transferButtonClickListener());
        // Amount entry is limited to the range from "0" up to the maximum held in a string
        // resource.
        amountControl.setMinMaxFilter("0", Utils.getStringOrNull(R.string.tranfer_max_amount));
        ((TextView) fromAccountRow.findViewById(R.id.business_transfer_acct_role_label)).setText(R.string.Transfer_from);
        ((TextView) toAccountRow.findViewById(R.id.business_transfer_acct_role_label)).setText(R.string.Transfer_to);

        // The soft input mode set here on the host window lasts only until onResume replaces it
        // with adjust-resize.
        getHostWindow().setSoftInputMode(241);

        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accessibilityHandler = new AccessibilityHandler(this);
        requestDialog(0);
        // Starts as false for a fresh view; the restore branch below overwrites it with the saved
        // value.
        transferInProgress = false;
        if (TransferUtils.getTransferMemoConfiguration().isTransferMemoEnabled()) {
            memoRow.setVisibility(View.VISIBLE);
        } else {
            memoRow.setVisibility(View.GONE);
        }

        // On a fresh start the state comes from the launching intent. The amount control is
        // updated only when the intent carries an amount, otherwise the control keeps its own
        // default.
        if (savedInstanceState == null) {
            transferAmount = "0.00";
            Intent receivedIntent = getHostIntent();
            String intentAmount = receivedIntent.getStringExtra("TRANSFER_AMOUNT");
            if (intentAmount != null) {
                transferAmount = intentAmount;
                amountControl.setAmount(transferAmount);
            }
            // getSerializableExtra returns null when the extra is absent, which leaves
            // overpaymentType null until submitTransfer substitutes REGULAR.
            overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) receivedIntent.getSerializableExtra("TRANSFER_OVERPAYMENT_TYPE");
            setFromAccount(receivedIntent.getParcelableExtra(FROM_ACCOUNT));
            // The destination is set after the source so that setToAccount's same-account and
            // cross-TIN checks compare against the source account from the intent.
            setToAccount(receivedIntent.getParcelableExtra(TO_ACCOUNT));
        } else {
            setFromAccount(savedInstanceState.getParcelable(FROM_ACCOUNT));
            setToAccount(savedInstanceState.getParcelable(TO_ACCOUNT));
            overpaymentType = (TransferUtils.LoanOverpaymentDisplayOption) savedInstanceState.getSerializable("TRANSFER_OVERPAYMENT_TYPE");
            showOverpaymentRow = savedInstanceState.getBoolean("SHOW_OVERPAYMENT_ROW");
            transferInProgress = savedInstanceState.getBoolean("TRANSFER_IN_PROGRESS_KEY");
            transferAmount = savedInstanceState.getString("TRANSFER_AMOUNT");
            // A bundle without a saved amount falls back to "0.00", so getAmountText and the
            // control never see null here.
            if (transferAmount == null) {
                transferAmount = "0.00";
            }
            amountControl.setVisibility(View.VISIBLE);
            amountControl.setAmount(transferAmount);

        }

        // With no TIN accounts active for transfers, the screen shows a no-account message,
        // disables every way of entering an amount and hides the button. INVISIBLE keeps the
        // button's layout space.
        if (AppSession.getInstance().getTinAccounts().getActiveTINAccountsForSRT().size() == 0) {
            TextView noDataTextLabel1 = noAccountLayout.findViewById(R.id.no_data_line_1);
            TextView noDataTextLabel2 = noAccountLayout.findViewById(R.id.no_data_line_2);
            noDataTextLabel2.setText(Utils.getStringOrNull(R.string.no_account_found));
            noDataTextLabel1.setVisibility(View.GONE);
            noAccountLayout.setVisibility(View.VISIBLE);
            amountControl.setClickable(false);
            amountControl.setOnEditorActionListener(null);
            amountControl.setEnabled(false);
            amountControl.setKeyListener(null);
            transferButton.setVisibility(View.INVISIBLE);
        } else {
            noAccountLayout.setVisibility(View.GONE);
            showFromAccountDetails();
            showToAccountDetails();
        }

        if (Utils.isEpoxyEnabled()) {
            CallSignHelper.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cutoff message has a "${HH:mm}" placeholder that is replaced by the remaining time.
        // For example, a remaining time of "00:45" is put into the message in place of the
        // placeholder before the dialog shows.
        if (TransferUtils.isWithinCutoffWindow()) {
            String message = TransferUtils.getCutoffMessage();
            String interval = TransferUtils.cutoffRemainingTime;
            String formatted = LabelResolver.replacePlaceholder(message, "${HH:mm}", interval);
            showErrorDialog(formatted, R.string.Dialog_Information_Title);
        }

        // Registration with the shared cache is paired with unregistering in onPause, so the
        // fragment is only registered while it is in the foreground.
        Utils.getSharedCache().register(BusinessTransferFragment.this);
        SharedPrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_transfers);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onPause() {
        Utils.getSharedCache().unregister(BusinessTransferFragment.this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Setting this to null stops announceAccessibility from posting new messages. Messages
        // already queued are covered by the handler's weak reference.
        accessibilityHandler = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        bundle.putSerializable("TRANSFER_OVERPAYMENT_TYPE", overpaymentType);
        bundle.putBoolean("SHOW_OVERPAYMENT_ROW", showOverpaymentRow);
        bundle.putParcelable(FROM_ACCOUNT, fromAccount);
        bundle.putParcelable(TO_ACCOUNT, toAccount);
        // amountControl is still null if state is saved before the view exists, so "0.00" is
        // stored in that case.
        if (amountControl != null) {
            bundle.putString("TRANSFER_AMOUNT", getAmountString());
        } else {
            bundle.putString("TRANSFER_AMOUNT", "0.00");
        }
        bundle.putString("TRANSFER_FEE", transferFee);
        bundle.putBoolean("TRANSFER_IN_PROGRESS_KEY", transferInProgress);
        super.onSaveInstanceState(bundle);
    }

    //  ----------------------------------------------//
    //                 COMMON SETTERS                 //
    //  ----------------------------------------------//
    public final void setFromAccount(Account value) {
        // Null is ignored, which keeps the previous source account. Restoring from an intent or
        // bundle without an account therefore changes nothing.
        if (value == null) return;

        this.fromAccount = value;
    }

    /**
     * The checks run in a fixed order: equal to the source account, then a different TIN while
     * cross-TIN transfers are disabled. Either failure shows an error and leaves the current
     * destination unchanged; only an account that passes both is stored.
     */
    public final void setToAccount(Account value) {
        if (value == null) return;

        if (value.equals(fromAccount)) {
            showAccountsMustDiffer();
        } else if (isDifferentTin(value) && !isCrossTinTransferEnabled2()) {
            showNoCrossTinError();
        } else {
            this.toAccount = value;
        }
    }
    //  ----------------------------------------------//

    public final boolean isDifferentTin(Account otherAccount) {
        // Returns false when either owner TIN cannot be resolved, for a null account or one that
        // findOwnerTIN does not match. An unresolvable account is therefore treated as same-TIN
        // and passes the cross-TIN check.
        TINAccount otherAccountTin = findOwnerTin(otherAccount);
        if (otherAccountTin == null) return false;

        TINAccount sourceTin = findOwnerTin(fromAccount);
        return sourceTin != null && !otherAccountTin.equals(sourceTin);
    }

    public final boolean isCrossTinTransferEnabled2() {
        // Reads the flag from the user configuration container held in AppSession; the cast
        // assumes that container was stored under its class name.
        return ((UserConfigurationDataContainer) AppSession.getInstance().getDataContainer(UserConfigurationDataContainer.class.getName())).isCrossTinTransferEnabled();
    }
    //----------------------------------------------//
    //                UI FIELDS SETTERS               //

    public final void showToAccountDetails() {
        // When there is no destination or its owner TIN cannot be found, the four fields are
        // cleared and the overpayment row is hidden. Otherwise the fields are filled using role
        // code 101, the contextual message for the account type is shown, and the overpayment row
        // is refreshed. The visible text is then announced for accessibility.
        TextView tinName = toAccountRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView accountName = toAccountRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView balanceView = toAccountRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView extraView = toAccountRow.findViewById(R.id.business_transfer_acct_extra_row);

        TINAccount tin = findOwnerTin(toAccount);

        if (toAccount == null || tin == null) {
            AccountDisplayUtils.clearView(tinName);
            AccountDisplayUtils.clearView(accountName);
            AccountDisplayUtils.clearView(balanceView);
            AccountDisplayUtils.clearView(extraView);
            updateOverpaymentRow(null);
            return;
        }

        AccountDisplayUtils.setTextOrHide(tinName, tin.getLocationName());
        AccountDisplayUtils.setTextOrHide(accountName, TransferUtils.getAccountDisplayName(toAccount));
        AccountDisplayUtils.setTextOrHide(balanceView, AccountDisplayUtils.getDisplayAmount(toAccount, 101));
        String contextMessage = TransferUtils.getContextualMessage(toAccount.getAccountType());
        AccountDisplayUtils.setTextOrHide(contextMessageLabel, contextMessage);
        AccountDisplayUtils.setTextOrHide(extraView, AccountDisplayUtils.getPayOffText(toAccount, 101));

        updateOverpaymentRow(toAccount);

        // The announcement is the "to" prefix followed by the text of whichever of the four fields
        // are visible, so hidden fields are left out of what is spoken.
        String fullDescription = Utils.getStringOrNull(R.string.to_account_prefix) +
                AccountDisplayUtils.getVisibleText(tinName, accountName, balanceView, extraView);
        announceAccessibility(fullDescription);
    }

    /**
     * Mirrors showToAccountDetails for the source row, using role code 100 and Reg D text in the
     * extra field, and never touches the overpayment row.
     */
    public final void showFromAccountDetails() {
        TextView tinName = fromAccountRow.findViewById(R.id.business_transfer_acct_tin_name_row);
        TextView accountName = fromAccountRow.findViewById(R.id.business_transfer_acct_accountname_row);
        TextView balanceView = fromAccountRow.findViewById(R.id.business_transfer_acct_balance_row);
        TextView extraView = fromAccountRow.findViewById(R.id.business_transfer_acct_extra_row);

        TINAccount tin = findOwnerTin(fromAccount);

        if (fromAccount == null || tin == null) {
            AccountDisplayUtils.clearView(tinName);
            AccountDisplayUtils.clearView(accountName);
            AccountDisplayUtils.clearView(balanceView);
            AccountDisplayUtils.clearView(extraView);
            return;
        }

        AccountDisplayUtils.setTextOrHide(tinName, tin.getLocationName());
        AccountDisplayUtils.setTextOrHide(accountName, TransferUtils.getAccountDisplayName(fromAccount));
        AccountDisplayUtils.setTextOrHide(balanceView, AccountDisplayUtils.getDisplayAmount(fromAccount, 100));
        AccountDisplayUtils.setTextOrHide(extraView, AccountHelper.buildRegDText(fromAccount));

        String fullDescription = Utils.getStringOrNull(R.string.from_account_prefix) +
                AccountDisplayUtils.getVisibleText(tinName, accountName, balanceView, extraView);
        announceAccessibility(fullDescription);
    }


    /**
     * Clears any previous fee, records the analytics event and hides the keyboard before checking
     * anything. Inside the cutoff window it only shows the cutoff message and submits nothing.
     */
    public final void validateAndSubmit() {
        this.transferFee = null;
        AnalyticsTracker.trackEvent(IfsAppEvent.MAKE_TRANSFER);
        InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);

        if (TransferUtils.isWithinCutoffWindow()) {
            String mutatedString = LabelResolver.replacePlaceholder(TransferUtils.getCutoffMessage(), "${HH:mm}", TransferUtils.cutoffRemainingTime);
            showErrorDialog(mutatedString, R.string.Dialog_Information_Title);
            return;
        }

        // For a pay-in-full option the amount row is hidden and transferAmount holds the "0.01"
        // placeholder set by updateOverpaymentVisibility, so that value is validated. Otherwise
        // the control's text, stripped of formatting, is validated.
        String amountToCheck = TransferUtils.isPayInFullOption(overpaymentType) ?
                transferAmount
                : TransferUtils.stripAmountFormatting(getAmountString());
        TransferUtils.ValidationResult validationResult =
                TransferUtils.validateTransfer(fromAccount, toAccount, amountToCheck, isSourceFundsVerificationEnabled());

        // A valid pay-in-full choice goes out with origin 11. Any other choice first replaces
        // transferAmount with the control's raw amount string and then goes out with origin 12.
        if (validationResult == TransferUtils.ValidationResult.VALID) {
            transferAmount = amountToCheck;

            if (TransferUtils.isPayInFullOption(overpaymentType)) {
                submitRegularTransfer();
            } else {
                // The raw string can still hold formatting. getAmountText removes the currency
                // text and commas later; for example, with "$" as the currency text, "$1,250.00"
                // becomes "1250.00".
                transferAmount = amountControl.getAmountString();
                submitOverpaymentTransfer();
            }
        } else {
            showValidationError(validationResult);
        }

    }

    /**
     * The three submit methods differ only in the origin code they pass (11, 10 and 12). Each does
     * nothing without a destination account.
     */
    public final void submitRegularTransfer() {
        if (toAccount == null) {
            return;
        }
        submitTransfer(11);
    }

    /**
     * Origin 10 is used after the user confirms in the dialog and when the payoff amount matches
     * the entered amount.
     */
    public final void submitTransferRequest() {
        if (toAccount == null) {
            return;
        }
        submitTransfer(10);
    }

    /**
     * Returns whether a submission was started; false means there was no destination account.
     */
    public boolean submitOverpaymentTransfer() {
        this.transferFee = null;
        if (toAccount == null) {
            return false;
        }
        submitTransfer(12);
        return true;
    }

    /**
     * A missing selection or amount triggers a click on the matching row, which reopens the
     * chooser or the keyboard. Limit errors put the configured minimum or maximum into their
     * messages, and any result not listed shows nothing.
     */
    public final void showValidationError(TransferUtils.ValidationResult result) {
        switch (result) {
            case FROM_NOT_SELECTED:
                fromAccountRow.performClick();
                break;
            case TO_NOT_SELECTED:
                toAccountRow.performClick();
                break;
            case AMOUNT_NOT_ENTERED:
                amountRow.performClick();
                break;
            case AMOUNT_INVALID:
                showErrorMessage(R.string.transfer_amount_invalid, R.string.Dialog_Information_Title);
                break;
            case AMOUNT_UNDER_MINIMUM: {
                String formattedAmount = Utils.formatCurrency(TransferUtils.getMinAmountString());
                showErrorDialog(Utils.getFormattedString(R.string.Invalid_ammount_filled, formattedAmount), R.string.Dialog_Information_Title);
            }
            break;
            case AMOUNT_OVER_AVAILABLE:
                showErrorDialog(getInsufficientFundsMessage(), R.string.Dialog_Information_Title);
                break;
            case AMOUNT_OVER_MAXIMUM: {
                String formattedAmount = Utils.formatCurrency(TransferUtils.getMaxAmountString());
                showErrorDialog(Utils.getFormattedString(R.string.Invalid_max_ammount_filled, formattedAmount), R.string.Dialog_Information_Title);
            }
            break;
            case TO_AND_FROM_ACCTS_SAME:
                showErrorMessage(R.string.Select_dif_account, R.string.Dialog_Information_Title);
                break;
            case PERSONAL_ACC_TRANSFER:
                showErrorMessage(R.string.personal_acc_transfer_error, R.string.Dialog_Information_Title);
                break;
        }
    }

    /**
     * The option picked in this sheet comes back through overpaymentItemClickListener to
     * onOverpaymentTypeSelected. toAccount is dereferenced, so a destination must already be set.
     */
    public final void showOverpaymentInfo() {
        OverpaymentDialogFragment.create(toAccount.getFiAccountType(), overpaymentItemClickListener())
                .show(requireActivity().getSupportFragmentManager(), "TransfersOverpaymentBottomSheetDialogFragment");
    }

    public final void showNoCrossTinError() {
        showErrorMessage(R.string.no_cross_tin_transfers, R.string.Dialog_Information_Title);
    }

    public final void showAccountsMustDiffer() {
        showErrorMessage(R.string.transfer_accounts_must_be_different, R.string.Dialog_Information_Title);
    }

    //#####################TRANSFER############################//
    public final void submitTransfer(int origin) {
        // Returns at once while a submission is running, so repeated taps do not send a second
        // request.
        if (transferInProgress) return;

        if (overpaymentType == null) {
            overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
        }

        // On the Epoxy path the flag is set before the request is built, and the destination
        // identifier is passed as the first option field.
        if (Utils.isEpoxyEnabled()) {
            transferInProgress = true;
            TransferMoneyRequestBody transferRequest = buildTransferRequest(origin, toAccount.getAcctIdentifier(), null);
            dispatchTransfer(transferRequest, origin);
        } else {
            TransferUtils.getTransferType(origin, overpaymentType);
            sendBusinessTransfer(origin);
        }
    }

    public final void dispatchTransfer(TransferMoneyRequestBody requestBody, int requestOrigin) {
        // The origin code decides the loading status id, the loading message and the transfer
        // type. Only the type decides which command is sent.
        int loadStatusId = TransferUtils.mapTransferTypeToCode(requestOrigin);
        int messageResId = TransferUtils.getLoadingMessageResId(requestOrigin);
        TransferUtils.TransferType transferType = TransferUtils.getTransferType(requestOrigin, overpaymentType);

        if (TransferUtils.isTestType(transferType)) {
            transferType.name();
            sendOverpaymentTransfer(loadStatusId, messageResId, requestBody);
        } else {
            transferType.name();
            sendTransferMoney(loadStatusId, messageResId, requestBody);
        }
    }
    /**
     * The request id from regenerateRequestId travels with this command. The call-sign token is
     * set only when the helper is enabled and has a non-empty journey id.
     */
    public final void sendTransferMoney(final int statusId, final int bubbleMessage, TransferMoneyRequestBody requestBody) {
        Context ctx = requireContext();
        PostTransferMoneyCommand task = new PostTransferMoneyCommand(ctx, "true", requestId, requestBody, this);

        CallSignHelper ch = CallSignHelper.INSTANCE;
        if (ch.isEnabled() && !TextUtils.isEmpty(ch.getJourneyId())) {
            callSignSender.setCallSignToken(ch.getJourneyId());
        }

        executeCommand(task, bubbleMessage, statusId);
    }

    /**
     * Same as sendTransferMoney but uses the test command, which takes no request id.
     */
    public final void sendOverpaymentTransfer(final int statusId, final int bubbleMessage, TransferMoneyRequestBody body) {
        Context ctx = requireContext();
        PostTestTransferMoneyCommand task = new PostTestTransferMoneyCommand(ctx, "true", body, this);

        CallSignHelper ch = CallSignHelper.INSTANCE;
        if (ch.isEnabled() && !TextUtils.isEmpty(ch.getJourneyId())) {
            callSignSender.setCallSignToken(ch.getJourneyId());
        }

        executeCommand(task, bubbleMessage, statusId);
    }

    /**
     * getAmountText must return a plain decimal such as "1250.00", because Double.parseDouble
     * throws on anything else, including "". Both accounts and both owner TINs must resolve, since
     * their identifiers and GUIDs are read directly.
     */
    public final TransferMoneyRequestBody buildTransferRequest(int origin, String option1, String option2) {
        TINAccount fromTin = findOwnerTin(fromAccount);
        TINAccount toTin = findOwnerTin(toAccount);
        return new TransferMoneyRequestBody(
                Double.parseDouble(getAmountText()),
                fromAccount.getAcctIdentifier(),
                getMemoText(),
                TransferUtils.isLocPaydownType(TransferUtils.getTransferType(origin, overpaymentType)),
                TransferUtils.getPaymentOptionCode(TransferUtils.toPaymentOptionType(overpaymentType)),
                TransferUtils.isPayoffType(TransferUtils.getTransferType(origin, overpaymentType)),
                option1,
                option2,
                fromTin.getProductUserGuid(),
                toTin.getProductUserGuid()
        );
    }
    /**
     * Returns true only when the settings container exists and the configured value parses as
     * true; Boolean.parseBoolean ignores case. A null value, or any text other than "true", gives
     * false.
     */
    public final boolean isSourceFundsVerificationEnabled() {
        if (AppSettingsDataContainer.getInstance() != null &&
                ConfigCache.getRegDDString(R.bool.default_verify_source_funds, "transferVerifySourceFunds") != null &&
                Boolean.parseBoolean(ConfigCache.getRegDDString(R.bool.default_verify_source_funds, "transferVerifySourceFunds"))) {
            return true;
        }
        return false;
    }

    /**
     * Destinations whose payment rule is UNKNOWN_TO_CLIENT are built with the loan-or-internal
     * flag set, which changes the payment option name that is chosen.
     */
    public final void sendBusinessTransfer(int origin) {
        if (transferInProgress) return;

        TransferMoneyInfoObj transferDetails = buildTransferMoneyInfo(origin, toAccount.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT);
        startLoadingRequest(transferDetails);
    }

    /**
     * Builds the legacy request. The user id and the source customer id both come from the source
     * TIN's GUID, and the retail flag is set when either side's TIN is retail.
     */
    public final TransferMoneyInfoObj buildTransferMoneyInfo(int origin, boolean isTransferToLoanOrInternal) {
        TINAccount fromOwnerTin = findOwnerTin(fromAccount);
        TINAccount destinationOwnerTin = findOwnerTin(toAccount);

        TransferMoneyInfoObj details = new TransferMoneyInfoObj(origin);

        details.setAmount(getAmountText());
        details.setFromAccount(fromAccount.getAcctIdentifier());
        details.setToAccount(toAccount.getAcctIdentifier());
        details.setUserId(fromOwnerTin.getProductUserGuid());
        details.setFromFICustomerId(fromOwnerTin.getProductUserGuid());
        details.setToFICustomerId(destinationOwnerTin.getProductUserGuid());
        details.setIsRetailTinSelected(fromOwnerTin.isRetailTin() || destinationOwnerTin.isRetailTin());

        TransferUtils.TransferType transferType = TransferUtils.getTransferType(origin, overpaymentType);
        details.setTransferType(transferType.name());

        // overpaymentType must not be null here, because a switch on a null enum throws;
        // submitTransfer ensures that. Options not listed leave the payment option type unset.
        switch (overpaymentType) {
            case REGULAR:
            case EXCESS_TO_PRINCIPAL:
            case EXCESS_TO_INTEREST:
            case PRINCIPAL_ONLY:
            case INTEREST_ONLY:
            case ESCROW_ONLY:
            case FEES_ONLY:
                details.setPaymentOptionType(TransferUtils.getPaymentOptionTypeName(isTransferToLoanOrInternal, overpaymentType));
                break;
        }

        // The memo is attached only when non-empty, so an empty memo field sends no memo at all.
        if(!getMemoText().isEmpty()){
            details.setTransferMemo(getMemoText());
        }

        return details;
    }

    /**
     * Also resets transferInProgress as a side effect. Reads the payoff from whichever response
     * container matches the active path and returns null when it is missing or empty.
     */
    public final String getPayOffAmount() {
        transferInProgress = false;
        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse response = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());

            if (response != null && !TextUtils.isEmpty(response.getToAcctPayOffAmount())) {
                return response.getToAcctPayOffAmount();
            }

        } else {
            TransferDetailDataContainer data = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());

            if (data != null && !TextUtils.isEmpty(data.getToAcctPayOffAmount())) {
                return data.getToAcctPayOffAmount();
            }
        }

        return null;
    }


    /**
     * The details request is built for the TIN picked in the chooser. Its completion arrives in
     * onNotificationPending, which refreshes the chooser's adapter if the chooser is still
     * visible.
     */
    public final void fetchAccountDetails(TINAccount tinAccount) {
        AccountDetailsInfoObj accountDetails = new AccountDetailsInfoObj();
        accountDetails.setFIID(Utils.getStringOrNull(R.string.fiid));
        accountDetails.setFICustomerId(tinAccount.getProductUserGuid());
        accountDetails.setRetailTinSelected(tinAccount.isRetailTin());

        startLoadingRequest(accountDetails);
    }
    //###############################################################//

    public final void onAccountChosen(Account account, int actionId) {
        dismissAccountChooser();

        if (actionId == 101) {
            setToAccount(account);
            overpaymentType = TransferUtils.LoanOverpaymentDisplayOption.REGULAR;
            showToAccountDetails();
            //Clear current amount
            transferAmount = "0.00";
            amountControl.setAmount("0.00");
            amountRow.setVisibility(View.VISIBLE);

            //Hide overpayment row unless applicable
            overpaymentTypeRow.setVisibility(TransferUtils.isLoanOverpaymentEligible(toAccount) ? View.VISIBLE : View.GONE);

        } else if (actionId == 100) {
            setFromAccount(account);
            showFromAccountDetails();
        }

        // Tracking runs after either choice but applies FDIC UI only when both accounts are set.
        trackAccountPage();
    }

    public final void trackAccountPage() {
        if (toAccount != null && fromAccount != null) {
            FdicUI ui = FdicHelper.getFdicUi(toAccount, fromAccount);
            trackPage(ui);
        }
    }

    public final void trackPage(FdicUI pageData) {
        FdicHelper.applyFdicUi(fragmentView, FdicPages.TRANSFER, pageData);
    }

    /**
     * Looks the chooser up by the same tag showAccountChooser uses and dismisses it only when it
     * is visible.
     */
    public final void dismissAccountChooser() {
        FragmentManager dm = requireActivity().getSupportFragmentManager();
        TinChoiceDialogFragment dialog = (TinChoiceDialogFragment) dm.findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    /**
     * The first callback fires when a TIN is picked and loads its accounts; the second fires when
     * an account is picked and passes the action id back to onAccountChosen.
     */
    public final void showAccountChooser(int actionId) {
        TinChoiceDialogFragment.newInstance(actionId, tinAccount -> fetchAccountDetails(tinAccount),
                        (account, chosenActionId) -> onAccountChosen(account, chosenActionId))
                .show(requireActivity().getSupportFragmentManager(), "TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
    }

    /**
     * Any error ends the in-progress state. For arg1 2008 with a SYSTEM_ERROR, the message is
     * matched against the known error-code patterns. A match uses its localized text; otherwise a
     * resource named from the error type and code is tried. A non-empty result is shown here, and
     * anything else goes to the base class.
     */
    @Override
    public void handleErrorMessage(Message msg) {
        boolean isHandled = false;
        transferInProgress = false;

        if (msg.arg1 == 2008) {
            ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);
            if (error != null && error.getErrorType().equals("SYSTEM_ERROR")) {
                String regexPattern = TransferUtils.findMatchingErrorCode(error.getErrorMessage(), TransferUtils.ERROR_CODE_MAP);
                String errorMessage = regexPattern != null ? getLocalizedError(regexPattern) : getErrorMessageString(error.getErrorType(), error.getErrorCode());
                if (!TextUtils.isEmpty(errorMessage)) {
                    handleErrorStatus(errorMessage, R.string.overpayment_error_amount_incorrect_dialog_title);
                    isHandled = true;
                }
            }
        }

        if (!isHandled) {
            super.handleErrorMessage(msg);
        }
    }


    /**
     * Sends the display fields to the detail screen under literal extra keys and then finishes the
     * host activity. The Reg E message gets a trailing "." on both paths; the Epoxy path uses ""
     * when no response was stored, while the legacy path expects its container to exist.
     */
    public final void openTransferDetail() {
        TINAccount fromOwnerTin = findOwnerTin(fromAccount);

        Intent transferDetailIntent = new Intent(requireContext(), TransferDetailActivity.class);
        transferDetailIntent.putExtra("from Account", TransferUtils.getAccountDisplayName(fromAccount));
        transferDetailIntent.putExtra("Transfer Account", transferAmount);
        transferDetailIntent.putExtra("displayFromAccNumber", fromAccount.getDisplayAccNumber());
        transferDetailIntent.putExtra("displayFromTin", fromOwnerTin.getLocationName());

        String regE;
        if (Utils.isEpoxyEnabled()) {
            EpoxyTransferResponse datacontainer = (EpoxyTransferResponse) AppSession.getInstance().getDataContainer(EpoxyTransferResponse.class.getName());

            regE = datacontainer != null ? datacontainer.getRegE() + "." : "";
        } else {
            TransferDetailDataContainer datacontainer = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());
            String message = datacontainer.getMessage();

            regE = message + ".";
        }
        transferDetailIntent.putExtra("displayRegEMessage", regE);

        // Destination extras are added only when a destination is set; the source fields above are
        // always read.
        if (toAccount != null) {
            TINAccount toOwnerTin = findOwnerTin(toAccount);

            transferDetailIntent.putExtra("to Account", TransferUtils.getAccountDisplayName(toAccount));
            transferDetailIntent.putExtra("displayToAccNumber", toAccount.getDisplayAccNumber());
            transferDetailIntent.putExtra("displayToTin", toOwnerTin.getLocationName());
        }

        startActivity(transferDetailIntent);
        finishHost();
    }

    /**
     * Falls back to the control's stripped amount when transferAmount is blank and shows a blank
     * fee as "". Confirming submits again with a new request id, and cancelling only dismisses the
     * dialog.
     */
    public final void showConfirmDialog() {
        if (Utils.isBlankString(transferAmount)) {
            transferAmount = TransferUtils.stripAmountFormatting(getAmountString());
        }

        if (Utils.isBlankString(transferFee)) {
            transferFee = "";
        }

        ConfirmTransferDialog confirmDialog = new ConfirmTransferDialog.Builder()
                .withFromAccount(fromAccount)
                .withToAccount(toAccount)
                .withTransferAmount(transferAmount)
                .withTransferFee(transferFee)
                .withPaymentOption(overpaymentType)
                .withPositiveListener(confirmClickListener())
                .withNegativeListener(cancelClickListener())
                .build();

        confirmDialog.show(requireActivity().getSupportFragmentManager(), "ConfirmTransferDialog");
    }

    //  ---- Event handler methods  ---------------------------------------////
    public final DialogInterface.OnClickListener confirmClickListener() {
        return (dialog, which) -> dismissAndResubmit(dialog, which);
    }

    public final DialogInterface.OnClickListener cancelClickListener() {
        return (dialog, which) -> dismissDialog(dialog, which);
    }

    private void dismissAndResubmit(DialogInterface dialog, int which) {
        dialog.dismiss();
        regenerateRequestId();
    }

    /**
     * Each confirmation gets a new UUID before submitting with origin 10, so every confirmed
     * submission carries a distinct request id.
     */
    public final void regenerateRequestId() {
        requestId = UUID.randomUUID().toString();
        submitTransferRequest();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    public final String getMemoText() {
        return !TextUtils.isEmpty(memoEditText.getText()) ? getEditableText(memoEditText.getText()) : "";
    }

    /**
     * Under a pay-in-full option with a non-empty amount, the message includes the amount;
     * otherwise the generic insufficient-funds text is used.
     */
    public final String getInsufficientFundsMessage() {
        String amount = TransferUtils.stripAmountFormatting(getAmountString());

        if (TransferUtils.isPayInFullOption(this.overpaymentType) && !TextUtils.isEmpty(amount)) {
            return Utils.getFormattedString(R.string.overpayment_insufficient_amount_message, amount);
        } else {
            return Utils.getStringOrNull(R.string.dialog_insufficient_amount);
        }
    }

    @Override
    public void onTransferMoneySuccess(TransferResponseModel response) {
        if (response != null) {
            EpoxyTransferResponse epoxyTransferResponse = toEpoxyResponse(response);

            AppSession.getInstance().addDataContainer(epoxyTransferResponse);
            dismissAndContinue();
        }
    }

    @Override
    public void onTransferMoneyError(ErrorResponse response) {
        // Both error callbacks pass the response to the shared handler with the same label.
        handleErrorResponse(response, "Transfer Money Error");
    }

    @Override
    public void onTestTransferMoneySuccess(TransferResponseModel response) {
        if (response != null) {
            EpoxyTransferResponse epoxyTransferResponse = toEpoxyResponse(response);
            AppSession.getInstance().addDataContainer(epoxyTransferResponse);
            dismissAndContinue();
        }

    }

    @Override
    public void onTestTransferMoneyError(ErrorResponse response) {
        handleErrorResponse(response, "Transfer Money Error");
    }

    /**
     * Switches on AppSession's account type. For 1005 and 1064 it clears the flag, marks accounts
     * for refresh and opens the detail screen. For 1002 it refreshes a visible chooser, or else
     * drops the repeat-transfer extra. For 1045 it checks the payoff, and for 1065 and 1066 it
     * reads the fee and asks for confirmation.
     */
    @Override
    public void onNotificationPending() {
        int processingFlow = AppSession.getInstance().getAccountType();
        switch (processingFlow) {
            case 1005:
            case 1064:
                transferInProgress = false;
                SharedPrefsHelper.putBoolean("updateAcc", true);
                openTransferDetail();
                break;
            case 1002:
                TinChoiceDialogFragment dialog = (TinChoiceDialogFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("TRANSFER_TIN_ACCT_CHOOSER_DIALOG");
                if (dialog != null && dialog.isVisible()) {
                    dialog.setupAdapter();
                } else {
                    getHostIntent().removeExtra("MAKE_ANOTHER_TRANSFER_KEY");
                    SharedPrefsHelper.putBoolean("updateAcc", false);
                }
                break;
            case 1045:
                // Compares the entered and payoff amounts after formatting both. For example, a
                // "0.01" pay-in-full placeholder against a payoff of "532.10" differs, so the
                // control is set to 532.10 and the user confirms the new amount. Equal values
                // submit at once, and a missing payoff shows a server error.
                String formattedAmountString = Utils.formatCurrency(transferAmount);
                String payoffAmount = getPayOffAmount();

                if (payoffAmount != null) {
                    if (!formattedAmountString.equalsIgnoreCase(Utils.formatCurrency(payoffAmount))) {
                        amountControl.setAmount(payoffAmount);
                        this.transferAmount = Utils.formatCurrency(payoffAmount);
                        showConfirmDialog();
                    } else {
                        submitTransferRequest();
                    }
                } else {
                    showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
                }

                break;
            case 1065:
            case 1066:
                transferInProgress = false;
                TransferDetailDataContainer data = (TransferDetailDataContainer) AppSession.getInstance().getDataContainer(TransferDetailDataContainer.class.getName());

                // When the container is missing, transferFee keeps its earlier value, which
                // validateAndSubmit cleared to null.
                if (data != null) {
                    String transferFee = data.getTransferFee();
                    if (!TextUtils.isEmpty(transferFee)) {
                        this.transferFee = Utils.formatCurrency(transferFee);
                    } else {
                        this.transferFee = null;
                    }
                }

                showConfirmDialog();
                break;
        }
    }

    /**
     * The row is shown only for eligible loan accounts. With a null option the row becomes visible
     * but its label and announcement are left as they were.
     */
    public final void updateOverpaymentRow(Account selected) {
        if (TransferUtils.isLoanOverpaymentEligible(selected)) {
            overpaymentTypeRow.setVisibility(View.VISIBLE);
            if (overpaymentType != null) {
                overpaymentTypeField.setText(overpaymentType.toString());
                announceAccessibility(Utils.getStringOrNull(R.string.transfer_type_prefix) + overpaymentType.toString());
            }
        } else {
            overpaymentTypeRow.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting pay-in-full hides the amount row and its border and gives validation a "0.01"
     * placeholder amount. Leaving pay-in-full resets the amount to "0.00"; switching between two
     * other options keeps the entered amount.
     */
    public final void updateOverpaymentVisibility(TransferUtils.LoanOverpaymentDisplayOption oldValue) {
        if (TransferUtils.isPayInFullOption(this.overpaymentType)) {

            amountRow.setVisibility(View.GONE);
            this.typeRowTopBorder.setVisibility(View.GONE);
            transferAmount = "0.01";
        } else {

            if (TransferUtils.isPayInFullOption(oldValue)) {
                this.transferAmount = "0.00";
                amountControl.setAmount("0.00");
            }

            this.typeRowTopBorder.setVisibility(View.VISIBLE);
            amountRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Focus is requested first because the input method shows the keyboard for the focused view.
     */
    public final void showMemoKeyboard() {
        memoEditText.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(memoEditText, 0);
    }

    /**
     * The control is made visible before focusing, because a hidden view cannot take focus for the
     * keyboard.
     */
    public final void showAmountKeyboard() {
        amountControl.setVisibility(View.VISIBLE);
        amountControl.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(amountControl, 0);
    }

    /**
     * Does nothing when accessibility is off, the handler is gone or the text is empty. Otherwise
     * it posts a message with what 99, which the handler delivers on the main looper to
     * fromAccountRow's announcement.
     */
    public final void announceAccessibility(CharSequence text) {
        if (!AccessibilityHelper.isAccessibilityEnabled(context)
                || accessibilityHandler == null
                || TextUtils.isEmpty(text)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("ACCESSIBILITY_STRING_KEY", text.toString());
        Message msgToHandler = new Message();
        msgToHandler.what = 99;
        msgToHandler.setData(bundle);
        accessibilityHandler.sendMessage(msgToHandler);
    }

    // ---- Constantes -------------------------------------////
    private static final String FROM_ACCOUNT = "FROM_ACCOUNT";
    private static final String TO_ACCOUNT = "TO_ACCOUNT";

    /**
     * A null Editable yields the default; getEditableText uses "" as that default.
     */
    public final String getEditableTextOrDefault(Editable editable, String defaultText) {
        return editable == null ? defaultText : editable.toString();
    }

    public final String getEditableText(Editable editable) {
        return getEditableTextOrDefault(editable, "");
    }

    /**
     * Allows a memo edit only when the whole new text fully matches every non-empty configured
     * pattern. Empty text is always allowed. For example, with a pattern of letters and spaces,
     * typing "5" after "Rent" gives "Rent5", which fails, so the field goes back to "Rent".
     */
    public static class MemoValidationWatcher implements TextWatcher {
        public final EditText editText;
        public CharSequence previousText;

        public MemoValidationWatcher(final EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text from before each edit so afterTextChanged can restore it.
            previousText = s.toString();
        }

        /**
         * With no validators configured the memo is valid. The configuration and its memo section
         * are read on every keystroke and must be present.
         */
        public final boolean isMemoValid(CharSequence text) {
            TransferConfiguration transferConfiguration = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
            List<TransferConfiguration.ValidatorConfiguration> validatorConfigurations = transferConfiguration.getTransferMemoConfiguration().getValidators();
            for (TransferConfiguration.ValidatorConfiguration validatorConfiguration : validatorConfigurations) {
                String pattern = validatorConfiguration.getValidatorPattern();
                if (!TextUtils.isEmpty(pattern) && !Pattern.compile(pattern).matcher(text).matches()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher removes itself while it rewrites the field, so setText and append do not
            // call it again, and adds itself back afterwards. Setting "" and then appending puts
            // the cursor at the end.
            editText.removeTextChangedListener(this);
            if (!isMemoValid(s) && !TextUtils.isEmpty(s.toString())) {
                editText.setText("");
                editText.append(previousText); // Revert to old text
            }
            editText.addTextChangedListener(this);
        }
    }


    /**
     * Static bridge the handler calls once it has recovered the fragment from its weak reference.
     */
    public static void announceText(BusinessTransferFragment fragment, String message) {
        fragment.announceForAccessibility(message);
    }

    /**
     * Announces through the source row and skips when the view does not exist yet or the text is
     * empty.
     */
    public final void announceForAccessibility(String text) {
        if (fromAccountRow != null && !TextUtils.isEmpty(text)) {
            fromAccountRow.announceForAccessibility(text);
        }
    }

    /**
     * A null amount gives "". Removing the currency text and commas leaves the plain decimal that
     * buildTransferRequest parses.
     */
    public final String getAmountText(){
        String amount = transferAmount;
        return amount != null ? amount.replace(Utils.getCurrencyFormat(), "").replace(",", "").trim() : "";
    }

    /**
     * Reads the control's current text; used for saving state, validation and the
     * insufficient-funds message.
     */
    public final String getAmountString(){
        return amountControl.getAmountString();
    }

    /**
     * A null account returns null without querying the session; every TIN lookup in this class
     * goes through here.
     */
    public final TINAccount findOwnerTin(Account account) {
        if (account == null) return null;
        return AppSession.getInstance().getTinAccounts().findOwnerTIN(account);
    }

    /**
     * Copies the nested transfer response into the session container type. A null model gives
     * null, and the nested response must be present.
     */
    public final EpoxyTransferResponse toEpoxyResponse(TransferResponseModel model) {
        if (model == null) return null;

        TransferResponseModel.TransferResponse transferResponse = model.getTransferResponse();
        return new EpoxyTransferResponse.Builder(transferResponse.getFromAccountId(), transferResponse.getToAccountId())
                .fromAccountAvailableBalance(transferResponse.getFromAccountAvailableBalance())
                .toAccountBalance(transferResponse.getToAccountBalance())
                .fromAccountBalance(transferResponse.getFromAccountBalance())
                .regE(transferResponse.getRegE())
                .toAccountAvailableBalance(transferResponse.getToAccountAvailableBalance())
                .toAcctPayOffAmount(transferResponse.getToAcctPayOffAmount())
                .transferFee(transferResponse.getTransferFee())
                .transferStatus(transferResponse.getTransferStatus())
                .build();
    }

    public final String getErrorMessageString(String errorType, String errorCode) {
        // The resource name is the error type followed by the code; for example, type
        // "SYSTEM_ERROR" and code "123" look up a string named "SYSTEM_ERROR123". An id of 0 means
        // there is no such resource, so "" is returned.
        int stringResId = getResources().getIdentifier(errorType + errorCode, "string", requireActivity().getPackageName());
        if (stringResId != 0) {
            return getString(stringResId);
        }
        return "";
    }

}
