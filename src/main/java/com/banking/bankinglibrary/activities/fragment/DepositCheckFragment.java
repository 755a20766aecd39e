/*
 * Runs the check-deposit screen: the user picks a destination account, enters an amount within the
 * deposit limit, captures the front and then the back of the check, and submits. Each network
 * result comes back through onNotificationPending, handleErrorMessage or handleErrorStatus, and
 * lastRequestType picks the next step, such as submitting the deposit after the front-check result
 * or opening the confirmation screen after the account refresh. Capture and review results come
 * back through onNewIntent2, which updates the per-side image and error flags that canSubmit and
 * validateBeforeSubmit read. Much of the flow state is kept in static fields so it outlives the
 * fragment instance; it is cleared by resetStaticState. Dialogs and error handling that arrive
 * while the fragment is paused are recorded and replayed in onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.adapters.TransferAccountAdapter2;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.RemoteDepositBaseActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.core.commands.GetAccountsCommand;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

import alerts.RdcConfirmationData;

import tracking.AnalyticsTracker;

import app.bridge.FeatureConfigLookup;

import androidx.core.content.ContextCompat;

import app.data.AppSession;


import property.RdcProperty;

import app.support.AccountsLauncher;
import app.support.AmountFormatter;
import app.support.AppPreferences;
import app.support.ContextUtils;
import app.support.DateTimeUtils;
import app.support.FdicHelper;
import app.support.MiSnapUtils;
import app.support.PermissionHelper;
import app.support.RdcUtils;
import app.support.SessionTimeoutManager;

import text.LabelResolver;

import app.theme.BrandingColors;

import app.vault.VaultUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class DepositCheckFragment extends RemoteDepositBaseActivity implements GetAccountsCommand.GetAccountsCommandListener {

    /**
     * Dialog ids passed to showDialogWithCaller and built in createDialogFor;
     * DIALOG_AMOUNT_MISMATCH also has its text and buttons filled in onDialogClosed.
     */
    private static final int DIALOG_AMOUNT_MISMATCH = 108;
    private static final int DIALOG_ALMOST_THERE = 1000;
    private static final int DIALOG_START_OVER = 1001;
    /**
     * Request code for the camera permission request, matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CAMERA = 4;

    /**
     * Comma-joined warning text built by buildWarningMessages; openReviewSnap passes it to the
     * review screen for one side only.
     */
    public static String softErrorText;

    /**
     * Static fields are shared by every instance and survive recreation of the fragment;
     * resetStaticState clears most of them on a fresh onCreate and from onInitData.
     */
    public static boolean frontProcessed;
    /**
     * Set in onPause and cleared in onResume; while true, dismissAndContinue and handleErrorStatus
     * only record what to replay.
     */
    public static boolean isPaused;
    public static VertifyHardErrors frontVertifyErrors;
    public static VertifyHardErrors backVertifyErrors;
    /**
     * -1 means nothing is deferred; 1001 makes onResume replay dismissAndContinue, and 1002 makes
     * it replay handleErrorStatus with pendingMessage and pendingArg.
     */
    public static int pendingDialogCode;
    public static String pendingMessage;
    public static int pendingArg;
    /**
     * Message shown by the DIALOG_START_OVER dialog, chosen by the account-row or amount-row click
     * listener.
     */
    public static String changeAccountMessage;
    public DepositListener depositListener;
    public Button okButton;
    public View checkRowsLayout;
    public View noDepositLayout;
    public TextView maxLimitText;
    /**
     * Set by getMaxDepositAmount when neither registration container gives a limit; validateAmount
     * then leaves the limit text as it is.
     */
    public boolean maxLimitHidden = false;
    public List<Account> accountList;
    public View frontRow;
    public View backRow;
    public View amountRow;
    public ImageView frontImageView;
    public ImageView backImageView;
    public View backImageHolder;
    public View frontImageHolder;
    public TextView amountTextView;
    public MoneyControl amountControl;
    public RdcConfirmationData successViewModel;
    /**
     * Stroke and text colors that applyFocusStyle uses for the amount row; both are loaded in
     * onActivityCreated.
     */
    public int normalColor = 0;
    public int highlightColor = 0;
    /**
     * Both start as true on a fresh creation, so canSubmit stays false until each side returns
     * from capture without an error.
     */
    public boolean frontHasError;
    public boolean backHasError;
    public View frontRowError;
    public View backRowError;
    /**
     * Side being captured: 1001 for the front, 1002 for the back. startCapture sets it and
     * launchCapture reads it.
     */
    public int checkSide;
    /**
     * True once a bitmap for that side has come back through onNewIntent2; reset when that side's
     * image is cleared.
     */
    public boolean frontImageClicked;
    public boolean backImageClicked;
    /**
     * True after the matching image was cleared in onNewIntent2; saved and restored with the
     * instance state.
     */
    public boolean frontCleared;
    public boolean backCleared;
    public boolean amountEntered;
    /**
     * Request type of the last request sent, or -1 when idle; onNotificationPending,
     * handleRdcError and dismissAndContinue dispatch on it.
     */
    public static int lastRequestType;
    public boolean accountsLoaded = false;
    /**
     * Text of the warning whose code matches R.string.errorcode300111; the mismatch dialog shows
     * it as a currency value and can put it into the amount field.
     */
    public static String mismatchAmount;
    /**
     * Bulleted warning list shown in the DIALOG_ALMOST_THERE dialog; null means that dialog is not
     * shown.
     */
    public static String componentErrorText;
    public static String frontServerError;
    public static String backServerError;
    /**
     * Parallel lists from the image-process container: buildWarningMessages walks each code
     * together with the message at the same position.
     */
    public static List<String> warningMessages;
    public static List<String> warningCodes;
    /**
     * Filled by selectAccount from the chosen account and sent with the front-check and deposit
     * requests; clearSelectedAccount empties them.
     */
    public static String selectedAccountId;
    public static String selectedAccountNickName;
    public static String selectedAccountNumber;
    public static String rdcAccountValue;
    public View toRow;
    public TextView availableBalanceView;
    /**
     * -1 means no account is chosen yet, which validateBeforeSubmit rejects before any other
     * check.
     */
    public int selectedIndex = -1;
    public NestedScrollView scrollLayout;
    public View limitReachedView;
    /**
     * Limit as a string, refreshed by updateMaxAmountText; validateAmount and validateBeforeSubmit
     * parse it as a float after trimming.
     */
    public static String maxDepositAmount;
    public Handler clearHandler;
    /**
     * Set by canShowErrorDialog and cleared when a clean front result or a front-check
     * notification arrives; dismissAndContinue reads it while lastRequestType is 1016.
     */
    public static boolean vertifyActive;

    /**
     * Prefixes a bullet character and appends a newline, so formatBullet("Blurry") returns a
     * bullet, a space, "Blurry" and a line break; joining several results gives one item per line.
     */
    public static String formatBullet(String message) {
        return "\u2022 " + message + "\n";
    }

    /**
     * Implemented by the host activity; onAttach stores it only when the host is the deposit-check
     * activity, and onNotificationPending calls refresh after the request-type 1014 result.
     */
    public interface DepositListener {
        void refresh();
    }

    /**
     * Nothing is sent unless validateBeforeSubmit passes. When isFrontPromptShown() is false, the
     * front check is sent first and its request-type 1016 notification then submits the deposit;
     * when it is true, the deposit is submitted directly.
     */
    private void onSubmitClick(View v) {
        if (validateBeforeSubmit()) {
            AnalyticsTracker.track(IfsAppEvent.RDC_DEPOSIT_CHECK);
            if (!isFrontPromptShown()) {
                showDialogWithCaller(LOADING_DIALOG_ID);
                submitFrontCheck(getAmountString());
            } else {
                submitDeposit(false);
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the scroll view still scrolls; each touch
     * also re-evaluates which check rows to show.
     */
    private boolean onScrollTouch(View v, MotionEvent event) {
        v.performClick();
        updateRowVisibility();
        return false;
    }

    /**
     * Taps on the money control are forwarded to the amount row, so both go through
     * amountRowClickListener.
     */
    private void onAmountRowClick(View v) {
        amountRow.performClick();
    }

    private void onFrontRowClick(View v) {
        onFrontImageRequested();
    }

    private void onBackRowClick(View v) {
        onBackImageRequested();
    }

    /**
     * Opens the review screen for the back when the image-process container asks for the back
     * image, and for the front otherwise, each with that side's error flag and hard-error object.
     */
    private void onAlmostThereConfirm(DialogInterface dialog, int which) {
        dismissDialog();
        RDCImageProcessDataContainer container = getImageProcessContainer();
        if (container != null && container.shouldShowBackImage()) {
            openReviewSnap(1002, backHasError, backVertifyErrors);
        } else {
            openReviewSnap(1001, frontHasError, frontVertifyErrors);
        }
    }

    private void onKeepEditingClick(DialogInterface dialog, int which) {
        dismissDialog();
    }

    /**
     * Dismisses the start-over dialog before openGetStarted runs.
     */
    private void onStartOverClick(DialogInterface dialog, int which) {
        dismissDialog();
        openGetStarted();
    }

    /**
     * Puts the amount read from the picture into the field, resends the front check with that
     * amount, then sets the flash-prompt flag.
     */
    private void onUsePictureAmountClick(View v) {
        dismissDialog();
        amountControl.setAmount(mismatchAmount);
        submitFrontCheck(mismatchAmount);
        setFlashPromptShown(true);
    }

    /**
     * Keeps the typed amount and moves on to the other warnings, shown only when
     * componentErrorText is set.
     */
    private void onUseEnteredAmountClick(View v) {
        dismissDialog();
        showComponentErrors();
    }

    /**
     * Resets the field to "0.00" and clicks the control, which runs amountRowClickListener to
     * focus it and show the keyboard.
     */
    private void onEnterAmountClick(View v) {
        dismissDialog();
        amountControl.setAmount("0.00");
        amountControl.performClick();
    }

    private void onBackHolderClick(View v) {
        onBackImageRequested();
    }

    /**
     * For the amount-mismatch dialog, fills the warning text and labels the two choice buttons
     * with the picture amount and the typed amount as currency, then wires all three buttons
     * before the base class handles the dialog.
     */
    @Override
    public void onDialogClosed(int dialogId, Dialog dialog) {
        if (dialogId == DIALOG_AMOUNT_MISMATCH) {
            TextView txtWarning = (TextView) dialog.findViewById(R.id.Txt_warning);
            txtWarning.setText(Utils.getStringOrNull(R.string.rdc_amount_mismatch));
            Button btnFromPicture = (Button) dialog.findViewById(R.id.btn_fromPicture);
            btnFromPicture.setText(
                    Utils.getFormattedString(R.string.btn_fromPicture, Utils.formatCurrency(mismatchAmount)));
            btnFromPicture.setOnClickListener(this::onUsePictureAmountClick);
            Button btnFromEntered = (Button) dialog.findViewById(R.id.btn_fromEntered);
            btnFromEntered.setText(
                    Utils.getFormattedString(R.string.btn_fromEntered, Utils.formatCurrency(getAmountString())));
            btnFromEntered.setOnClickListener(this::onUseEnteredAmountClick);
            Button btnEnterAmount = (Button) dialog.findViewById(R.id.btn_enterAmount);
            btnEnterAmount.setOnClickListener(this::onEnterAmountClick);
        }
        super.onDialogClosed(dialogId, dialog);
    }

    /**
     * Clears the per-deposit static state: errors, warnings, the mismatch amount, deferred-dialog
     * code and last request type. The selected-account statics, pause flag and warning lists are
     * left to other methods.
     */
    public static void resetStaticState() {
        vertifyActive = false;
        componentErrorText = null;
        softErrorText = null;
        mismatchAmount = null;
        frontVertifyErrors = null;
        backVertifyErrors = null;
        frontServerError = null;
        backServerError = null;
        frontProcessed = false;
        pendingDialogCode = -1;
        changeAccountMessage = null;
        lastRequestType = -1;
    }

    /**
     * When the registration limit is zero, the form and button are hidden and the limit-reached
     * view is shown instead of wiring listeners. accountsLoaded is set in both cases, so
     * showAccountsView does not call this again.
     */
    public final void showDepositLayout() {
        if (RdcUtils.isRegistrationLimitZero()) {
            okButton.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            limitReachedView.setVisibility(View.VISIBLE);
        } else {
            setupListeners();
        }
        accountsLoaded = true;
    }

    /**
     * isFrontPromptShown() picks between the two capture activities. The session-timeout elapsed
     * time and the endorsement text are always passed; compression, width and format from the
     * registration container are added only when that container exists.
     */
    public final void launchCapture() {
        Class<?> activityClass;
        RDCConfiguration featureConfig =
                FeatureConfigLookup.getFeatureConfig(RDCConfiguration.class);

        if (isFrontPromptShown()) {
            activityClass = CameraActivity.class;
        } else {
            activityClass = MiSnapActivity.class;
        }

        Intent captureIntent = new Intent(requireActivity(), activityClass);
        captureIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        String endorsementText =
                featureConfig.getEndorsementInstructions().getString();
        captureIntent.putExtra("KEY_ENDORSEMENT_MESSAGE", endorsementText);
        captureIntent.putExtra("KEY_IS_VERTIFY", isFrontPromptShown());
        captureIntent.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimeoutManager.getInstance().getElapsed());
        // The extra capture settings and the prepared capture intent apply only to the activity
        // picked when isFrontPromptShown() is false.
        if (!isFrontPromptShown()) {
            RDCRegistrationDataContainer regContainer = (RDCRegistrationDataContainer) AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
            if (regContainer != null) {
                captureIntent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", regContainer.getCompressionQuality());
                captureIntent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(regContainer.getImageMaxPixelWidth()));
                captureIntent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", regContainer.getImageFormat());
            }
            MiSnapUtils.fillCaptureIntent(requireActivity(), captureIntent, checkSide);
        }
        // Back-side captures also receive the configured check rectangle, packed as left, top,
        // right, bottom.
        if (checkSide == 1002) {
            RdcProperty properties = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            Rect rect = properties.getCheckRect();
            int[] array = {rect.left, rect.top, rect.right, rect.bottom};
            captureIntent.putExtra("KEY_RECT_CHECK", array);
        }
        // The result comes back through onActivityResult with request code 10003; the image itself
        // is delivered through onNewIntent2.
        startActivityForResult(captureIntent, 10003);
    }

    /**
     * Builds the confirmation data from the image-process container, the selected account and the
     * typed amount, then hands it to the confirmation activity as a bundle and closes the host.
     */
    public final void openConfirmation(RDCImageProcessDataContainer container) {
        successViewModel = new RdcConfirmationData(container, selectedAccountNickName, selectedAccountNumber, getAmountString());
        Intent intent = new Intent(getAppContext(), EnsentaModernUIDepositConfirmationActivity.class);
        intent.putExtra("KEY_CONFIRMATION_DATA", successViewModel.toBundle());
        // The confirmation bundle is already built at this point, so clearing images, byte arrays
        // and static state here does not change what the next screen shows.
        onInitData();
        startActivity(intent);
        finishHost();
    }

    /**
     * Records the request type before starting the request, so the matching notification reaches
     * the right branch of onNotificationPending.
     */
    public final void fetchAccountDetails(boolean isRefresh) {
        AccountDetailsInfoObj info = new AccountDetailsInfoObj();
        info.setFIID(Utils.getStringOrNull(R.string.fiid));
        info.setFICustomerId(AppSession.getInstance().getRdcProductGuid());
        info.setRequestType(1073);
        lastRequestType = info.getRequestType();
        startRequest(info, isRefresh);
    }

    /**
     * The value passed to continueAfterDismiss depends only on the last request: false after
     * request type 1016 while the flag set by canShowErrorDialog is on, otherwise true unless the
     * last request was 1017.
     */
    @Override
    public void dismissAndContinue() {
        if (isPaused) {
            // Replayed from onResume once the fragment is visible again
            pendingDialogCode = 1001;
        } else {
            pendingDialogCode = -1;
            if (lastRequestType == 1016 && vertifyActive) {
                super.continueAfterDismiss(false);
            } else {
                super.continueAfterDismiss(lastRequestType != 1017);
            }
        }
    }

    @Override
    public void onAccountsSuccess(AccountsResponseModel response) {
        if (response != null) {
            Utils.storeAccounts(response);
            dismissAndContinue();
        }
    }

    @Override
    public void onAccountsError(ErrorResponse error) {
        handleErrorResponse(error, " Epoxy error while retrieving Accounts for Check Deposit.");
    }

    /**
     * Posts to the fragment view so the dialog is shown from the view's message queue;
     * fragmentView must already have been set by onCreateView.
     */
    @Override
    public void showDialogWithCaller(final int dialogId) {
        fragmentView.post(() -> showDialogOnMain(dialogId));
    }

    private void showDialogOnMain(int dialogId) {
        super.showDialogWithCaller(dialogId);
    }

    /**
     * Uses the accounts command instead of a request object, but still records 1073, so a
     * notification for this request opens the confirmation.
     */
    public final void fetchAccountInfo() {
        GetAccountsCommand command = new GetAccountsCommand(requireContext(), "true",
                true, true, true, this);
        lastRequestType = 1073;
        executeCommand(command, R.string.Loading_Ret_AccInfo_Message, 1073);
    }

    /**
     * Starts the registration request with the loading variant; the showLoading argument is not
     * read.
     */
    public final void fetchRegistrationInfo(boolean showLoading) {
        BaseInfoObj info = new RDCRegistrationInfoObj();
        lastRequestType = info.getRequestType();
        startLoadingRequest(info);
    }

    /**
     * A back image already taken without an error opens the review screen; otherwise, or after an
     * error, the camera is started again.
     */
    public final void onBackImageRequested() {
        if (backImageClicked && !backHasError) {
            openReviewSnap(1002, backHasError, backVertifyErrors);
        } else {
            startCapture(1002);
        }
    }

    /**
     * Only an amount above zero allows the front image to be opened; otherwise the user is asked
     * to enter an amount first.
     */
    private void onFrontImageClick(View v) {
        // An empty amount string is treated as 0, as in startCapture.
        String amountText = getAmountString().trim();
        float amount = !TextUtils.isEmpty(amountText) ? Float.parseFloat(amountText) : 0.0f;
        if (amount > 0.0f) {
            onFrontImageRequested();
        } else {
            showErrorMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
        }
    }

    /**
     * Same rule as the back side: review when a clean front image exists, otherwise capture.
     */
    public final void onFrontImageRequested() {
        if (frontImageClicked && !frontHasError) {
            openReviewSnap(1001, frontHasError, frontVertifyErrors);
        } else {
            startCapture(1001);
        }
    }

    /**
     * Fills the account row's top line with the nickname and chooses the middle line and balance
     * text by category. Categories other than the five handled leave the balance view unchanged.
     * The middle line starts hidden and is shown only when there is text for it.
     */
    public final void bindAccountDetails(Account account, int pos) {
        TextView topLine = (TextView) findViewFromAny(R.id.check_deposit_top_line);
        TextView middleLine = (TextView) findViewFromAny(R.id.check_deposit_middle_line);

        String category = account.getCategory();
        String nextPayment = account.getNextPayment();
        String currentBalance = account.getCurrentBalance();
        String availableBalance = account.getAvailableBalance();
        String lastStateMentBal = account.getLastStateMentBal();
        String dueDate = account.getDueDate();
        String ownershipType = account.getOwnershipType();
        topLine.setText(account.getNickName());
        middleLine.setVisibility(View.GONE);
        // For a deposit account the available balance is preferred: available "" and current
        // "120.00" shows the current balance.
        if ("DEPOSIT".equalsIgnoreCase(category)) {
            // Joint owners show the primary holder; with only a name and no member number, the
            // formatted text is the name followed by a space.
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleLine.setVisibility(View.GONE);
                String primaryMemberName = account.getPrimaryHolderName();
                String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(primaryMemberName)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
                            String.format("%s %s", primaryMemberName, TextUtils.isEmpty(primaryMemberNumber) ? "" : primaryMemberNumber)));
                } else if (!TextUtils.isEmpty(primaryMemberNumber)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
                            String.format("%s", primaryMemberNumber)));
                }
            }
            String displayText = !TextUtils.isEmpty(availableBalance) ? availableBalance : currentBalance;
            availableBalanceView.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
                    AmountFormatter.formatCurrency(displayText)));
        } else if ("LOAN".equalsIgnoreCase(category) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            if (!TextUtils.isEmpty(dueDate)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(Utils.getFormattedString(R.string.due_prefix,
                        DateTimeUtils.formatIsoDate(dueDate, "MMM d")));
            }
            String displayText = TextUtils.isEmpty(nextPayment) ? currentBalance : nextPayment;
            availableBalanceView.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
                    AmountFormatter.formatCurrency(displayText)));
        } else if ("LOAN".equalsIgnoreCase(category) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            // Branch order matters: with both values set the combined message is used; if the next
            // payment is empty the statement message is used even when the statement balance is
            // also empty; the last branch covers a missing statement balance only.
            if (!TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastStateMentBal)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(getString(R.string.Tranfer_min_due_of_message), nextPayment, lastStateMentBal));
            } else if (TextUtils.isEmpty(nextPayment)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(getString(R.string.Tranfer_stmt_bal_message), lastStateMentBal));
            } else if (TextUtils.isEmpty(lastStateMentBal)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(getString(R.string.Tranfer_min_due_message), nextPayment));
            }
            availableBalanceView.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
                    AmountFormatter.formatCurrency(currentBalance)));
        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleLine.setVisibility(View.GONE);
                String primaryMemberName = account.getPrimaryHolderName();
                String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(primaryMemberName)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
                            String.format("%s %s", primaryMemberName, TextUtils.isEmpty(primaryMemberNumber) ? "" : primaryMemberNumber)));
                } else if (!TextUtils.isEmpty(primaryMemberNumber)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
                            String.format("%s", primaryMemberNumber)));
                }
            }
            availableBalanceView.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
                    AmountFormatter.formatCurrency(currentBalance)));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            middleLine.setVisibility(View.GONE);
            availableBalanceView.setText(getString(R.string.Transfer_linked));
        }
        // Stores the position it was given, so later callers of selectAccount and
        // showAccountPicker use it.
        selectedIndex = pos;
    }

    /**
     * Also recomputes maxDepositAmount, which validateAmount and validateBeforeSubmit depend on.
     */
    public final void updateMaxAmountText() {
        maxDepositAmount = getMaxDepositAmount();
        String formattedMax = Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_maximum_amount,
                Utils.formatCurrency(maxDepositAmount));
        maxLimitText.setText(formattedMax);
    }

    /**
     * Hides the form and the no-data view while the registration request is in flight; its
     * notification decides what to show next.
     */
    public void reloadAccounts() {
        hideDepositViews();
        fetchRegistrationInfo(false);
    }

    /**
     * The amount-mismatch dialog takes priority; the other warnings are shown later if the user
     * keeps the typed amount.
     */
    public final void showPendingError() {
        if (mismatchAmount != null) {
            showDialogWithCaller(DIALOG_AMOUNT_MISMATCH);
        } else if (componentErrorText != null) {
            showDialogWithCaller(DIALOG_ALMOST_THERE);
        }
    }

    /**
     * Called once a non-empty account list is known; the saved account, or index 0, is selected
     * and shown, and the limit text is refreshed.
     */
    public final void showAccountsView() {
        if (!accountsLoaded) {
            showDepositLayout();
        }
        noDepositLayout.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        scrollLayout.setVisibility(View.VISIBLE);
        int selectedAccountIndex = findSelectedAccountIndex(accountList);
        selectAccount(selectedAccountIndex);
        bindAccountDetails(accountList.get(selectedAccountIndex), selectedAccountIndex);
        updateMaxAmountText();
    }

    public final void showComponentErrors() {
        if (componentErrorText != null) {
            showDialogWithCaller(DIALOG_ALMOST_THERE);
        }
    }

    /**
     * Looks up the account id saved per hashed username and returns its position; when no id is
     * saved or no account matches, it returns 0, including for an empty list.
     */
    public final int findSelectedAccountIndex(List<Account> accounts) {
        AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
        String savedAccountId = prefs.getString("KEY_SELECTED_ACCOUNT_ID");
        if (savedAccountId != null) {
            for (int index = 0; index < accounts.size(); index++) {
                Account item = accounts.get(index);
                item.getAcctIdentifier();
                if (item.getAcctIdentifier().equals(savedAccountId)) {
                    return index;
                }
            }
        }
        return 0;
    }

    // Returns true when the entered amount exceeds the maximum deposit amount.
    public final boolean validateAmount(String inputAmount) {
        // Throws NumberFormatException when the stored limit is not numeric; an empty input counts
        // as 0.
        float maxAmount = Float.parseFloat(maxDepositAmount.trim());
        float enteredAmount = 0;
        if (!TextUtils.isEmpty(inputAmount)) {
            enteredAmount = Float.parseFloat(inputAmount.trim().replaceAll("\\s",
                    ""));
        }
        // With a limit of "5000.00", an input of "6000" shows the toast and returns true, and the
        // watcher then resets the field to "0.00"; an input of "250" clears the error, sets
        // amountEntered and returns false.
        boolean exceedsMax = true;
        if (maxAmount < enteredAmount) {
            Toast toast = Toast.makeText(getAppContext(), Utils.getStringOrNull(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // The front row is hidden on an over-limit amount only while no front image has been
            // taken.
            if (!frontImageClicked) {
                frontRow.setVisibility(View.GONE);
            }
        } else {
            amountControl.setError(null);
            amountEntered = enteredAmount > 0;
            exceedsMax = false;
        }
        if (maxLimitText != null && !maxLimitHidden) {
            maxLimitText.setVisibility(View.VISIBLE);
        }
        return exceedsMax;
    }

    /**
     * Called from clearSessionAndRestart after onInitData, since resetStaticState leaves these
     * fields alone.
     */
    public final void clearSelectedAccount() {
        selectedAccountId = null;
        selectedAccountNickName = null;
        selectedAccountNumber = null;
        rdcAccountValue = null;
    }

    /**
     * Hides every check row first and lets updateRowVisibility show them again from the current
     * amount, so a restored amount is reflected at once.
     */
    public final void setupListeners() {
        checkRowsLayout.setVisibility(View.GONE);
        frontRow.setVisibility(View.GONE);
        backRow.setVisibility(View.GONE);
        updateRowVisibility();
        // Focus changes restyle the amount row; losing focus also hides the keyboard.
        amountControl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                applyFocusStyle(amountRow, focused);
                if (!focused) {
                    imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);
                }
            }
        });
        // The Done key hides the keyboard, drops focus and restyles the row, and returns true to
        // consume the action; other actions fall through.
        amountControl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(amountControl.getWindowToken(), 0);
                    if (amountRow != null) {
                        amountRow.clearFocus();
                    }
                    applyFocusStyle(amountRow, false);
                    return true;
                }
                return false;
            }
        });
        amountRow.setOnClickListener(amountRowClickListener);
        amountControl.setOnClickListener(amountClickListener);
        scrollLayout.setOnTouchListener(scrollTouchListener);
        toRow.setOnClickListener(accountChangeClickListener);
        amountControl.addTextChangedListener(createAmountWatcher());
        updateMaxAmountText();
        okButton.setOnClickListener(submitClickListener);
        int fiColor = BrandingColors.getButtonColor();
        frontImageView.setColorFilter(fiColor, PorterDuff.Mode.SRC_ATOP);
        backImageView.setColorFilter(fiColor, PorterDuff.Mode.SRC_ATOP);
        backRow.setOnClickListener(backRowClickListener);
        frontRow.setOnClickListener(frontRowClickListener);
        // selectedIndex must be a valid position here; it comes from findSelectedAccountIndex or
        // the saved instance state.
        if (!accountList.isEmpty()) {
            selectAccount(selectedIndex);
            bindAccountDetails(accountList.get(selectedIndex), selectedIndex);
        }
        // After recreation the previews are redrawn from the stored bitmaps; the back preview only
        // when the front was also taken.
        if (frontImageClicked) {
            showFrontImagePreview();
            if (backImageClicked) {
                showBackImagePreview();
            }
        }
    }

    /**
     * Only the back side is reset, and only when no back bitmap is stored; the back row then shows
     * its placeholder icon again.
     */
    public final void resetImageState() {
        if (getBitmap(1002) == null) {
            backImageClicked = false;
            backHasError = false;
            backCleared = false;
            backImageView.setVisibility(View.VISIBLE);
            backImageHolder.setBackground(null);
            backImageHolder.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * An account without a nickname falls back to its description; the display number is masked
     * before storing. The FDIC UI is updated for the account type each time.
     */
    public final void selectAccount(int position) {
        Account selected = accountList.get(position);
        selectedAccountId = selected.getAcctIdentifier();
        selectedAccountNickName = selected.getNickName();
        if (TextUtils.isEmpty(selectedAccountNickName)) {
            selectedAccountNickName = selected.getDescription();
        }
        String maskedAccNum = selected.getDisplayAccNumber();
        selectedAccountNumber = Utils.maskAccountNumber(maskedAccNum);
        rdcAccountValue = selected.getRDCAccountValue();
        FdicHelper.applyFdicUiForAccount(fragmentView, FdicPages.RDC, selected.getAccountType());
        selectedIndex = position;
    }

    /**
     * Shows the accounts in a bottom sheet with the current selection marked; picking one goes to
     * onAccountSelected.
     */
    public final void showAccountPicker() {
        String title = getString(R.string.ensenta_modern_ui_select_account);
        final ExpandedBottomSheetDialog popupDialog = new ExpandedBottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.ensenta_modern_ui_transfer_popup_layout, null);
        popupDialog.setContentView(customView);

        ListView accountListView = (ListView) customView.findViewById(R.id.list);
        TextView titleView = (TextView) customView.findViewById(R.id.title);
        titleView.setText(title);
        final TransferAccountAdapter2 adapter = new TransferAccountAdapter2(getActivity(), R.id.tr_acc_amount, accountList, false, popupDialog, selectedIndex);
        accountListView.setAdapter(adapter);
        accountListView.setOnItemClickListener((parent, view, clickedIndex, id) -> onAccountSelected(adapter, popupDialog, parent, view, clickedIndex, id));
        popupDialog.show();
    }

    /**
     * Updates the adapter's selection first, then dismisses the sheet 200 ms later on the main
     * looper. The choice is stored per hashed username so findSelectedAccountIndex picks it next
     * time.
     */
    private void onAccountSelected(final TransferAccountAdapter2 adapter, final ExpandedBottomSheetDialog popupDialog, AdapterView<?> parent, View view, int clickedIndex, long id) {
        selectedIndex = clickedIndex;
        adapter.setSelectedPosition(selectedIndex);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> dismissSheet(popupDialog), 200L);
        Account selectedAccount = (Account) view.getTag();
        selectAccount(clickedIndex);
        bindAccountDetails(selectedAccount, (int) id);

        AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
        prefs.putString("KEY_SELECTED_ACCOUNT_ID", selectedAccountId);
    }

    public static void dismissSheet(ExpandedBottomSheetDialog sheetDialog) {
        sheetDialog.dismiss();
    }

    /**
     * Every view lookup must run before any method that touches these fields; onActivityCreated
     * calls this before loading accounts.
     */
    public final void bindViews() {
        checkRowsLayout = findViewFromAny(R.id.check_deposit_check_rows);
        backRow = findViewFromAny(R.id.check_deposit_back_row);
        frontRow = findViewFromAny(R.id.check_deposit_front_row);
        amountRow = findViewFromAny(R.id.check_deposit_amount_row);
        availableBalanceView = (TextView) findViewFromAny(R.id.check_deposit_available_balance);
        amountTextView = (TextView) findViewFromAny(R.id.check_deposit_amount);
        toRow = findViewFromAny(R.id.check_deposit_to_row);
        amountControl = (MoneyControl) findViewFromAny(R.id.check_deposit_amount_ctrl);
        maxLimitText = (TextView) findViewFromAny(R.id.check_deposit_max_limit);
        okButton = (Button) findViewFromAny(R.id.check_deposit_ok_button);
        frontImageHolder = findViewFromAny(R.id.check_deposit_front_image_holder);
        backImageHolder = findViewFromAny(R.id.check_deposit_back_image_holder);
        frontImageView = (ImageView) findViewFromAny(R.id.check_deposit_front_image);
        backImageView = (ImageView) findViewFromAny(R.id.check_deposit_back_image);
        frontRowError = findViewFromAny(R.id.check_deposit_front_row_error);
        backRowError = findViewFromAny(R.id.check_deposit_back_row_error);
        scrollLayout = (NestedScrollView) findViewFromAny(R.id.check_deposit_scroll_layout);
        limitReachedView = findViewFromAny(R.id.rdc_deposit_limit_reached_id);
        noDepositLayout = findViewFromAny(R.id.no_deposit_layout);
        // Created here on the thread running bindViews, so messages sent from onInitData are
        // handled later on that thread's looper.
        clearHandler = new ClearImageHandler();
    }

    /**
     * 1001 is the front side and 1002 the back; any other value changes nothing.
     */
    public final void updateErrorVisibility(int checkSide) {
        switch (checkSide) {
            case 1001:
                if (frontHasError) {
                    frontRowError.setVisibility(View.VISIBLE);
                } else {
                    frontRowError.setVisibility(View.GONE);
                }
                break;
            case 1002:
                if (backHasError) {
                    backRowError.setVisibility(View.VISIBLE);
                } else {
                    backRowError.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Replaces the front placeholder icon with the rounded bitmap preview and makes the back row
     * visible, since the back is captured after the front. The submit button follows canSubmit.
     */
    public final void showFrontImagePreview() {
        frontImageHolder.setVisibility(View.VISIBLE);
        frontImageView.setVisibility(View.GONE);
        frontImageHolder.setOnClickListener(this::onFrontImageClick);
        updateErrorVisibility(1001);
        BitmapDrawable previewDrawable = new BitmapDrawable(requireActivity().getResources(), getBitmap(1001));
        setRoundedBackground(frontImageHolder, previewDrawable, 30f);
        backRow.setVisibility(View.VISIBLE);
        okButton.setEnabled(canSubmit());
    }

    /**
     * Same as the front preview for the back side, without changing any row visibility.
     */
    public final void showBackImagePreview() {
        backImageHolder.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.GONE);
        backImageHolder.setOnClickListener(this::onBackHolderClick);
        updateErrorVisibility(1002);
        BitmapDrawable previewDrawable = new BitmapDrawable(requireActivity().getResources(), getBitmap(1002));
        setRoundedBackground(backImageHolder, previewDrawable, 30f);
        okButton.setEnabled(canSubmit());
    }

    /**
     * Rows appear only when amountEntered is set and the cleaned text parses above zero, e.g.
     * "12.50". A zero amount with amountEntered set changes nothing; an empty amount hides the
     * rows unless a front image exists. Non-numeric text would make parseFloat throw.
     */
    public final void updateRowVisibility() {
        String amountText = getAmountString().trim().replaceAll("\\s", "");
        boolean shouldShow = amountEntered && !TextUtils.isEmpty(amountText);
        if (shouldShow) {
            float amount = Float.parseFloat(amountText);
            if (amount > 0.0) {
                checkRowsLayout.setVisibility(View.VISIBLE);
                frontRow.setVisibility(View.VISIBLE);
            }
        } else if (!frontImageClicked) {
            checkRowsLayout.setVisibility(View.GONE);
            frontRow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Remembers the side first, so launchCapture, called now or after the permission result, uses
     * it. The permission is requested only when none is outstanding and it is still needed;
     * otherwise capture starts at once.
     */
    public final void startCapture(int captureSide) {
        checkSide = captureSide;
        String amountString = getAmountString().trim().replaceAll("\\s", "");
        float enteredAmount = !TextUtils.isEmpty(amountString) ? Float.parseFloat(amountString) : 0.0f;
        if (enteredAmount > 0.0f) {
            if (!PermissionHelper.isRequestPending() && PermissionHelper.needsPermission(getContext(), "android.permission.CAMERA")) {
                PermissionHelper.requestPermission(this, "android.permission.CAMERA", PERMISSION_CAMERA);
            } else {
                launchCapture();
            }
        } else {
            showErrorMessage(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
        }
    }

    /**
     * Passes the side, the front-taken flag, the error flag and the hard-error object to the
     * review activity.
     */
    public final void openReviewSnap(int imageSide, boolean showError, VertifyHardErrors errors) {
        Intent reviewIntent = new Intent(getAppContext(), ReviewSnapActivity.class);
        reviewIntent.putExtra("KEY_CHECK_SIDE", imageSide);
        reviewIntent.putExtra("KEY_IMAGE_PROCESSED", frontImageClicked);
        reviewIntent.putExtra("KEY_CHECK_ERROR", showError);
        reviewIntent.putExtra("KEY_VERTIFY_ERRORS", errors);
        // The soft-warning text goes to exactly one side: the front when the container does not
        // ask for the back image, the back when it does.
        if (softErrorText != null) {
            RDCImageProcessDataContainer container = getImageProcessContainer();
            boolean showBackSide = container != null && container.shouldShowBackImage();
            if ((imageSide == 1001 && !showBackSide) || (imageSide == 1002 && showBackSide)) {
                reviewIntent.putExtra("KEY_SOFT_ERRORS", softErrorText);
            }
        }
        if (imageSide == 1001 && frontServerError != null) {
            reviewIntent.putExtra("KEY_SERVER_ERRORS", frontServerError);
        } else if (imageSide == 1002 && backServerError != null) {
            reviewIntent.putExtra("KEY_SERVER_ERRORS", backServerError);
        }
        startActivity(reviewIntent);
    }

    /**
     * Marks both prompts as shown, sets the flag dismissAndContinue reads, and assigns the last
     * request's error to a side; always returns true.
     */
    @Override
    public boolean canShowErrorDialog() {
        setFlashPromptShown(true);
        setBackPromptShown(true);
        vertifyActive = true;
        handleRdcError();
        return true;
    }

    /**
     * Returns null when no image-process container is in the session; callers in
     * onNotificationPending dereference it without a check.
     */
    public final RDCImageProcessDataContainer getImageProcessContainer() {
        return (RDCImageProcessDataContainer) AppSession.getInstance().getDataContainer(RDCImageProcessDataContainer.class.getName());
    }

    /**
     * Hides the form and shows the given text on the second line of the no-data view, with the
     * first line hidden.
     */
    public final void showNoData(String exception) {
        okButton.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
        TextView line1 = (TextView) findViewFromAny(R.id.no_data_line_1);
        TextView line2 = (TextView) findViewFromAny(R.id.no_data_line_2);
        line1.setVisibility(View.GONE);
        line2.setText(exception);
        noDepositLayout.setVisibility(View.VISIBLE);
    }

    public final String getAmountString() {
        return amountControl.getAmountString();
    }

    /**
     * Starts from the limit in resources, prefers the registration container's value, then the
     * accept-registration value. When neither gives one, the resource value is returned and
     * maxLimitHidden is set.
     */
    public final String getMaxDepositAmount() {
        String maxAmount = Utils.getStringOrNull(R.string.deposit_max_amount);
        RDCRegistrationDataContainer registrationContainer = (RDCRegistrationDataContainer)
                AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
        if (registrationContainer != null) {
            String registrationAmount = registrationContainer.getMaxDepositAmount();
            if (TextUtils.isEmpty(registrationAmount)) {
                // Fallback to RDC Accept Registration
                RDCAcceptRegistrationDataContainer acceptContainer = (RDCAcceptRegistrationDataContainer) AppSession.getInstance()
                        .getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
                if (acceptContainer != null && !TextUtils.isEmpty(acceptContainer.getMaxDepositAmount())) {
                    maxAmount = acceptContainer.getMaxDepositAmount();
                } else {
                    maxLimitHidden = true;
                }
            } else {
                maxAmount = registrationAmount;
            }
        } else {
            maxLimitHidden = true;
        }
        return maxAmount;
    }

    /**
     * A message whose arg2 is 1073 goes straight to confirmation, so a failing account refresh
     * after a deposit still shows the confirmation screen.
     */
    @Override
    public void handleErrorMessage(Message message) {
        if (message.arg2 == 1073) {
            dismissDialog();
            openConfirmation(getImageProcessContainer());
            return;
        }
        // For arg1 2008, the stored error's status message names the failing side. A front error
        // is ignored, and the base handler skipped, when no front image has been taken.
        if (message.arg1 == 2008) {
            ErrorDataContainer error = AppSession.getInstance().getError(message.arg2);
            if (error != null) {
                String errorSide = error.getStatusMessage();
                if ("FRONT".equalsIgnoreCase(errorSide)) {
                    if (frontImageClicked) {
                        setFrontError(error);
                    } else {
                        return;
                    }
                } else if ("BACK".equalsIgnoreCase(errorSide)) {
                    setBackError(error);
                } else if ("BOTH".equalsIgnoreCase(errorSide)) {
                    setFrontError(error);
                    setBackError(error);
                }
            }
        }
        super.handleErrorMessage(message);
    }

    /**
     * The clear message is only queued, so the preview backgrounds are dropped after the base
     * reset and the bitmap and byte-array clears have run.
     */
    @Override
    public void onInitData() {
        if (clearHandler != null) {
            clearHandler.sendEmptyMessage(0);
        }
        super.onInitData();
        clearBitmaps();
        clearByteArrays();
        resetStaticState();
    }

    /**
     * Draws the preview with rounded corners into a new bitmap and sets it as the holder's
     * background.
     */
    public void setRoundedBackground(View holderView, BitmapDrawable image, float radius) {
        Bitmap roundedBitmap = roundCorners(image.getBitmap(), radius);
        BitmapDrawable roundedDrawable = new BitmapDrawable(holderView.getResources(), roundedBitmap);
        holderView.setBackground(roundedDrawable);
    }

    /**
     * Expects the view's background to be a LayerDrawable with a GradientDrawable at index 1; any
     * other layer type throws ClassCastException. Focus gives a wider stroke in highlightColor,
     * otherwise a narrower one in normalColor.
     */
    public final void applyFocusStyle(View targetView, boolean isFocused) {
        LayerDrawable layerDrawable = (LayerDrawable) targetView.getBackground();
        GradientDrawable gradient = null;
        if (layerDrawable != null) {
            gradient = (GradientDrawable) layerDrawable.getDrawable(1);
        }
        if (isFocused) {
            if (gradient != null) {
                gradient.setStroke(getResources().getDimensionPixelSize(
                        R.dimen.ensenta_modern_ui_details_list_view_rounded_corner_shadow_width), highlightColor);
            }
            if (amountTextView != null) {
                amountTextView.setTextColor(highlightColor);
            }
        } else {
            if (gradient != null) {
                gradient.setStroke(getResources().getDimensionPixelSize(
                        R.dimen.ensenta_modern_ui_details_list_view_rounded_corner_shadow_width_small), normalColor);
            }
            if (amountTextView != null) {
                amountTextView.setTextColor(normalColor);
            }
        }
    }

    /**
     * Output has the same size as the input; a new ARGB_8888 bitmap starts transparent, so for a
     * 400×200 input with radius 30 only the rounded rectangle is painted and the corner areas stay
     * transparent.
     */
    public final Bitmap roundCorners(Bitmap input, float radius) {
        Bitmap rounded = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF drawRect = new RectF(0f, 0f, input.getWidth(), input.getHeight());
        canvas.drawRoundRect(drawRect, radius, radius, paint);
        return rounded;
    }

    /**
     * Base64.decode throws IllegalArgumentException for malformed input; the bytes are read as
     * UTF-8.
     */
    public final String decodeBase64(String base64Input) {
        // Decode from Base64
        byte[] decodedBytes = Base64.decode(base64Input, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    /**
     * Resets both prompt flags before classifying warnings. Walks codes and messages in pairs
     * until the shorter list ends; the two amount codes are counted, and only the first mismatch
     * message becomes mismatchAmount.
     */
    public final void buildWarningMessages() {
        setFlashPromptShown(false);
        setBackPromptShown(false);
        Iterator<String> codeIterator = warningCodes.iterator();
        Iterator<String> messageIterator = warningMessages.iterator();
        List<String> errorMessages = new ArrayList<>();
        int amountErrors = 0;

        while (codeIterator.hasNext() && messageIterator.hasNext()) {
            String currentCode = codeIterator.next();
            String currentMessage = messageIterator.next();
            if (currentCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode30011))) {
                amountErrors = amountErrors + 1;
            } else if (currentCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode300111))) {
                amountErrors = amountErrors + 1;
                if (mismatchAmount == null) {
                    mismatchAmount = currentMessage;
                }
            } else {
                errorMessages.add(currentMessage);
            }
        }
        // check for both
        if ((amountErrors == 2) && (warningMessages.size() == 2)) {
            componentErrorText = null;
        } else {
            // Example: codes [the R.string.errorcode30011 code, another] with messages [m1, m2]
            // give one amount error, so the list becomes [amount label, m2]: componentErrorText is
            // two bulleted lines and softErrorText is "amount label, m2".
            if (amountErrors == 1) {
                errorMessages.add(0, Utils.getStringOrNull(R.string.RDC_Amount));
            }
            componentErrorText = errorMessages.stream()
                    .filter(Objects::nonNull)
                    .map(DepositCheckFragment::formatBullet)
                    .collect(Collectors.joining());

            softErrorText = errorMessages.stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.joining(", "));
        }
    }

    /**
     * Clears images and per-deposit state, then the selected account, before the base class
     * restarts the session.
     */
    @Override
    public void clearSessionAndRestart() {
        onInitData();
        clearSelectedAccount();
        super.clearSessionAndRestart();
    }

    /**
     * Codes are only refreshed when there are messages; with none, warningMessages stays null or
     * empty and the other warning fields keep their earlier values.
     */
    public final void storeWarnings(RDCImageProcessDataContainer container) {
        warningMessages = container.getWarningMessage();
        if (warningMessages != null && !warningMessages.isEmpty()) {
            warningCodes = container.getWarningCodes();
            buildWarningMessages();
        }
    }

    /**
     * The stored transaction history is removed only when the history feature's shut-off switch is
     * off, so the history is fetched fresh next time.
     */
    public final void clearTransactionHistory() {
        RDCConfiguration rdcConfiguration =
                FeatureConfigLookup.getFeatureConfig(RDCConfiguration.class);
        if (!rdcConfiguration.getDepositHistory().isShutOffSwitch()) {
            AppSession.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
        }
    }

    /**
     * Both paths record request type 1073, so their result ends in openConfirmation.
     */
    public final void fetchAccountsOrInfo() {
        if (AccountsLauncher.isAccountsHomePageActive()) {
            fetchAccountInfo();
        } else {
            fetchAccountDetails(true);
        }
    }

    /**
     * Requires an image-process container. Accepted and held-for-review both count, but only with
     * a non-blank confirmation number.
     */
    public final boolean isDepositConfirmed() {
        RDCImageProcessDataContainer container = getImageProcessContainer();
        String depositStatus = container.getDepositStatus();
        return ("ACCEPTED".equalsIgnoreCase(depositStatus)
                || "HELD_FOR_REVIEW".equalsIgnoreCase(depositStatus))
                && !Utils.isBlankString(container.getConfirmationNumber());
    }

    public final void hideDepositViews() {
        okButton.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
        noDepositLayout.setVisibility(View.GONE);
    }

    /**
     * Both sides must be taken and neither may carry an error; the front and back previews use
     * this to enable the submit button.
     */
    public final boolean canSubmit() {
        return frontImageClicked && backImageClicked && !frontHasError && !backHasError;
    }

    /**
     * Checks run in order and the first failure shows its message and returns false: account
     * chosen, amount at least the minimum, amount within the limit, both images taken, front
     * error, front still processing, back error.
     */
    public final boolean validateBeforeSubmit() {
        if (selectedIndex == -1) {
            showErrorMessage(R.string.RDCAlertMessage_select_account,
                    R.string.Dialog_Information_Title);
            return false;
        }
        float maxAmount = Float.parseFloat(maxDepositAmount.trim());
        String enteredText = getAmountString().trim().replaceAll("\\s", "");
        float enteredAmount = !TextUtils.isEmpty(enteredText) ? Float.parseFloat(enteredText) : 0.0f;

        if (enteredAmount < TransferUtils.getMinAmount()) {
            showErrorMessage(R.string.RDCAlertMessage_enter_amount,
                    R.string.Dialog_Information_Title);
            return false;
        }
        if (enteredAmount > maxAmount) {
            showErrorDialog(
                    Utils.getFormattedString(R.string.Invalid_max_ammount_filled, Utils.formatCurrency(maxDepositAmount)),
                    R.string.Dialog_Information_Title);
            return false;
        }

        if (!frontImageClicked || !backImageClicked) {
            showErrorMessage(R.string.RDCAlertMessage_front_back_image,
                    R.string.Dialog_Information_Title);
            return false;
        }
        // The hard-error object's user message is preferred over the server error; with neither, a
        // generic image message is shown.
        if (frontHasError) {
            String errorMessage = null;
            if (frontVertifyErrors != null) {
                errorMessage = frontVertifyErrors.mStrUserErrorMessage;
            } else {
                errorMessage = frontServerError;
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                showErrorDialog(errorMessage, R.string.AlertTitle_Error);
            } else {
                showErrorMessage(R.string.RDCAlertMessage_network_error_front_image,
                        R.string.Dialog_Information_Title);
            }
            return false;
        }
        // Submission waits while the request-type 1016 result is still outstanding.
        if (lastRequestType == 1016) {
            showErrorMessage(R.string.RDCAlertMessage_front_processing,
                    R.string.Dialog_Information_Title);
            return false;
        }
        if (backHasError) {
            String errorMessage = null;
            if (backVertifyErrors != null) {
                errorMessage = backVertifyErrors.mStrUserErrorMessage;
            } else {
                errorMessage = backServerError;

            }

            if (!TextUtils.isEmpty(errorMessage)) {
                showErrorDialog(errorMessage, R.string.AlertTitle_Error);
            } else {
                showErrorMessage(R.string.RDCAlertMessage_network_error_front_image,
                        R.string.Dialog_Information_Title);
            }
            return false;
        }
        return true;
    }

    /**
     * Sends the account, amount and both prompt flags with the session token. The async argument
     * picks startRequest or the loading variant; the request type is recorded and old warnings
     * cleared afterwards.
     */
    public final void submitDeposit(boolean async) {
        RDCDepositCheckInfoObj info = new RDCDepositCheckInfoObj();
        info.setAccountId(selectedAccountId);
        info.setRDCAccountValue(rdcAccountValue);
        info.setAmount(getAmountString());
        info.setDoEvaluation(isFlashPromptShown());
        info.setDoUpload(isBackPromptShown());
        info.setRDCSessionId(getSessionToken());
        info.setRDCAccountValue(rdcAccountValue);

        RdcProperty prop = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        if (prop != null) {
            info.setImageGenerator(prop.getImageGenerator());
            info.setImageGeneratorVersion(prop.getImageGeneratorVersion());
        }
        // Attaches the back image; the front image data is added here only when
        // isFrontPromptShown() is true.
        attachImageData(info, 1002);
        if (async) {
            startRequest(info, true);
        } else {
            startLoadingRequest(info);
        }
        lastRequestType = info.getRequestType();
        warningMessages = null;
    }

    /**
     * Besides the error, marks the front as processed so a later submitFrontCheck takes the
     * loading path.
     */
    public final void setFrontError(ErrorDataContainer errorContainer) {
        frontHasError = true;
        frontProcessed = true;
        if (errorContainer != null) {
            frontServerError = errorContainer.getErrorMessage();
        }
        updateErrorVisibility(1001);
    }


    public final void setBackError(ErrorDataContainer errorContainer) {
        backHasError = true;
        if (errorContainer != null) {
            backServerError = errorContainer.getErrorMessage();
        }
        updateErrorVisibility(1002);
    }

    /**
     * Dispatches on lastRequestType set when the request was sent; any other type just resets it
     * to -1.
     */
    @Override
    public void onNotificationPending() {
        switch (lastRequestType) {
            case 1002:
                fetchRegistrationInfo(true);
                break;
            // The account list is reloaded from the registration container. A registration status
            // of ERROR shows the Base64-decoded page text, an empty list shows the no-account
            // message, and otherwise the form is shown; the host is refreshed in every case.
            case 1014:
                accountList = loadAccounts();
                RDCAcceptRegistrationDataContainer acceptContainer = (RDCAcceptRegistrationDataContainer)
                        AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
                if ("ERROR".equalsIgnoreCase(acceptContainer.getRegistrationStatus())) {
                    showNoData(decodeBase64(acceptContainer.getXHTML()));
                } else if (accountList.isEmpty()) {
                    showNoData(Utils.getStringOrNull(R.string.no_account_found));
                } else {
                    showAccountsView();
                }
                depositListener.refresh();
                break;
            // Stores warnings and shows any pending dialog. The front counts as processed on an OK
            // status or when isFrontPromptShown() is false, and in the latter case the deposit is
            // submitted right away.
            case 1016:
                storeWarnings(getImageProcessContainer());
                String status = getImageProcessContainer().getRegisterStatus();
                showPendingError();
                frontServerError = null;

                if ("OK".equalsIgnoreCase(status) || !isFrontPromptShown()) {
                    frontProcessed = true;
                }

                lastRequestType = -1;
                if (!isFrontPromptShown()) {
                    vertifyActive = false;
                    submitDeposit(false);
                }
                break;
            // When isFrontPromptShown() is true or there are no warnings, a confirmed deposit
            // clears history, refreshes accounts and fetches them under request type 1073, whose
            // result opens the confirmation; an unconfirmed one shows a server error. Otherwise
            // the warning dialogs are shown.
            case 1017:
                storeWarnings(getImageProcessContainer());
                if (isFrontPromptShown() || warningMessages == null || warningMessages.isEmpty()) {
                    if (isDepositConfirmed()) {
                        clearTransactionHistory();
                        lastRequestType = -1;
                        Utils.refreshAccounts();
                        fetchAccountsOrInfo();
                        return;
                    }
                    showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                } else {
                    showPendingError();
                }
                backServerError = null;
                break;
            // The account refresh started after a confirmed deposit ends here.
            case 1073:
                openConfirmation(getImageProcessContainer());
                break;
            default:
                lastRequestType = -1;
                break;
        }
    }

    @Override
    public void handleErrorStatus(String message, int messageType) {
        if (isPaused) {
            // Replayed from onResume once the fragment is visible again
            pendingMessage = message;
            pendingArg = messageType;
            pendingDialogCode = 1002;
        } else {
            super.handleErrorStatus(message, messageType);
            pendingDialogCode = -1;
            lastRequestType = -1;
        }
    }

    /**
     * Sends the front image with the account, amount and session token, then clears the front
     * error and every warning field so the next result starts clean.
     */
    public final void submitFrontCheck(String amount) {
        RDCCheckInfoObj info = new RDCCheckInfoObj();
        RdcProperty prop = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
        info.setAccountId(selectedAccountId);
        info.setAmount(amount);
        info.setRDCSessionId(getSessionToken());
        info.setRDCAccountValue(rdcAccountValue);
        info.setIsVertify(isFrontPromptShown());
        if (prop != null) {
            info.setImageGenerator(prop.getImageGenerator());
            info.setImageGeneratorVersion(prop.getImageGeneratorVersion());
        }
        attachImageData(info, 1001);

        // Once the front has been taken and processed, the loading variant is used; otherwise
        // startRequest is called with true.
        if (frontImageClicked && frontProcessed) {
            startLoadingRequest(info);
            mismatchAmount = null;
        } else {
            startRequest(info, true);
        }

        frontHasError = false;
        lastRequestType = info.getRequestType();
        mismatchAmount = null;
        warningMessages = null;
        frontVertifyErrors = null;
        componentErrorText = null;
        softErrorText = null;
    }

    /**
     * The info object carries the image as Base64 without line breaks. RDCDepositCheckInfoObj is
     * passed here too, so it must be a subtype of RDCCheckInfoObj.
     */
    public final void attachImageData(RDCCheckInfoObj info, int checkSide) {
        Bitmap frontBitmap = getBitmap(checkSide);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // In this mode the stored bitmap is re-encoded as PNG, which is lossless, so the quality
        // value 100 has no effect; the other side's pending bytes go in as additional data when
        // present.
        if (isFrontPromptShown()) {
            frontBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            info.setImageData(new String(Base64.encode(imageBytes, Base64.NO_WRAP)));
            byte[] additionalData = null;
            if (checkSide == 1001) {
                additionalData = getPendingBackData();
            } else {
                additionalData = getPendingFrontData();
            }
            if (additionalData != null) {
                info.setAdditionalImageData(new String(Base64.encode(additionalData, Base64.NO_WRAP)));
            }
        } else {
            // Otherwise the raw bytes stored for that side are sent as captured, without
            // re-encoding.
            int length = getBytes(checkSide).length;
            info.setImageData(new String(Base64.encode(getBytes(checkSide), Base64.NO_WRAP)));
        }
        try {
            baos.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Every text change re-evaluates the check rows; after the change, an over-limit amount is
     * reset to "0.00".
     */
    public final TextWatcher createAmountWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRowVisibility();
            }

            @Override
            public void afterTextChanged(Editable amountEntry) {
                if (validateAmount(Utils.stripCurrencyFormatting(amountEntry.toString()))) {
                    amountControl.setAmount("0.00");
                }
            }
        };
    }

    /**
     * Only a cancelled capture in the mode where isFrontPromptShown() is false is handled;
     * settings are restored from the returned data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 10003) && (resultCode == Activity.RESULT_CANCELED) && (!isFrontPromptShown())) {
            MiSnapUtils.restoreSettings(data);
        }
    }

    /**
     * The back key triggers retakeCapture only once accounts are loaded; the base class still
     * handles the key.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (accountList != null && !accountList.isEmpty()) {
                retakeCapture();
            }
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * Same rule as the back key: retakeCapture runs only with a non-empty account list.
     */
    @Override
    public void onHostResume() {
        if (accountList != null && !accountList.isEmpty()) {
            retakeCapture();
        }
    }

    /**
     * Handles a side coming back from capture or review, defaulting to the front. A stored bitmap
     * means a new image for that side; no bitmap means the image was cleared and the row returns
     * to its empty state.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        super.onNewIntent2(intent);
        int side = intent.getIntExtra("KEY_CHECK_SIDE", 1001);
        accountList = loadAccounts();
        resetImageState();
        boolean imageProcessedSuccessfully = false;

        // A missing processed flag counts as success.
        if (getBitmap(side) != null) {
            imageProcessedSuccessfully = intent.getBooleanExtra("KEY_IMAGE_PROCESSED", true);
            if (side == 1001) {
                frontCleared = false;
                frontHasError = intent.getBooleanExtra("KEY_CHECK_ERROR", false);

                if (imageProcessedSuccessfully) {
                    setFlashPromptShown(true);
                    frontServerError = null;
                }

                // The hard-error object is kept when the front has an error, or when processing
                // failed after an earlier front result. Otherwise the front check is sent again
                // when isFrontPromptShown() is true.
                if (frontHasError || (!imageProcessedSuccessfully && frontProcessed)) {
                    frontVertifyErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    mismatchAmount = null;
                    if (isFrontPromptShown()) {
                        submitFrontCheck(getAmountString());
                    }
                    vertifyActive = false;
                    frontVertifyErrors = null;
                }
                frontImageClicked = true;
                showFrontImagePreview();
                // Redrawing the back preview keeps the submit button in step with the new front
                // error state.
                if (backImageClicked) {
                    showBackImagePreview();
                }
            } else {
                backCleared = false;
                // A successfully processed back marks both prompts as shown, so the next deposit
                // request asks for both evaluation and upload.
                if (imageProcessedSuccessfully) {
                    setBackPromptShown(true);
                    setFlashPromptShown(true);
                    backServerError = null;
                }

                backHasError = intent.getBooleanExtra("KEY_CHECK_ERROR", false);
                if (backHasError) {
                    backVertifyErrors = (VertifyHardErrors) intent.getSerializableExtra("KEY_VERTIFY_ERRORS");
                } else {
                    backVertifyErrors = null;
                }
                backImageClicked = true;
                showBackImagePreview();
            }
        } else {
            // Clearing either side disables the submit button until that side is captured again.
            if (side == 1001) {
                frontCleared = true;
                frontRow.setVisibility(View.VISIBLE);
                frontImageHolder.setVisibility(View.VISIBLE);
                frontImageHolder.setBackground(null);
                frontImageHolder.setBackgroundColor(Color.TRANSPARENT);
                frontImageView.setVisibility(View.VISIBLE);
                frontRowError.setVisibility(View.GONE);
                frontImageClicked = false;
                frontHasError = false;
            } else {
                backCleared = true;
                backRow.setVisibility(View.VISIBLE);
                backImageHolder.setVisibility(View.VISIBLE);
                backImageHolder.setBackground(null);
                backImageHolder.setBackgroundColor(Color.TRANSPARENT);
                backImageView.setVisibility(View.VISIBLE);
                backRowError.setVisibility(View.GONE);
                backImageClicked = false;
                backHasError = false;
            }
            okButton.setEnabled(false);
        }
    }

    /**
     * Returns a new list copied from the registration container's account details, or an empty
     * list when any level is missing, so callers may change it freely.
     */
    public final ArrayList<Account> loadAccounts() {
        RDCRegistrationDataContainer container = (RDCRegistrationDataContainer)
                AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
        List<Account> accounts = null;
        if (container != null) {
            AccountDetailsDataContainer accountDetailsDataContainer = container.getAccountDetailsDataContainer();
            if (accountDetailsDataContainer != null) {
                List<Account> list = accountDetailsDataContainer.getList();
                if (list != null) {
                    accounts = new ArrayList<>(list);
                }
            }
        }
        // The cast holds because accounts is only ever assigned a new ArrayList.
        ArrayList<Account> accountList = accounts == null ? new ArrayList<>() : (ArrayList<Account>) accounts;
        return accountList;
    }

    /**
     * Looks up the error stored for the last request type. For 1016 the front is always marked,
     * even without a stored error; otherwise the status names the side. Without a status, error
     * code "30033" resets the amount control.
     */
    public final void handleRdcError() {
        ErrorDataContainer error = AppSession.getInstance().getError(lastRequestType);
        if (lastRequestType == 1016) {
            setFrontError(error);
        } else if (error != null) {
            String status = error.getStatusMessage();
            if (status != null) {
                if (status.equalsIgnoreCase("FRONT")) {
                    setFrontError(error);
                } else if (status.equalsIgnoreCase("BACK")) {
                    setBackError(error);
                } else if (status.equalsIgnoreCase("BOTH")) {
                    setFrontError(error);
                    setBackError(error);
                }
            } else {
                if ("30033".equalsIgnoreCase(error.getErrorCode())) {
                    amountControl.reset();
                }
            }
        }
    }

    /**
     * Any other host leaves depositListener null, and onNotificationPending's request-type 1014
     * branch calls refresh on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EnsentaModernUIDepositCheckActivity) {
            depositListener = (DepositListener) activity;
        }
    }

    /**
     * Static state is cleared only on a fresh start; after recreation it is kept and used with the
     * restored instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            resetStaticState();
        }
    }

    /**
     * Keeps the inflated view in fragmentView, which bindViews' lookups and showDialogWithCaller's
     * post rely on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.ensenta_modern_ui_check_deposit_layout, container, false);
    }

    /**
     * Order matters: views are bound before accounts are loaded and before any state is applied to
     * the form.
     */
    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        requestDialog(0);
        bindViews();
        amountControl.clearFocus();
        accountList = loadAccounts();
        normalColor = ContextCompat.getColor(requireContext(),
                com.banking.bankinglibrary.R.color.ensenta_modern_ui_deposit_shadow);

        highlightColor = BrandingColors.getFiColor();
        // A fresh start has no images and both sides flagged as errored, and selects the saved
        // account.
        if (state == null) {
            frontImageClicked = false;
            backImageClicked = false;
            // Both error flags start true, so the submit button stays disabled until clean
            // captures arrive.
            frontHasError = true;
            backHasError = true;
            amountEntered = false;
            changeAccountMessage = null;
            selectedIndex = findSelectedAccountIndex(accountList);
            if (amountControl != null) {
                amountControl.reset();
            }
            frontCleared = false;
            backCleared = false;
            successViewModel = null;
        } else {
            // Keys match those written in onSaveInstanceState; the error flags default to true if
            // missing.
            backImageClicked = state.getBoolean("KEY_BACK_IMAGE_CLICKED", false);
            frontImageClicked = state.getBoolean("KEY_FRONT_IMAGE_CLICKED", false);
            frontHasError = state.getBoolean("KEY_FRONT_HAS_ERROR", true);
            backHasError = state.getBoolean("KEY_BACK_HAS_ERROR", true);
            amountEntered = state.getBoolean("KEY_AMOUNT_ENTERED", false);
            selectedIndex = state.getInt("ITEM_SELECTED");

            frontCleared = state.getBoolean("KEY_FRONT_IS_CLEARED", false);
            backCleared = state.getBoolean("KEY_BACK_IS_CLEARED", false);
            Bundle successBundle = state.getBundle("KEY_SUCCESS_VIEW_MODEL");
            if (successBundle != null) {
                successViewModel = new RdcConfirmationData(successBundle);
            } else {
                successViewModel = null;
            }
        }
        // An API error passed in the arguments replaces the form with its Base64-decoded text.
        Bundle args = getArguments();
        if (args != null) {
            String apiError = args.getString("KEY_RDC_ERROR");
            if (LabelResolver.hasLabel(apiError)) {
                String message = decodeBase64(apiError);
                showNoData(message);
                return;
            }
        }
        // The form appears only with at least one account; otherwise the no-account message is
        // shown.
        if (accountList.size() == 0) {
            showNoData(Utils.getStringOrNull(R.string.no_account_found));
            return;
        } else {
            showDepositLayout();
        }
    }

    /**
     * Saves the per-instance flags and selection; the static fields are not saved here because
     * they outlive the instance.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putBoolean("KEY_BACK_IMAGE_CLICKED", backImageClicked);
        state.putBoolean("KEY_FRONT_IMAGE_CLICKED", frontImageClicked);
        state.putBoolean("KEY_FRONT_HAS_ERROR", frontHasError);
        state.putBoolean("KEY_BACK_HAS_ERROR", backHasError);
        state.putBoolean("KEY_AMOUNT_ENTERED", amountEntered);
        state.putInt("ITEM_SELECTED", selectedIndex);
        state.putBoolean("KEY_FRONT_IS_CLEARED", frontCleared);
        state.putBoolean("KEY_BACK_IS_CLEARED", backCleared);
        if (successViewModel != null) {
            state.putBundle("KEY_SUCCESS_VIEW_MODEL", successViewModel.toBundle());
        }
        super.onSaveInstanceState(state);
    }

    /**
     * The pending flag is cleared before acting, so the next startCapture can ask again. A grant
     * starts capture for the remembered side; a denial shows an explanation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                launchCapture();
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.camera_permission_explanation_title,
                        R.string.error_camera_permission_denied);
            }
        }
    }

    /**
     * Replays the deferred call through the base class and clears the marker; the rows are
     * refreshed in every case.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Replay what was deferred while the fragment was paused
        if (pendingDialogCode == 1001) {
            super.dismissAndContinue();
            pendingDialogCode = -1;
        } else if (pendingDialogCode == 1002) {
            super.handleErrorStatus(pendingMessage, pendingArg);
            pendingDialogCode = -1;
        }
        updateRowVisibility();
    }

    /**
     * From here until onResume, results are deferred instead of shown.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Any open dialog is dismissed before a new one is built; unknown ids go to the base class.
     */
    @Override
    public Dialog createDialogFor(int id) {
        dismissDialog();
        Context context = requireContext();
        switch (id) {
            // Not cancellable, so the user must pick one of the three buttons wired in
            // onDialogClosed.
            case DIALOG_AMOUNT_MISMATCH:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setView(
                        LayoutInflater.from(context).inflate(R.layout.rdc_dialog, null))
                        .setCancelable(false);
                dialogBuilder.setTitle(Utils.getStringOrNull(R.string.mfa_alert_title_oops));
                return dialogBuilder.create();
            // Lists componentErrorText; its single button opens the review screen for the side
            // chosen in onAlmostThereConfirm.
            case DIALOG_ALMOST_THERE:
                int iconResId = ContextUtils.getAlertIconResId();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = LayoutInflater.from(context).inflate(
                        R.layout.rdc_almost_there_dailog_layout, null);
                TextView canSeeView = (TextView) dialogView.findViewById(R.id.Txt_can_see);
                canSeeView.setText(Utils.getStringOrNull(R.string.RDC_can_you_read));
                TextView componentTextView = (TextView) dialogView.findViewById(R.id.Txt_components);
                componentTextView.setText(componentErrorText);
                builder.setView(dialogView)
                        .setTitle(
                                Utils.getStringOrNull(R.string.RDC_Almost_there))
                        .setIcon(iconResId)
                        .setCancelable(false)
                        .setPositiveButton(
                                R.string.Look_at,
                                this::onAlmostThereConfirm);
                return builder.create();
            // Shows changeAccountMessage with a choice between keeping the current entry and
            // starting over.
            case DIALOG_START_OVER:
                AlertDialog.Builder startOverBuilder = new AlertDialog.Builder(context);
                return startOverBuilder.setMessage(changeAccountMessage)
                        .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Need_to))
                        .setPositiveButton(R.string.AlertButton_NotChange,
                                this::onKeepEditingClick)
                        .setNegativeButton(R.string.AlertButton_StartOver, this::onStartOverClick)
                        .create();
            default:
                return super.createDialogFor(id);
        }
    }

    /**
     * Drops the host reference so the listener does not outlive the attachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        depositListener = null;
    }

    /**
     * Changing the account after any image is taken, while isFrontPromptShown() is true, needs a
     * start-over; otherwise the account picker opens.
     */
    public final View.OnClickListener accountChangeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFrontPromptShown() && (frontImageClicked || backImageClicked)) {
                changeAccountMessage = Utils.getStringOrNull(R.string.AlertMessage_ChangeAccount);
                showDialogWithCaller(DIALOG_START_OVER);
            } else {
                showAccountPicker();

                updateRowVisibility();
            }
        }
    };

    /**
     * Routes scroll-view touches through onScrollTouch, which leaves them unconsumed.
     */
    public final View.OnTouchListener scrollTouchListener = (view, event) -> onScrollTouch(view, event);
    /**
     * Same start-over rule as the account row. Otherwise an empty field gets "0.00", takes focus,
     * shows the keyboard and the rows are re-evaluated.
     */
    public final View.OnClickListener amountRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFrontPromptShown() && (frontImageClicked || backImageClicked)) {
                changeAccountMessage = Utils.getStringOrNull(R.string.AlertMessage_ChangeAmount);
                showDialogWithCaller(DIALOG_START_OVER);
            } else {
                if (TextUtils.isEmpty(getAmountString())) {
                    amountControl.setAmount("0.00");
                }
                amountControl.requestFocus();
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(amountControl, 0);
                updateRowVisibility();
            }
        }
    };

    /**
     * Listener fields are created with the instance and attached in setupListeners.
     */
    public final View.OnClickListener amountClickListener = this::onAmountRowClick;
    public final View.OnClickListener frontRowClickListener = this::onFrontRowClick;

    public final View.OnClickListener backRowClickListener = this::onBackRowClick;

    public final View.OnClickListener submitClickListener = this::onSubmitClick;

    // Drops the preview bitmaps held as row backgrounds.
    public final class ClearImageHandler extends Handler {
        /**
         * Clears both preview backgrounds so the row views no longer hold the preview bitmaps.
         */
        @Override
        public void handleMessage(Message msg) {
            frontImageHolder.setBackground(null);
            backImageHolder.setBackground(null);
        }
    }
}
