/*
 * Drives a two-screen cash withdrawal: a setup screen where an account and an amount are chosen,
 * and a ready screen shown once they pass validation. The int state field records the phase and is
 * saved, with the account id, the amount and a pending-dialog flag, across recreation. On resume,
 * updateState walks an ordered chain of checks and acts only on the first that applies. Input and
 * dialog buttons arrive as events on a shared bus. The fragment registers on that bus in onResume
 * and unregisters in onPause. Each dialog button carries an integer code that the confirmation,
 * neutral and rejection handlers branch on.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment.MessageDialogBuilder;
import com.banking.bankinglibrary.adapters.AccountAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MCWAccountView;
import com.banking.bankinglibrary.components.MCWAmountView;
import com.banking.bankinglibrary.components.MCWReadyView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.support.ContextUtils;
import app.support.MobileCashUtils;
import app.support.PermissionHelper;
import app.support.SharedPrefsHelper;

import app.theme.BrandingColors;

import app.data.AppSession;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.List;

import com.squareup.otto.Subscribe;

import events.AccountRowClickedEvent;
import events.AccountSelectedEvent;
import events.AmountSelectedEvent;
import events.ResetFlowEvent;
import events.ScanRequestEvent;

import playservices.PlayServicesChecker;

import tracking.AnalyticsTracker;

/**
 * This class controls the Mobile Cash Withdrawal, including setup input.
 */
public class MCWFragment extends BaseBankingFragment {
    /**
     * Phase of the flow: 0 while setting up, 1 once validated and the ready view shows, 99 while a
     * cancel started from setup by the back key is running; handleBackPress, onResume, onMCWCancel
     * and onDialogConfirmationEvent branch on it.
     */
    public int state;

    /**
     * Selected account identifier; refreshView fills it through loadDefaultAccount while it is
     * null.
     */
    public String accountId;
    public PlayServicesChecker playServicesChecker = new PlayServicesChecker();

    public View setupContainer;
    public Button continueButton;
    public Button cancelButton;
    public Button beginButton;
    public Button saveButton;
    public MCWAccountView accountView;
    public MobileCashUtils transactionManager;
    public MCWAmountView amountView;
    /**
     * Entered amount; zero counts as no amount, as hasAmount tests.
     */
    public float amount;
    /**
     * Keeps registerBus from registering the fragment on the shared bus twice; onPause clears it.
     */
    public boolean busRegistered;
    /**
     * Maximum withdrawal read in onCreateView; every validateWithdrawal call here receives it, and
     * showInvalidAmount shows it as the upper bound.
     */
    public int limit;
    public FragmentManager fragmentManager;
    public View readyContainer;
    public MCWReadyView readyView;
    /**
     * Set while a staged-transaction dialog or the camera permission prompt is pending, so
     * checkStagedTransaction does not stack another dialog; cleared by any confirmation event and
     * by the permission result.
     */
    public boolean existingDialogShown;

    public MCWFragment() {
        this.transactionManager = new MobileCashUtils();
    }

    /**
     * Returns the platform rationale flag, which is true when camera access was asked for before
     * and denied; updateState then shows the denied dialog instead of asking again.
     */
    public final boolean isCameraPermissionGranted() {
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA);
    }

    /**
     * Must run after findViews, because it dereferences the button fields that findViews fills.
     */
    public final void bindButtons() {
        continueButton.setOnClickListener((View view) -> onContinueClicked(view));
        beginButton.setOnClickListener((View view) -> onBeginClicked(view));
        cancelButton.setOnClickListener((View view) -> onMCWCancel(view));
        saveButton.setOnClickListener((View view) -> onMCWSave(view));
    }

    public final boolean hasAmount() {
        return 0 < this.amount;
    }

    /**
     * Guards hideKeyboardIfTouchedOutside, which uses the focused view without a null check of its
     * own.
     */
    public final boolean isEditTextFocused() {
        return null != getFocusedView() && getFocusedView() instanceof EditText;
    }

    public final void findViews() {
        setupContainer = findViewFromAny(R.id.setup_container);
        readyContainer = findViewFromAny(R.id.ready_container);
        accountView = (MCWAccountView) findViewFromAny(R.id.mobile_cash_account);
        readyView = (MCWReadyView) findViewFromAny(R.id.mobile_cash_ready);
        amountView = (MCWAmountView) findViewFromAny(R.id.mobile_cash_amount);
        continueButton = (Button) findViewFromAny(R.id.mobile_cash_continue);
        saveButton = (Button) findViewFromAny(R.id.mobile_cash_save);
        cancelButton = (Button) findViewFromAny(R.id.mobile_cash_cancel);
        beginButton = (Button) findViewFromAny(R.id.mobile_cash_begin);
    }

    /**
     * Compares the touch's raw coordinates with the focused field's global visible rectangle; a
     * touch outside it clears focus and hides the soft keyboard.
     */
    public final void hideKeyboardIfTouchedOutside(MotionEvent motionEvent) {
        View currentView = getFocusedView();
        Rect outRect = new Rect();
        currentView.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            currentView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    /**
     * Inflates the account picker's content with no parent and styles its title; onOpenAccountList
     * sets it as the sheet content and fills its list.
     */
    public final View createAccountListView() {
        LayoutInflater inflater = (LayoutInflater) getSystemServiceByName(Context.LAYOUT_INFLATER_SERVICE);
        View accountList = inflater.inflate(R.layout.mcw_account_list_layout, null, false);
        TextView title = (TextView) accountList.findViewById(R.id.title);
        title.setText(getString(R.string.mcw_popup_title_from));
        title.setBackgroundColor(BrandingColors.getDialogHeaderColor());
        return accountList;
    }

    /**
     * Only the first matching branch runs, so the order sets priority. For example, with the
     * permission granted, a camera present, Play Services healthy, eligible accounts and a valid
     * staged transaction, the staged dialog appears, and a pending account refresh waits for a
     * later call.
     */
    public final void updateState() {
        int status = playServicesChecker.getStatus(Utils.getAppContext());
        if (isCameraPermissionGranted()) {
            PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied);
        } else if (needsCameraPermission()) {
            // Counts the system prompt as a pending dialog so no staged-transaction dialog appears
            // over it; onRequestPermissionsResult clears the flag.
            existingDialogShown = true;
            // Request code 4 is never checked; onRequestPermissionsResult re-reads the permission
            // itself.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 4);
        } else if (isSessionInvalid()) {
            showNoCameraDialog();
        } else if (playServicesChecker.isError(status)) {
            handlePlayServicesError(status);
        } else if (transactionManager.getEligibleAccounts().isEmpty()) {
            showNoEligibleAccount();
        } else if (transactionManager.isStagedTransactionValid()) {
            checkStagedTransaction();
        } else if (isUpdateAccountPending()) {
            requestAccountDetails();
            // The flag is cleared right after the request starts, so later resumes do not fetch
            // again; the view is redrawn by handleNetworkMessage rather than here.
            SharedPrefsHelper.putBoolean("updateAcc", false);
        } else {
            refreshView();
        }
    }

    public final void setButtonsEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
        cancelButton.setEnabled(enabled);
    }

    public final boolean needsCameraPermission() {
        return PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
    }

    public final boolean isUpdateAccountPending() {
        return SharedPrefsHelper.getBoolean("updateAcc");
    }

    public final boolean isSessionInvalid() {
        return !ContextUtils.hasCamera();
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        // Redraws the setup view only for a message with arg1 2002 and arg2 1002; every message
        // still goes on to the base class.
        if (1002 == msg.arg2 && 2002 == msg.arg1) {
            refreshView();
        }
        super.handleNetworkMessage(msg);
    }

    /**
     * Builds the account details request from the FIID string resource and the session's customer
     * id, then hands it to the base class loader.
     */
    public final void requestAccountDetails() {
        AccountDetailsInfoObj filter = new AccountDetailsInfoObj();
        filter.setFIID(Utils.getStringOrNull(R.string.fiid));
        filter.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        startLoadingRequest(filter);
    }

    /**
     * On setup with an amount, back cancels with state 99, so onMCWCancel keeps the entries and
     * the cancelled dialog's confirmation resets the flow. On the ready screen, back saves.
     * Otherwise the host is closed.
     */
    public void handleBackPress() {
        if (0 == state && hasAmount()) {
            state = 99;
            onMCWCancel(null);
        } else if (1 == state) {
            onMCWSave(null);
        } else {
            finishHost();
        }
    }

    @SuppressWarnings("unused")
    public void onBeginClicked(View view) {
        // Stages with 48 as the third argument, the same value onMCWSave and trackSaveIfNeeded
        // pass; on success analytics records the at-ATM state and a scan request goes out on the
        // bus.
        if (transactionManager.stageTransaction(accountId, amount, 48)) {
            AnalyticsTracker.trackState(IfsAppState.MCW_AT_ATM);
            Utils.getSharedCache().post(new ScanRequestEvent());
        } else {
            showSaveFailedDialog();
        }
    }

    /**
     * Returns false in every case, after hiding the keyboard when a press lands outside a focused
     * text field.
     */
    public boolean onTouchInput(MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction() && isEditTextFocused()) {
            hideKeyboardIfTouchedOutside(event);
        }
        return false;
    }

    @SuppressWarnings("unused")
    public void onContinueClicked(View view) {
        // Only validation result 0 moves to the ready screen; any other code shows the min/max
        // amount dialog.
        if (0 == transactionManager.validateWithdrawal(amount, accountId, limit)) {
            state = 1;
            showReadyView();
        } else {
            showInvalidAmount();
        }
    }

    public final void registerBus() {
        if (false == busRegistered) {
            Utils.getSharedCache().register(this);
            busRegistered = true;
        }
    }

    public final void resetAmount() {
        amount = 0;
        refreshView();
    }

    /**
     * Starts the setup over: clears the staged transaction and the amount, reselects the first
     * eligible account and redraws.
     */
    public final void resetState() {
        state = 0;
        transactionManager.clearStagedTransaction();
        amount = 0;
        loadDefaultAccount();
        refreshView();
    }

    /**
     * Staging is a side effect of the condition: when state is not 1, short-circuit evaluation
     * skips stageTransaction entirely, and tracking happens only when staging succeeds.
     */
    public void trackSaveIfNeeded() {
        if (1 == state &&
            transactionManager.stageTransaction(accountId, amount, 48)) {
            AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
        }
    }

    /**
     * With no eligible accounts, accountId keeps its old value and the no-eligible-account dialog
     * appears.
     */
    public final void loadDefaultAccount() {
        List<Account> accounts = transactionManager.getEligibleAccounts();
        if (!accounts.isEmpty()) {
            Account account = accounts.get(0);
            accountId = account.getAcctIdentifier();
        } else {
            showNoEligibleAccount();
        }
    }

    /**
     * Writes back the staged values that checkStagedTransaction copied into accountId and amount,
     * then drops the staged copy so the user edits from the setup screen.
     */
    public final void restoreEditedTransaction() {
        accountView.setAccount(accountId);
        amountView.setAmount(amount);
        transactionManager.clearStagedTransaction();
    }

    /**
     * Continue and cancel are enabled only when the current amount and account validate to 0; the
     * setup container is shown in either case.
     */
    public final void refreshView() {
        amountView.setAmount(amount);
        if (null == accountId) {
            loadDefaultAccount();
        }
        accountView.setAccount(accountId);
        if (0 == transactionManager.validateWithdrawal(amount, accountId, limit)) {
            setButtonsEnabled(true);
        } else {
            setButtonsEnabled(false);
        }
        showSetupView();
    }

    /**
     * Code 3 matches no specific branch in onDialogConfirmationEvent, so confirming it resets the
     * flow only when state is 1 or 99.
     */
    public final void showSaveFailedDialog() {
        String message = Utils.getStringOrNull(R.string.mcw_transaction_save_failed);
        String ok = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        MessageDialogFragment dialog = new MessageDialogBuilder(message)
            .setPositiveButton(ok, new DialogConfirmationEvent(3)).build();
        dialog.show(fragmentManager, "MCWFragment");
    }

    /**
     * Code 4 always posts ResetFlowEvent when confirmed.
     */
    public final void showCancelledDialog() {
        String message = Utils.getStringOrNull(R.string.mcw_transaction_cancelled);
        String ok = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        MessageDialogFragment dialog = new MessageDialogBuilder(message)
            .setPositiveButton(ok, new DialogConfirmationEvent(4)).build();
        dialog.show(fragmentManager, "MCWFragment");
    }

    /**
     * Fills in the amount before swapping containers, then announces the waiting message.
     */
    public final void showReadyView() {
        readyView.setAmountText(amount);
        readyContainer.setVisibility(View.VISIBLE);
        setupContainer.setVisibility(View.GONE);
        readyView.announceWaiting();
    }

    public final void showSetupView() {
        readyContainer.setVisibility(View.GONE);
        setupContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the staged amount and account into the fields and picks a dialog by validation
     * result: 0 offers edit, cancel or proceed; 5 zeroes the amount and offers edit or cancel; 6
     * and 3 show error dialogs; any other result shows nothing and leaves the flag set.
     */
    public final void checkStagedTransaction() {
        if (existingDialogShown) {
            // do not stack dialogs.
            return;
        }
        existingDialogShown = true;

        amount = transactionManager.getMcwAmount();
        accountId = transactionManager.getMcwId();
        String formattedAmount = transactionManager.formatAmount(amount);

        int result = transactionManager.validateWithdrawal(amount, accountId, limit);
        if (0 == result) {
            showStagedTransactionDialog(formattedAmount);
        } else if (5 == result) {
            // The amount is cleared before the dialog, so choosing edit restores an empty amount,
            // while the title still shows the staged value formatted above.
            amount = 0;
            showStagedInvalidAmount(formattedAmount);
        } else if (6 == result) {
            showInvalidAccount();
        } else if (3 == result) {
            showInvalidStagedAmount();
        }
    }

    public final void showStagedTransactionDialog(String formattedAmount) {
        String title = Utils.getFormattedString(R.string.mcw_staged_transaction_dialog_title, formattedAmount);
        String message = Utils.getStringOrNull(R.string.mcw_staged_transaction_dialog);
        String edit = Utils.getStringOrNull(R.string.mcw_existing_withdrawal_edit_btn);
        String cancel = Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn);
        String proceed = Utils.getStringOrNull(R.string.mcw_continue_button);

        // All three buttons carry code 1: edit restores the transaction for editing, cancel runs
        // onMCWCancel, and proceed posts a scan request.
        new MessageDialogBuilder(message).setTitle(title)
            .setPositiveButton(edit, new DialogConfirmationEvent(1))
            .setNegativeButton(cancel, new DialogRejectionEvent(1))
            .setNeutralButton(proceed, new DialogNeutralEvent(1)).build()
            .show(fragmentManager);
    }

    public final void showInvalidAccount() {
        int title = R.string.mcw_staged_invalid_account_title;
        int message = R.string.mcw_staged_invalid_account_dialog;
        // Code 6 on confirmation resets the whole setup state.
        showErrorDialog(title, message, 6);
    }

    public final void showStagedInvalidAmount(String formattedAmount) {
        String message = Utils.getStringOrNull(R.string.mcw_staged_invalid_amount_dialog);
        String title = Utils.getFormattedString(R.string.mcw_staged_invalid_amount_title, formattedAmount);
        String edit = Utils.getStringOrNull(R.string.mcw_existing_withdrawal_edit_btn);
        String cancel = Utils.getStringOrNull(R.string.mcw_cancel_dialog_btn);

        new MessageDialogBuilder(message).setTitle(title)
            .setPositiveButton(edit, new DialogConfirmationEvent(1))
            .setNegativeButton(cancel, new DialogRejectionEvent(1)).build()
            .show(fragmentManager);
    }

    public final void showNoCameraDialog() {
        int message = R.string.mcw_no_camera_dialog;
        int title = R.string.mcw_no_camera_dialog_title;
        // Code 8 posts ResetFlowEvent when closed.
        showInfoDialog(title, message, 8);
    }

    public final void showInvalidStagedAmount() {
        int title = R.string.mcw_invalid_staged_amount_title;
        int message = R.string.mcw_invalid_staged_amount;
        // Code 5 on confirmation clears the staged transaction and resets the amount.
        showErrorDialog(title, message, 5);
    }

    public final void showInvalidAmount() {
        // The lower bound is the fixed value 20 and the upper bound is the loaded limit; both go
        // through the currency formatter as strings.
        String max = transactionManager.formatCurrency(Integer.toString(limit));
        String min = transactionManager.formatCurrency(Integer.toString(20));
        String message = Utils.getFormattedString(R.string.mcw_invalid_amount, min, max);
        String title = Utils.getStringOrNull(R.string.mcw_invalid_amount_title);
        String ok = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);

        new MessageDialogBuilder(message).setTitle(title)
            .setPositiveButton(ok, new DialogConfirmationEvent(5)).build().show(fragmentManager);
    }

    /**
     * Status -9 gets the storage dialog. Errors that Play Services reports as user-resolvable get
     * its own dialog with request code 19, and cancelling that dialog resets the flow. Any other
     * status shows the scanner-unavailable dialog.
     */
    public final void handlePlayServicesError(int status) {
        if (-9 == status) {
            showStorageDialog();
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), status, 19,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Utils.getSharedCache().post(new ResetFlowEvent());
                    }
                }).show();
        } else {
            showScannerUnavailable();
        }
    }

    public final void showNoEligibleAccount() {
        int title = R.string.mcw_no_eligible_acct_title;
        int message = R.string.mcw_no_eligible_acct;
        // Code 9 posts ResetFlowEvent when closed.
        showInfoDialog(title, message, 9);
    }

    /**
     * Shared by the informational dialogs; its close button confirms with the given code, and
     * onDialogConfirmationEvent resets the flow for codes 8, 9 and 10.
     */
    public final void showInfoDialog(int titleId, int messageId, int eventCode) {
        String closeButton = Utils.getStringOrNull(R.string.mcw_close_dialog_btn);
        new MessageDialogBuilder(Utils.getStringOrNull(messageId)).setTitle(Utils.getStringOrNull(titleId))
            .setPositiveButton(closeButton, new DialogConfirmationEvent(eventCode)).build()
            .show(fragmentManager);
    }

    public final void showScannerUnavailable() {
        int title = R.string.mcw_scanner_unavailable_title;
        int message = R.string.mcw_scanner_unavailable_message;
        showInfoDialog(title, message, 10);
    }

    public final void showStorageDialog() {
        int title = R.string.mcw_scanner_storage_title;
        int message = R.string.mcw_scanner_storage_message;
        // Reuses code 10, like the scanner-unavailable dialog, so both end the flow the same way.
        showInfoDialog(title, message, 10);
    }

    public final void showWithdrawalTooLarge() {
        int title = R.string.mcw_withdrawal_too_large_title;
        int message = R.string.mcw_withdrawal_too_large;
        showErrorDialog(title, message, 5);
    }

    /**
     * Same shape as showInfoDialog but with the OK label; the given code decides what confirmation
     * does.
     */
    public final void showErrorDialog(int titleId, int messageId, int eventCode) {
        String ok = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        new MessageDialogBuilder(Utils.getStringOrNull(messageId)).setTitle(Utils.getStringOrNull(titleId))
            .setPositiveButton(ok, new DialogConfirmationEvent(eventCode)).build()
            .show(fragmentManager);
    }

    /**
     * Revalidates the current amount against the new account. Result 5 shows the too-large dialog
     * and zeroes the amount in the field and the view; otherwise the buttons are enabled exactly
     * when validation returns 0.
     */
    @Subscribe
    public void onAccountSelected(AccountSelectedEvent event) {
        int validation;
        accountId = event.getAccountId();
        validation = transactionManager.validateWithdrawal(amount, accountId, limit);
        if (5 == validation) {
            showWithdrawalTooLarge();
            amount = 0;
            amountView.setAmount(0);
            setButtonsEnabled(false);
        } else {
            setButtonsEnabled(0 == validation);
        }
    }

    /**
     * Returns early when the parsed amount equals the current one, so reporting the same value
     * again raises no dialog.
     */
    @Subscribe
    public void onAmountSelected(AmountSelectedEvent event) {
        float newAmount = transactionManager.parseAmount(event.getAmount());
        int result;

        if (amount == newAmount) {
            return;
        }

        amount = newAmount;
        result = transactionManager.validateWithdrawal(amount, accountId, limit);
        // 0 enables the buttons and fills in the ready view's amount; 5 shows the too-large
        // dialog, whose confirmation clears the amount; 1 only disables the buttons; any other
        // code also shows the min/max dialog.
        switch (result) {
            case 0:
                setButtonsEnabled(true);
                readyView.setAmountText(amount);
                break;
            case 5:
                setButtonsEnabled(false);
                showWithdrawalTooLarge();
                break;
            case 1:
                setButtonsEnabled(false);
                break;
            default: {
                setButtonsEnabled(false);
                showInvalidAmount();
                break;
            }
        }
    }

    /**
     * Views are found and buttons bound before the saved state is restored; onResume draws the
     * restored values, showing the ready view for state 1 and running updateState otherwise.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.mcw_layout, container, false);
        findViews();
        bindButtons();
        state = 0;
        limit = transactionManager.getMaxWithdrawalAmount();
        fragmentManager = getActivity().getSupportFragmentManager();
        if (null != savedInstanceState) {
            existingDialogShown = savedInstanceState.getBoolean("LOCAL_EXISTING_DIALOG", false);
            state = savedInstanceState.getInt("LOCAL_STATE", 0);
            accountId = savedInstanceState.getString("LOCAL_ACCOUNT_ID", null);
            amount = savedInstanceState.getFloat("LOCAL_AMOUNT", 0f);
        }
        return fragmentView;
    }

    /**
     * Every confirmation first clears the dialog flag. The final branch also catches any other
     * code while state is 1 or 99; for example, save success code 2 with state 1 posts
     * ResetFlowEvent.
     */
    @Subscribe
    public void onDialogConfirmationEvent(DialogConfirmationEvent event) {
        existingDialogShown = false;
        if (1 == event.code) {
            AnalyticsTracker.trackState(IfsAppState.MCW_SAVED_TRANSACTION_EDITED);
            restoreEditedTransaction();
        } else if (5 == event.code) {
            transactionManager.clearStagedTransaction();
            resetAmount();
        } else if (6 == event.code) {
            resetState();
        } else if (7 == event.code ||
            8 == event.code ||
            9 == event.code ||
            4 == event.code ||
            10 == event.code ||
            1 == state ||
            99 == state) {
            Utils.getSharedCache().post(new ResetFlowEvent());
        }
    }

    /**
     * Only code 1, the proceed button of the staged dialog, continues to scanning.
     */
    @Subscribe
    public void onDialogNeutralEvent(DialogNeutralEvent event) {
        if (1 == event.code) {
            AnalyticsTracker.trackState(IfsAppState.MCW_SAVED_TRANSACTION_CONTINUED);
            Utils.getSharedCache().post(new ScanRequestEvent());
        }
    }

    /**
     * Code 4 is ignored; every other rejection cancels the withdrawal, and code 1 also records the
     * cancel of a saved transaction in analytics.
     */
    @Subscribe
    public void onDialogRejectionEvent(DialogRejectionEvent event) {
        if (4 != event.code) {
            if (1 == event.code) {
                AnalyticsTracker.trackState(IfsAppState.MCW_SAVED_TRANSACTION_CANCELLED);
            }
            onMCWCancel(null);
        }
    }

    /**
     * With state 99, resetState is skipped, so the entries stay while the cancelled dialog shows;
     * confirming that dialog with code 4 resets the flow.
     */
    @SuppressWarnings("unused")
    public void onMCWCancel(View view) {
        transactionManager.clearStagedTransaction();
        if (99 != state) {
            resetState();
        }
        setButtonsEnabled(false);
        showCancelledDialog();
    }

    /**
     * Uses event code 2 on success and 3 on failure; onDialogConfirmationEvent resets the flow for
     * either when state is 1 or 99.
     */
    @SuppressWarnings("unused")
    public void onMCWSave(View view) {
        String message;
        int event;
        if (transactionManager.stageTransaction(accountId, amount, 48)) {
            AnalyticsTracker.trackState(IfsAppState.MCW_TRANSACTION_SAVED);
            message = Utils.getStringOrNull(R.string.mcw_transaction_saved);
            event = 2;
        } else {
            message = Utils.getStringOrNull(R.string.mcw_transaction_save_failed);
            event = 3;
        }
        String ok = Utils.getStringOrNull(R.string.mcw_ok_dialog_btn);
        new MessageDialogBuilder(message).setPositiveButton(ok, new DialogConfirmationEvent(event)).build()
            .show(fragmentManager, "MCWFragment");
    }

    /**
     * Lists the eligible accounts in a bottom sheet; the click listener binds the tapped account
     * into the account view and dismisses the sheet.
     */
    @Subscribe
    public void onOpenAccountList(AccountRowClickedEvent accountEvent) {
        ExpandedBottomSheetDialog dialog = new ExpandedBottomSheetDialog(getActivity());
        View accountListView = createAccountListView();
        ListView listView = (ListView) accountListView.findViewById(R.id.list);
        listView.setAdapter(new AccountAdapter(transactionManager.getEligibleAccounts(), getContext()));
        dialog.setContentView(accountListView);
        listView.setOnItemClickListener(new AccountListItemClickListener(accountView, dialog));
        dialog.show();
    }

    /**
     * Unregisters from the bus before the base pause runs, so a paused fragment receives no
     * events; onResume registers it again.
     */
    @Override
    public void onPause() {
        if (busRegistered) {
            busRegistered = false;
            Utils.getSharedCache().unregister(this);
        }
        super.onPause();
    }

    /**
     * The result arrays are not read; the permission is checked again, showing the denied dialog
     * if still missing and rerunning updateState otherwise.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        existingDialogShown = false;
        if (needsCameraPermission()) {
            PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.mcw_permission_explanation_title, R.string.mcw_permission_denied);
        } else {
            updateState();
        }
    }

    /**
     * Registers on the bus before drawing, so events raised by updateState's dialogs reach this
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerBus();
        if (1 == state) {
            showReadyView();
        } else {
            updateState();
        }
    }

    /**
     * Keys match those read back in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putBoolean("LOCAL_EXISTING_DIALOG", existingDialogShown);
        savedInstanceState.putInt("LOCAL_STATE", state);
        savedInstanceState.putString("LOCAL_ACCOUNT_ID", accountId);
        savedInstanceState.putFloat("LOCAL_AMOUNT", amount);
    }

    /**
     * Holds the account view and the sheet so the static listener needs no reference to the
     * fragment.
     */
    public static class AccountListItemClickListener implements AdapterView.OnItemClickListener {

        public MCWAccountView accountView;
        public BottomSheetDialog listDialog;

        public AccountListItemClickListener(MCWAccountView accountView, BottomSheetDialog dialog) {
            this.accountView = accountView;
            listDialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Expects the adapter to have stored each row's Account as the row view's tag.
            Account selectedAccount = (Account) view.getTag();
            accountView.bindAccount(selectedAccount, position);
            listDialog.dismiss();
        }
    }

}
