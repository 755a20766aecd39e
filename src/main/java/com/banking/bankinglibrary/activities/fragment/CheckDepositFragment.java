/*
 * Runs a remote check-deposit form: the user picks a destination account, types an amount that is
 * checked against a maximum, and captures the front and then the back of the check through camera
 * and review activities whose results come back through onNewIntent2. Submitting sends the front
 * image with submitCheck and then the deposit with submitDeposit. Each response is dispatched in
 * onNotificationPending by the static requestCode, which ends with a confirmation screen or an
 * error or warning dialog. Much of the flow state is held in static fields, so it outlives any one
 * instance; clearSessionState resets it on a fresh start and onInitData resets it after a deposit.
 * While paused, dialogs and continuations are parked in pendingDialogRequest and replayed by
 * onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.WindowManager;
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
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.adapters.TransferAccountAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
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

import tracking.AnalyticsTracker;


import androidx.core.content.ContextCompat;

import app.bridge.FeatureConfigLookup;

import app.support.AccountsLauncher;
import app.support.AmountFormatter;
import app.support.AppPreferences;
import app.support.ColorUtils;
import app.support.ContextUtils;
import app.support.DateTimeUtils;
import app.support.FdicHelper;
import app.support.MiSnapUtils;
import app.support.PermissionHelper;
import app.support.RdcUtils;
import app.support.SessionTimeoutManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import property.RdcProperty;

import app.data.AppSession;

import text.LabelResolver;

import app.theme.BrandingColors;

import app.vault.VaultUtils;

import alerts.RdcConfirmationData;

/**
 * Screen controller for the deposit form; it also receives account-refresh results as a
 * GetAccountsCommandListener, which feed back into dismissAndContinue.
 */
public class CheckDepositFragment extends RemoteDepositBaseActivity
        implements GetAccountsCommand.GetAccountsCommandListener {
    /**
     * All listeners are built here because their fields are final; they call into instance methods
     * and state, so they only act after bindViews has filled the view fields.
     */
    public CheckDepositFragment() {

        okClickListener = v -> CheckDepositFragment.this.onOkClicked(v);

        toRowClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once a check image exists and isFrontPromptShown() is true, changing the account
                // goes through a confirmation alert whose buttons are Keep Editing or Start Over,
                // not straight to the picker.
                if (isFrontPromptShown() && (frontImageClicked || backImageClicked)) {
                    alertMessage = Utils.getStringOrNull(R.string.AlertMessage_ChangeAccount);
                    // RDC_CHANGE_ACCOUNT_ALERT has the same value as RDC_CHANGE_AMOUNT_ALERT, so
                    // createDialogFor builds this dialog from the same case, with alertMessage as
                    // its text.
                    showDialogWithCaller(RDC_CHANGE_ACCOUNT_ALERT);
                } else {
                    showAccountPicker();
                    refreshRowVisibility();
                }
            }
        };

        scrollTouchListener = (view, motionEvent) -> CheckDepositFragment.this.onScrollTouched(view, motionEvent);

        amountRowClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same guard as the account row: after a capture, editing the amount first raises
                // the change-amount alert.
                if (isFrontPromptShown() && (frontImageClicked || backImageClicked)) {
                    alertMessage = Utils.getStringOrNull(R.string.AlertMessage_ChangeAmount);
                    showDialogWithCaller(RDC_CHANGE_AMOUNT_ALERT);
                } else {
                    if (TextUtils.isEmpty(getEnteredAmount())) {
                        // Initialize amount to prevent toasting no amount error when first
                        // focusing amount
                        amountControl.setAmount(SHOULD_BE_ZERO);
                    }
                    // Focusing the money control and opening the soft keyboard lets one tap on the
                    // row start typing.
                    amountControl.requestFocus();
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(amountControl, 0);
                    refreshRowVisibility();
                }
            }
        };

        // Taps on the amount control are forwarded to the amount row, so both follow the same
        // guarded path.
        amountControlClickListener = v -> CheckDepositFragment.this.onAmountRowClicked(v);

        frontRowClickListener = v -> CheckDepositFragment.this.onFrontRowClicked(v);

        backRowClickListener = v -> CheckDepositFragment.this.onBackRowClicked(v);
    }


    /**
     * Layout shown by showNoData when there are no accounts or registration returned an error.
     */
    public View noDepositView;

    public MoneyControl amountControl;

    /**
     * Side being captured, set by startCapture and read by launchCameraCapture when it builds the
     * camera intent.
     */
    public int checkSide;

    /**
     * ImageClearHandler created in bindViews; onInitData sends it an empty message so both holder
     * backgrounds are cleared through the message queue.
     */
    public Handler handler5;

    /**
     * Row for the back image; it is INVISIBLE until the front image preview reveals it, unless
     * guided capture is on.
     */
    public View backRow;

    /** Store the boolean value if the content is loaded for rdc */
    public boolean contentLoaded = false;

    /** Listener for container activity */
    public CheckDepositListener listener;

    public View frontRow;
    public NestedScrollView scrollView;

    public Button okButton;
    public ImageView frontImageView;
    public ImageView backImageView;
    public View toRow;
    public View amountRow;

    public TextView maxLimitText;

    /** Layout to replace 'Check Deposit' page when deposit limit reached */
    public View limitReachedView;

    public View frontImageHolder;
    public View backImageHolder;

    public View frontRowError;
    public View backRowError;

    public View frontSeparator;
    public View backSeparator;

    /**
     * Set to true by getMaxAmount when no registration limit is found; while true, validateAmount
     * never makes maxLimitText visible. Nothing in this class sets it back to false.
     */
    public boolean maxLimitUnknown = false;
    /** Maximum amount that can be deposited */
    public static String maxAmount;
    /** Selected account row in the account list dialog (-1 = none) */
    public int selectedIndex = -1;

    /**
     * Set by showFrontImagePreview; setupListeners reads it to keep the back row visible when the
     * form is rebuilt.
     */
    public static boolean backImageShown;
    /**
     * Bulleted soft-error text from buildWarnings; when it is non-null, handleSoftErrors or
     * showSoftErrorDialog shows the almost-there dialog with it.
     */
    public static String softErrorText;
    /** Summary of soft errors shown in message alert, e.g. "Amount, Payee, Memo" */
    public static String softErrorSummary;

    /**
     * Dialog ids passed to showDialogWithCaller and handled in createDialogFor and onDialogClosed.
     */
    private static final int CONTACTING_BANK_DIALOG = 102;
    private static final int RDC_AMOUNT_MISMATCH_ALERT = 108;

    /**
     * Side codes sent in the KEY_CHECK_SIDE extra and read back from result intents; onNewIntent2
     * defaults to front.
     */
    private static final int CHECK_SIDE_FRONT = 1001;
    private static final int CHECK_SIDE_BACK = 1002;
    /**
     * Request code for startActivityForResult; onActivityResult only acts on a cancelled capture.
     */
    private static final int CAMERA_REQUEST = 10003;
    /**
     * Request code passed to PermissionHelper and matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 4;

    /** Request types handled in onNotificationPending */
    private static final int REQUEST_DEPOSIT_SETTINGS = 1002;
    /**
     * These request types are compared with the static requestCode in onNotificationPending,
     * dismissAndContinue and validateBeforeSubmit.
     */
    private static final int REQUEST_REGISTRATION_INFO = 1014;
    private static final int REQUEST_CHECK_IMAGE = 1016;
    private static final int REQUEST_DEPOSIT_CHECK = 1017;
    /**
     * Used both for the account-details request and for the GetAccountsCommand; either way
     * onNotificationPending opens the confirmation screen.
     */
    private static final int REQUEST_ACCOUNTS = 1073;

    /** Message type of error messages */
    private static final int MESSAGE_ERROR = 2008;

    /** Actions postponed while the fragment is paused */
    private static final int PENDING_CONTINUE = 1001;
    /**
     * Values stored in pendingDialogRequest while paused; -1 means nothing is parked.
     */
    private static final int PENDING_ERROR_STATUS = 1002;

    // Intent key for check side parameter
    private static final String KEY_CHECK_SIDE = "KEY_CHECK_SIDE";
    /**
     * Extra keys shared with the camera and review activities; the result intents handled in
     * onNewIntent2 use the same keys.
     */
    private static final String KEY_ENDORSEMENT_MESSAGE = "KEY_ENDORSEMENT_MESSAGE";
    private static final String KEY_IS_VERTIFY = "KEY_IS_VERTIFY";
    private static final String KEY_TIMER_TIME_LAPSED = "KEY_TIMER_TIME_LAPSED";
    private static final String KEY_ENSENTA_COMPRESSION_QUALITY = "KEY_ENSENTA_COMPRESSION_QUALITY";
    private static final String KEY_ENSENTA_IMAGE_PIXEL_WIDTH = "KEY_ENSENTA_IMAGE_PIXEL_WIDTH";
    private static final String KEY_ENSENTA_IMAGE_FORMAT = "KEY_ENSENTA_IMAGE_FORMAT";
    private static final String KEY_RECT_CHECK = "KEY_RECT_CHECK";
    private static final String KEY_CONFIRMATION_DATA = "KEY_CONFIRMATION_DATA";
    private static final String KEY_IMAGE_PROCESSED = "KEY_IMAGE_PROCESSED";
    private static final String KEY_CHECK_ERROR = "KEY_CHECK_ERROR";
    private static final String KEY_VERTIFY_ERRORS = "KEY_VERTIFY_ERRORS";
    private static final String KEY_SOFT_ERRORS = "KEY_SOFT_ERRORS";
    private static final String KEY_SERVER_ERRORS = "KEY_SERVER_ERRORS";
    private static final String KEY_SELECTED_ACCOUNT_ID = "KEY_SELECTED_ACCOUNT_ID";

    /**
     * Amount read from the check image, taken from the message of the errorcode300111 warning in
     * buildWarnings; when it is non-null, handleSoftErrors shows the amount-mismatch dialog first.
     */
    public static String pictureAmount;
    /**
     * Per-side server error messages from recordFrontError and recordBackError; they are shown in
     * validateBeforeSubmit and passed to the review screen.
     */
    public static String frontServerError;
    public static String backServerError;
    // Store list of warning codes
    public static List<String> warningCodes;

    /** Whether the front check row is shown */
    public static boolean frontImageShown;

    // list data
    public List<Account> accounts;
    // Used for amount equal to 0.00
    private static final String SHOULD_BE_ZERO = "0.00";
    /**
     * Prefix for each soft-error line, used by bulletLine.
     */
    private static final String BULLET = "\u2022 ";
    // used for showing Almost there dialog
    private static final int RDC_ALMOST_THERE_ALERT_VERTIFY = 1000;
    /**
     * Both alert ids share one value, so the RDC_CHANGE_AMOUNT_ALERT case in createDialogFor
     * serves both, and the text comes from alertMessage.
     */
    private static final int RDC_CHANGE_ACCOUNT_ALERT = 1001;
    private static final int RDC_CHANGE_AMOUNT_ALERT = 1001;

    /** Error code for submit deposit errors */
    private static final String ERROR_CODE_30033 = "30033";

    /** Alert message to be shown in case of change account or amount */
    public static String alertMessage;

    /** Keys for saving instance state */

    private static final String KEY_BACK_IMAGE_CLICKED = "KEY_BACK_IMAGE_CLICKED";
    private static final String KEY_FRONT_IMAGE_CLICKED = "KEY_FRONT_IMAGE_CLICKED";
    private static final String KEY_FRONT_HAS_ERROR = "KEY_FRONT_HAS_ERROR";
    private static final String KEY_BACK_HAS_ERROR = "KEY_BACK_HAS_ERROR";
    private static final String KEY_AMOUNT_ENTERED = "KEY_AMOUNT_ENTERED";
    private static final String ITEM_SELECTED = "ITEM_SELECTED";
    private static final String KEY_FRONT_IS_CLEARED = "KEY_FRONT_IS_CLEARED";
    private static final String KEY_BACK_IS_CLEARED = "KEY_BACK_IS_CLEARED";
    private static final String KEY_SUCCESS_VIEW_MODEL = "KEY_SUCCESS_VIEW_MODEL";


    /**
     * Selected-account values set by selectAccount, cleared by clearSelection and read by both
     * requests and by the confirmation view model. clearSessionState leaves them untouched.
     */
    public static String selectedAccountId;
    public static String selectedAccountNickname;
    public static String selectedAccountDisplayNumber;
    public static String selectedRdcAccountValue;
    /**
     * Set by canShowErrorDialog after an error response; with REQUEST_CHECK_IMAGE it makes
     * dismissAndContinue continue with false, and a clean front capture or a deposit submission
     * clears it.
     */
    public static boolean retryPending;

    /**
     * Set once a front error has been recorded or a check-image response is handled; with
     * frontImageClicked it makes submitCheck use startLoadingRequest instead of an async
     * startRequest.
     */
    public static boolean frontErrorSeen;

    /**
     * Pause state plus the parked dialog data; handleErrorStatus and dismissAndContinue fill them
     * while paused, and onResume replays and clears them.
     */
    public static boolean paused;
    public static int pendingDialogRequest;
    public static int pendingDialogArg;
    public static String pendingDialogMessage;

    /**
     * True once a capture result with a stored bitmap arrives for that side; cleared when the user
     * clears the image in the review flow.
     */
    public boolean frontImageClicked;
    public boolean backImageClicked;
    /**
     * Set when onNewIntent2 receives a side with no bitmap, and reset when a new image arrives.
     */
    public boolean frontCleared;
    public boolean backCleared;

    /** Flag to keep track whether amount is entered */
    public boolean amountEntered;

    /** Model object for data binding on rdc successful submission */
    public RdcConfirmationData successViewModel;

    /**
     * Fresh instances start with both error flags true, so canSubmit stays false until each side's
     * capture returns without an error.
     */
    public boolean backHasError;
    public boolean frontHasError;

    /**
     * Hard-error details sent back by the review or camera activity; their user message is
     * preferred over the server message in validateBeforeSubmit.
     */
    public static VertifyHardErrors frontVertifyErrors;
    public static VertifyHardErrors backVertifyErrors;

    /**
     * Warning messages from the last image-processing response; submitCheck and submitDeposit set
     * it to null before a new response arrives.
     */
    public static List<String> warningMessages;

    /**
     * Resets stale session state from a previous RDC session, clearing error
     * codes and dialog state for a fresh start.
     */
    public static void clearSessionState() {
        // Called from onCreate on a fresh start and from onInitData. Because these fields are
        // static, without this a new form would inherit errors and dialogs from the last deposit.
        // requestCode -1 marks no request in flight.
        retryPending = false;
        softErrorText = null;
        softErrorSummary = null;
        pictureAmount = null;
        frontVertifyErrors = null;
        backVertifyErrors = null;
        frontServerError = null;
        backServerError = null;
        frontErrorSeen = false;
        pendingDialogRequest = -1;
        alertMessage = null;
        backImageShown = false;
        frontImageShown = false;
        requestCode = -1;
    }

    /**
     * Formats one soft-error line; for example "Payee" becomes the bullet, a space, "Payee" and a
     * newline.
     */
    public static String bulletLine(final String line) {
        return BULLET + line + "\n";
    }

    /** OK button click handler for the deposit confirm screen. */
    private void onOkClicked(View v) {

        // Validation failures show their own dialog and stop here.
        if (!validateBeforeSubmit()) {
            return;
        }
        AnalyticsTracker.trackEvent(IfsAppEvent.RDC_DEPOSIT_CHECK);
        // When isFrontPromptShown() is false, the front image is sent first with the typed amount
        // under a contacting-bank dialog, and onNotificationPending submits the deposit when that
        // response arrives; otherwise the deposit is sent at once.
        if (!isFrontPromptShown()) {
            showDialogWithCaller(CONTACTING_BANK_DIALOG);

            final String amount = getEnteredAmount();
            submitCheck(amount);
        } else {
            // Submit deposit before vertify result returned
            submitDeposit(false);
        }
    }

    /** Touch handler that refreshes the row visibility when scrolling. */
    private boolean onScrollTouched(View v, MotionEvent event) {
        // Returns false so the scroll view still receives the touch and scrolls; row visibility is
        // refreshed as a side effect.
        v.performClick();
        refreshRowVisibility();
        return false;
    }

    private void onAmountRowClicked(View v) {
        // delegate to the row click for amount
        amountRow.performClick();
    }

    private void onFrontRowClicked(View v) {
        launchFrontCapture();
    }

    private void onBackRowClicked(View v) {
        launchBackCapture();
    }

    // ---------------------
    // Soft error dialog callbacks
    // ---------------------

    /** "Look at" button in the soft error alert — open review screen. */
    private void onLookAtClicked(DialogInterface dialog, int which) {
        // The side to review comes from shouldShowBackImage on the cached image-process data; with
        // no data, the front is shown.
        dismissDialog();
        final RDCImageProcessDataContainer processData = getImageProcessData();
        final boolean showingBack = processData != null && processData.shouldShowBackImage();
        if (showingBack) {
            openReviewScreen(CHECK_SIDE_BACK, backHasError, backVertifyErrors);
        } else {
            openReviewScreen(CHECK_SIDE_FRONT, frontHasError, frontVertifyErrors);
        }
    }

    /** "Keep Editing" button — just dismiss the dialog and stay on the form. */
    private void onKeepEditingClicked(DialogInterface dialog, int which) {
        dismissDialog();
    }

    /** "Start Over" button — dismiss the dialog and start over. */
    private void onStartOverClicked(DialogInterface dialog, int which) {
        dismissDialog();
        // openGetStarted restarts the deposit flow.
        openGetStarted();
    }

    // ---------------------
    // Amount mismatch dialog button callbacks
    // ---------------------

    /** Use the amount reported by the picture instead of what was typed. */
    private void onUsePictureAmountClicked(View v) {
        // The amount is set first so the text watcher validates it, then the front is resent with
        // the picture amount. submitCheck clears pictureAmount after it starts the request.
        dismissDialog();
        amountControl.setAmount(pictureAmount);
        submitCheck(pictureAmount);
        setFlashPromptShown(true);
    }

    /** Keep the entered amount — but handle any soft errors first. */
    private void onUseEnteredAmountClicked(View v) {
        // Keeps the typed amount; the almost-there dialog only appears when buildWarnings left
        // soft-error text.
        dismissDialog();
        // Keep entered amount and check if soft errors exist
        showSoftErrorDialog();
    }

    /** Let the user retype the amount from scratch. */
    private void onEnterAmountClicked(View v) {
        dismissDialog();
        // Sets zero, then performClick reaches amountControlClickListener and so the amount row,
        // which focuses the control and opens the keyboard.
        amountControl.setAmount(SHOULD_BE_ZERO);
        amountControl.performClick();
    }

    // ---------------------
    // Check image holder click callbacks
    // ---------------------

    /** Back check image holder clicked — open back capture or review. */
    private void onBackHolderClicked(View v) {
        launchBackCapture();
    }

    /** Front check image holder clicked — require amount first, then capture. */
    private void onFrontHolderClicked(View v) {
        // Empty amount text counts as 0, as in startCapture.
        final String amountText = getEnteredAmount().trim();
        // Empty text counts as 0, so an empty amount takes the information dialog path instead of
        // the camera.
        float enteredAmount = TextUtils.isEmpty(amountText) ? 0 : Float.parseFloat(amountText);
        if (enteredAmount > 0) {
            launchFrontCapture();
        } else {
            showErrorMessage(R.string.RDCAlertMessage_enter_amount,
                            R.string.Dialog_Information_Title);
        }
    }

    // ---------------------
    // Account picker callback
    // ---------------------

    /** Handler for account selection in the account picker dialog. */
    private void onAccountSelected(Dialog dialog, AdapterView<?> parent, View view,
                                   int position, long id) {
        // The Account comes from the row view's tag, while selectAccount uses the list position;
        // both refer to the same entry in accounts.
        dialog.dismiss();
        Account account = (Account) view.getTag();
        selectAccount(position);
        bindAccountSummary(account, (int) id);

        // Save last selected account details
        AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
        // The chosen account id is saved under the hashed username, so findSelectedAccountIndex
        // preselects it next time.
        prefs.putString(KEY_SELECTED_ACCOUNT_ID, selectedAccountId);
    }

    /**
     * Cancel button on the account picker dialog.
     */
    public static void dismissDialog(Dialog dialog, View view) {
        // Static so it can back the cancel button's lambda; it only closes the picker.
        dialog.dismiss();
    }

    @Override
    public void onDialogClosed(int dialogId, Dialog dialog) {
        // createDialogFor only inflates the mismatch layout, so its text and the three buttons are
        // filled here, with the picture amount and the typed amount each shown as currency on its
        // button.
        switch (dialogId) {
            case RDC_AMOUNT_MISMATCH_ALERT:
                // Set warning message
                ((TextView) dialog.findViewById(R.id.Txt_warning))
                        .setText(Utils.getStringOrNull(R.string.rdc_amount_mismatch));
                // Create button from picture

                final Button onFrontFromPicture = (Button) dialog.findViewById(R.id.btn_fromPicture);
                onFrontFromPicture.setText(Utils.getFormattedString(R.string.btn_fromPicture,
                        Utils.formatCurrency(pictureAmount)));
                // Set on click listener
                onFrontFromPicture.setOnClickListener(v -> CheckDepositFragment.this.onUsePictureAmountClicked(v));
                // Button from entered
                final Button onFrontFromEntered = (Button) dialog.findViewById(R.id.btn_fromEntered);
                final String enteredAmount = getEnteredAmount();
                onFrontFromEntered.setText(Utils.getFormattedString(R.string.btn_fromEntered, Utils
                        .formatCurrency(enteredAmount)));
                // Set on click listener
                onFrontFromEntered.setOnClickListener(v -> CheckDepositFragment.this.onUseEnteredAmountClicked(v));
                // Button enter amount
                final Button onFrontEnterAmount = (Button) dialog.findViewById(R.id.btn_enterAmount);
                onFrontEnterAmount.setOnClickListener(v -> CheckDepositFragment.this.onEnterAmountClicked(v));
                break;
            default:
        }

        // The base handler runs for every dialog id, including the one handled above.
        super.onDialogClosed(dialogId, dialog);
    }

    /**
     * Builds the capture intent for the current checkSide. When isFrontPromptShown() is true it
     * targets CameraActivity, otherwise MiSnapActivity with image settings from registration and
     * the MiSnap capture extras.
     */
    public final void launchCameraCapture() {

        final RDCConfiguration rdcConfig = FeatureConfigLookup
                .getFeatureConfig(RDCConfiguration.class);

        // The flag picks the activity class and is also sent as KEY_IS_VERTIFY, so the camera side
        // can tell which path is active.
        final Class<?> activityClass = isFrontPromptShown() ? CameraActivity.class : MiSnapActivity.class;
        final Intent cameraIntent = new Intent(context, activityClass);
        cameraIntent.putExtra(KEY_CHECK_SIDE, checkSide);

        // RDC configuration and its endorsement instructions must be present; the message is sent
        // on both sides.
        final String endorsementMessage = rdcConfig.getEndorsementInstructions().getString();
        cameraIntent.putExtra(KEY_ENDORSEMENT_MESSAGE, endorsementMessage);

        cameraIntent.putExtra(KEY_IS_VERTIFY, isFrontPromptShown());
        // Elapsed session time goes along so the capture screen can continue the session timer.
        cameraIntent.putExtra(KEY_TIMER_TIME_LAPSED, SessionTimeoutManager.getInstance().getElapsed());

        if (!isFrontPromptShown()) {

            // If Ensenta was selected set the properties for it.
            final RDCRegistrationDataContainer dataContainer = (RDCRegistrationDataContainer) AppSession
                    .getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());

            // Compression quality, maximum pixel width and format come from registration; with no
            // registration container these extras are left out.
            if (dataContainer != null) {
                cameraIntent.putExtra(KEY_ENSENTA_COMPRESSION_QUALITY, dataContainer.getCompressionQuality());
                cameraIntent.putExtra(KEY_ENSENTA_IMAGE_PIXEL_WIDTH, Integer.valueOf(dataContainer.getImageMaxPixelWidth()));
                cameraIntent.putExtra(KEY_ENSENTA_IMAGE_FORMAT, dataContainer.getImageFormat());
            }

            MiSnapUtils.fillCaptureIntent(requireActivity(), cameraIntent, checkSide);
        }

        // Check for back checkSide.
        if (checkSide == CHECK_SIDE_BACK) {
            final RdcProperty rdcProp = (RdcProperty)
                    PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            // Without the RDC property this throws NullPointerException before the intent is
            // started.
            Objects.requireNonNull(rdcProp);
            final Rect rect = rdcProp.getCheckRect();

            final int[] piRect = new int[4];
            piRect[0] = rect.left;
            piRect[1] = rect.top;
            piRect[2] = rect.right;
            piRect[3] = rect.bottom;

            cameraIntent.putExtra(KEY_RECT_CHECK, piRect);
        }

        startActivityForResult(cameraIntent, CAMERA_REQUEST);
    }

    /**
     * The view model is built from the processing result, the selected account and the typed
     * amount. It is bundled into the intent before onInitData clears the images and static state;
     * the host is then finished so the form is not left on the back stack.
     */
    public final void openConfirmationScreen(RDCImageProcessDataContainer data) {
        successViewModel = new RdcConfirmationData(
                data, selectedAccountNickname, selectedAccountDisplayNumber, getEnteredAmount());
        Intent confIntent = new Intent(getAppContext(), CheckDepositConfirmationActivity.class);
        confIntent.putExtra(KEY_CONFIRMATION_DATA, successViewModel.toBundle());
        onInitData();

        startActivity(confIntent);
        finishHost();
    }

    /**
     * requestCode takes the request's type so onNotificationPending can dispatch the reply; the FI
     * id comes from resources and the customer id is the RDC product GUID.
     */
    public final void requestAccountDetails(boolean async) {
        final AccountDetailsInfoObj adicoreq = new AccountDetailsInfoObj();
        adicoreq.setFIID(Utils.getStringOrNull(R.string.fiid));
        adicoreq.setFICustomerId(AppSession.getInstance().getRdcProductGuid());
        adicoreq.setRequestType(REQUEST_ACCOUNTS);

        requestCode = adicoreq.getRequestType();
        startRequest(adicoreq, async);
    }

    public final void showDepositContent() {

        // A registration limit of zero replaces the form with the limit-reached layout and skips
        // the listeners.
        if (RdcUtils.isRegistrationLimitZero()) {
            // Hide deposit view based on limit zero
            okButton.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            limitReachedView.setVisibility(View.VISIBLE);

        } else {
            setupListeners();
        }
        // Mark content as loaded
        contentLoaded = true;
    }

    /**
     * Refreshes accounts through GetAccountsCommand; results arrive in onAccountsSuccess or
     * onAccountsError, and requestCode REQUEST_ACCOUNTS makes the continuation open the
     * confirmation screen.
     */
    public final void requestAccountInfo() {
        final GetAccountsCommand getAccountsCommand =
                new GetAccountsCommand(this.requireContext(), "true", true, true, true, this);
        requestCode = REQUEST_ACCOUNTS;
        executeCommand(getAccountsCommand, R.string.Loading_Ret_AccInfo_Message, REQUEST_ACCOUNTS);

    }

    /**
     * requestCode takes the request's own type, which onNotificationPending then matches against
     * its cases.
     */
    public final void requestRegistrationInfo(boolean async) {
        final RDCRegistrationInfoObj rdcRegInfoObj = new RDCRegistrationInfoObj();
        requestCode = rdcRegInfoObj.getRequestType();
        startLoadingRequest(rdcRegInfoObj);
    }

    public final void launchBackCapture() {
        // A side that was captured without an error opens review; one that was never captured, or
        // that has an error, is recaptured. Since backHasError starts true, the first tap always
        // captures.
        if (this.backImageClicked && !this.backHasError) {
            openReviewScreen(CHECK_SIDE_BACK, backHasError, backVertifyErrors);
        } else {
            startCapture(CHECK_SIDE_BACK);
        }
    }

    public final void launchFrontCapture() {
        if (this.frontImageClicked && !this.frontHasError) {
            openReviewScreen(CHECK_SIDE_FRONT, frontHasError, frontVertifyErrors);
        } else {
            startCapture(CHECK_SIDE_FRONT);
        }
    }

    @Override
    public void onAccountsSuccess(AccountsResponseModel data) {

        // A null model is ignored; otherwise the accounts are stored and the flow continues like
        // any other finished request.
        if (data != null) {
            Utils.storeAccounts(data);
            dismissAndContinue();
        }

    }

    @Override
    public void showDialogWithCaller(final int dialogIdentifier) {

        // Posting to fragmentView queues the dialog behind the current UI work, so a dialog asked
        // for from a listener or callback shows after that work finishes; fragmentView must
        // already be inflated.
        fragmentView.post(() -> CheckDepositFragment.super.showDialogWithCaller(dialogIdentifier));

    }

    /**
     * Fills the three summary lines of the deposit-into row by account category and records
     * itemPosition as selectedIndex. The middle line starts hidden and only some categories show
     * it.
     */
    public final void bindAccountSummary(final Account account, final int itemPosition) {
        final TextView topLine = (TextView) findViewFromAny(R.id.check_deposit_top_line);
        final TextView middleLine = (TextView) findViewFromAny(R.id.check_deposit_middle_line);
        final TextView bottomLine = (TextView) findViewFromAny(R.id.check_deposit_bottom_line);

        final String category = account.getCategory();

        final String minAmount = account.getNextPayment();
        final String curBalance = account.getCurrentBalance();
        final String availBalance = account.getAvailableBalance();
        final String creditCardstmtBal = account.getLastStateMentBal();
        final String dueDate = account.getDueDate();
        final String ownershipType = account.getOwnershipType();
        topLine.setText(account.getNickName());

        middleLine.setVisibility(View.GONE);

        // For joint deposit accounts, a holder name gives "name memberNumber" (the name plus a
        // space when the number is empty); with no name, only the member number; with neither, the
        // line stays hidden.
        if ("DEPOSIT".equalsIgnoreCase(category)) {
            // Joint accounts show the primary holder name and/or member number
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleLine.setVisibility(View.GONE);
                final String fullName = account.getPrimaryHolderName();
                final String memberNo = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(fullName)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s %s", fullName, !TextUtils.isEmpty(memberNo) ? memberNo : ""));
                }
                // there is no name, but we have member number
                else if (!TextUtils.isEmpty(memberNo)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s", memberNo));
                }
            }
            // If availableBalance is empty, fall back to currentBalance
            bottomLine.setText(AmountFormatter.formatCurrency(!TextUtils.isEmpty(availBalance) ? availBalance : curBalance));
        } else if ("LOAN".equalsIgnoreCase(category) && (account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            // Non-card loans show the due date with the pattern "MMM d" under the due prefix, and
            // the next payment or else the current balance.
            if (!TextUtils.isEmpty(dueDate)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(Utils.getFormattedString(R.string.due_prefix, DateTimeUtils.formatIsoDate(dueDate, "MMM d")));
            }
            // If nextPayment is empty, fall back to currentBalance
            bottomLine.setText(AmountFormatter.formatCurrency(TextUtils.isEmpty(minAmount) ? curBalance : minAmount));
        } else if ("LOAN".equalsIgnoreCase(category) && (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            // Credit cards: both minimum due and statement balance give the combined message; a
            // missing minimum gives the statement-only message (even when the statement balance is
            // also empty); a missing statement balance gives the minimum-only message.
            if (!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(creditCardstmtBal)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(getString(R.string.Tranfer_min_due_of_message), minAmount, creditCardstmtBal));
            } else if (TextUtils.isEmpty(minAmount)) {

                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(getString(R.string.Tranfer_stmt_bal_message), creditCardstmtBal));

            } else if (TextUtils.isEmpty(creditCardstmtBal)) {
                middleLine.setVisibility(View.VISIBLE);
                middleLine.setText(String.format(getString(R.string.Tranfer_min_due_message), minAmount));

            }
            bottomLine.setText(AmountFormatter.formatCurrency(curBalance));
        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            // Joint accounts show the primary holder name and/or member number
            if (Account.AccountOwnershipEnum.JOINT.toString().equals(ownershipType)) {
                middleLine.setVisibility(View.GONE);
                final String fullName = account.getPrimaryHolderName();
                final String memberNo = account.getDisplayPrimaryMemberNumber();
                if (!TextUtils.isEmpty(fullName)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s %s", fullName, !TextUtils.isEmpty(memberNo) ? memberNo : ""));
                }
                // there is no name, but we have member number
                else if (!TextUtils.isEmpty(memberNo)) {
                    middleLine.setVisibility(View.VISIBLE);
                    middleLine.setText(String.format("%s", memberNo));
                }


            }

            bottomLine.setText(AmountFormatter.formatCurrency(curBalance));

        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            middleLine.setVisibility(View.GONE);
            bottomLine.setText(getString(R.string.Transfer_linked));
        }

        // validateBeforeSubmit treats -1 as no account chosen, so every bind leaves a real index
        // here.
        selectedIndex = itemPosition;

    }

    /**
     * Refreshes the static maxAmount that validateAmount and validateBeforeSubmit parse, so it
     * must run before either of them.
     */
    public final void updateMaxAmountText() {
        maxAmount = getMaxAmount();
        final String leadingText = Utils.getFormattedString(R.string.Txt_Max_amount, Utils
                .formatCurrency(maxAmount));
        maxLimitText.setText(leadingText);
    }

    /**
     * Hides the form and refetches registration; the reply rebuilds the account list in
     * onNotificationPending.
     */
    public void reloadAccounts() {
        hideContent();
        requestRegistrationInfo(false);
    }

    /**
     * Builds the deposit request from the selected account, the typed amount and the session
     * token. doEvaluation follows isFlashPromptShown() and doUpload follows isBackPromptShown().
     * The back image is attached, then the request starts either async or as a loading request.
     */
    public final void submitDeposit(final boolean showProgress) {

        final RDCDepositCheckInfoObj rdcDepositCheckInfoObj = new RDCDepositCheckInfoObj();
        rdcDepositCheckInfoObj.setAccountId(selectedAccountId);

        rdcDepositCheckInfoObj.setRDCAccountValue(selectedRdcAccountValue);
        rdcDepositCheckInfoObj.setAmount(getEnteredAmount());

        rdcDepositCheckInfoObj.setDoEvaluation(isFlashPromptShown());
        rdcDepositCheckInfoObj.setDoUpload(isBackPromptShown());
        rdcDepositCheckInfoObj.setRDCSessionId(getSessionToken());
        rdcDepositCheckInfoObj.setRDCAccountValue(selectedRdcAccountValue);


        final RdcProperty rdcProp = (RdcProperty)
                PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);


        // The image generator and its version are sent only when the RDC property exists.
        if (null != rdcProp) {
            rdcDepositCheckInfoObj.setImageGenerator(rdcProp.getImageGenerator());
            rdcDepositCheckInfoObj.setImageGeneratorVersion(rdcProp.getImageGeneratorVersion());
        }

        // Attach back check image to request
        attachImageData(rdcDepositCheckInfoObj, CHECK_SIDE_BACK);

        // true uses async startRequest; false uses startLoadingRequest, which is what the OK
        // button and the check-image continuation use.
        if (showProgress) {
            startRequest(rdcDepositCheckInfoObj, true);
        } else {
            startLoadingRequest(rdcDepositCheckInfoObj);
        }

        // Set after the request starts so the reply is dispatched to REQUEST_DEPOSIT_CHECK
        // handling.
        requestCode = rdcDepositCheckInfoObj.getRequestType();

        // Reset warning message
        warningMessages = null;
    }

    /**
     * Sends the front image with the given amount for processing; the reply is handled as
     * REQUEST_CHECK_IMAGE. Every field that the reply recomputes (picture amount, warnings, front
     * hard errors and soft-error text) is cleared here so no stale value survives.
     */
    public final void submitCheck(final String amount) {

        // Set up request object
        final RDCCheckInfoObj rdcCheckInfoObj = new RDCCheckInfoObj();

        final RdcProperty rdcProp = (RdcProperty)
                PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);

        // Set request parameters
        rdcCheckInfoObj.setAccountId(selectedAccountId);
        rdcCheckInfoObj.setAmount(amount);
        rdcCheckInfoObj.setRDCSessionId(getSessionToken());
        rdcCheckInfoObj.setRDCAccountValue(selectedRdcAccountValue);
        rdcCheckInfoObj.setIsVertify(isFrontPromptShown());
        // Set Generator id and version to process image
        if (null != rdcProp) {
            rdcCheckInfoObj.setImageGenerator(rdcProp.getImageGenerator());
            rdcCheckInfoObj.setImageGeneratorVersion(rdcProp.getImageGeneratorVersion());
        }

        // Attach check images to request
        attachImageData(rdcCheckInfoObj, CHECK_SIDE_FRONT);
        // After a front error has been seen for a captured front, the resend uses the loading
        // request, not the async one.
        if (frontImageClicked && frontErrorSeen) {
            startLoadingRequest(rdcCheckInfoObj);
            pictureAmount = null;
        } else {
            startRequest(rdcCheckInfoObj, true);
        }
        // Cleared before the reply so the front counts as clean unless a new error is recorded.
        frontHasError = false;
        // Set request type now so that we can store future error responses
        requestCode = rdcCheckInfoObj.getRequestType();

        pictureAmount = null;

        warningMessages = null;

        frontVertifyErrors = null;
        softErrorText = null;

        softErrorSummary = null;
    }

    public final void selectAccount(final int position) {
        // position must be a valid index into accounts, or get throws IndexOutOfBoundsException.
        final Account account = accounts.get(position);


        selectedAccountId = account.getAcctIdentifier();

        selectedAccountNickname = account.getNickName();

        // An empty nickname falls back to the account description.
        if (TextUtils.isEmpty(selectedAccountNickname)) {
            selectedAccountNickname = account.getDescription();
        }

        // Use masked account number for display in UI
        selectedAccountDisplayNumber = account.getDisplayAccNumber();
        // Only the masked form is kept for display and for the confirmation screen.
        selectedAccountDisplayNumber = Utils.maskAccountNumber(selectedAccountDisplayNumber);
        selectedRdcAccountValue = account.getRDCAccountValue();

        // FDIC labelling on the page follows the selected account's type.
        FdicHelper.applyFdicUiForAccount(fragmentView, FdicPages.RDC, account.getAccountType());
        selectedIndex = position;
    }

    public final void showBackImagePreview() {

        // The captured bitmap becomes the holder background and the placeholder icon is hidden; a
        // tap on the holder then goes to launchBackCapture.
        backImageHolder.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.GONE);
        backImageHolder.setOnClickListener(v -> CheckDepositFragment.this.onBackHolderClicked(v));
        updateErrorVisibility(CHECK_SIDE_BACK);
        BitmapDrawable btmapDrawable = new BitmapDrawable(requireActivity().getResources(),
                getBitmap(CHECK_SIDE_BACK));
        backImageHolder.setBackground(btmapDrawable);
        // OK stays disabled until both sides are captured with no errors.
        okButton.setEnabled(canSubmit());
    }


    @Override
    public void onAccountsError(final ErrorResponse errorResponse) {
        // Account-refresh failures go through the shared error handler with a log message.
        handleErrorResponse(errorResponse, " Epoxy error while retrieving Accounts for Check Deposit.");
    }

    @Override
    public void dismissAndContinue() {
        // While paused the continuation is parked, and onResume calls super.dismissAndContinue().
        if (paused) {
            pendingDialogRequest = PENDING_CONTINUE;
            return;
        }
        pendingDialogRequest = -1;
        // The flag passed on is false after a failed check-image request that is being retried,
        // false for the deposit request, and true for anything else.
        if (requestCode == REQUEST_CHECK_IMAGE && retryPending) {
            super.continueAfterDismiss(false);
        } else {
            super.continueAfterDismiss(requestCode != REQUEST_DEPOSIT_CHECK);
        }
    }

    /**
     * Must run before any method that touches view fields; onActivityCreated calls it first. It
     * also creates handler5.
     */
    public final void bindViews() {

        backRow = findViewFromAny(R.id.check_deposit_back_row);
        frontRow = findViewFromAny(R.id.check_deposit_front_row);
        amountRow = findViewFromAny(R.id.check_deposit_amount_row);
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

        backSeparator = findViewFromAny(R.id.check_deposit_back_seperator);
        frontSeparator = findViewFromAny(R.id.check_deposit_front_seperator);
        scrollView = (NestedScrollView) findViewFromAny(R.id.check_deposit_scroll_layout);
        limitReachedView = findViewFromAny(R.id.rdc_deposit_limit_reached_id);
        noDepositView = findViewFromAny(R.id.no_deposit_layout);
        handler5 = new ImageClearHandler();

    }

    /**
     * Shows the captured front image and reveals the back check row.
     */
    public final void showFrontImagePreview() {

        // Shows the front bitmap as the holder background, updates the front error badge and
        // reveals the back row. Under guided capture it also tints and enables the back row.
        frontImageHolder.setVisibility(View.VISIBLE);
        frontImageView.setVisibility(View.GONE);
        frontImageHolder.setOnClickListener(v -> CheckDepositFragment.this.onFrontHolderClicked(v));

        updateErrorVisibility(CHECK_SIDE_FRONT);

        BitmapDrawable btmapDrawable = new BitmapDrawable(requireActivity().getResources(),
                getBitmap(CHECK_SIDE_FRONT));
        frontImageHolder.setBackground(btmapDrawable);

        backRow.setVisibility(View.VISIBLE);
        backSeparator.setVisibility(View.VISIBLE);
        backImageShown = true;
        okButton.setEnabled(canSubmit());

        if (ContextUtils.isGuidedCaptureEnabled()) {
            final int color = BrandingColors.getButtonColor();
            backImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            backRow.setEnabled(true);
            backRow.setOnClickListener(backRowClickListener);
        }
    }

    /**
     * Listener for Deposit Into row.
     */
    public final View.OnClickListener toRowClickListener;

    /**
     * These listeners are assigned in the constructor and attached in setupListeners,
     * showFrontImagePreview, validateAmount and onNewIntent2.
     */
    public final View.OnTouchListener scrollTouchListener;
    public final View.OnClickListener amountRowClickListener;
    public final View.OnClickListener amountControlClickListener;
    public final View.OnClickListener frontRowClickListener;
    public final View.OnClickListener backRowClickListener;

    /**
     * Type of the request in flight, or -1 when none. It is static, so it is shared by all
     * instances. onActivityResult and createDialogFor have parameters of the same name that hide
     * it.
     */
    public static int requestCode;


    /**
     * Listener for the OK button.
     */
    public final View.OnClickListener okClickListener;

    public final String getEnteredAmount() {
        // Text of the money control as given by MoneyControl; callers trim it and strip whitespace
        // before parsing.
        return amountControl.getAmountString();
    }

    /**
     * Shows the soft error dialog if soft errors exist.
     */
    public final void showSoftErrorDialog() {
        // No soft-error text means no dialog.
        if (softErrorText != null) {
            showDialogWithCaller(RDC_ALMOST_THERE_ALERT_VERTIFY);
        }
    }

    /**
     * Checks if the input amount is more than the max amount that we can process
     *
     * @param enteredAmount : amount user entered for this mDeposit
     * @return true if the amount exceeds the maximum
     */
    public final boolean validateAmount(String enteredAmount) {
        // Returns true when the amount is over maxAmount, and the text watcher then resets the
        // control to 0.00. maxAmount must parse as a float. For example, with max 5000 and entered
        // 6000, a centered toast is shown and true is returned; with entered 250, amountEntered
        // becomes true and, under guided capture, the front row is enabled and tinted.
        boolean shouldResetAmount = false;
        final float maxAmountValue = Float.parseFloat(maxAmount.trim());
        final float enteredValue = TextUtils.isEmpty(enteredAmount) ? 0.0f : Float
                .parseFloat(enteredAmount.trim().replaceAll("\\s", ""));
        if (enteredValue > maxAmountValue) {

            Toast toast = Toast.makeText(
                    getAppContext(),
                    Utils.getStringOrNull(R.string.RDC_exceed_max_amount),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            shouldResetAmount = true;
            // Hide the front row while no front image was taken
            if (!frontImageClicked && !ContextUtils.isGuidedCaptureEnabled()) {
                frontRow.setVisibility(View.GONE);
            }
        } else {
            amountControl.setError(null);
            // An entered 0 leaves amountEntered false, which refreshRowVisibility uses to keep the
            // front row hidden.
            amountEntered = (enteredValue > 0);
            if (ContextUtils.isGuidedCaptureEnabled()) {
                if (enteredValue > 0) {
                    final int color = BrandingColors.getButtonColor();
                    frontImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    frontRow.setEnabled(true);
                    frontRow.setOnClickListener(frontRowClickListener);
                } else {
                    // Guided capture with a zero amount greys out and disables the front row.
                    final int color = ContextCompat.getColor(context, R.color.app_bg_grey);
                    frontImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    frontRow.setEnabled(false);
                }
            }
        }

        // Whatever the result, the limit text becomes visible unless the limit is unknown.
        if (maxLimitText != null) {
            if (!maxLimitUnknown) {
                maxLimitText.setVisibility(View.VISIBLE);
            }
        }

        return shouldResetAmount;
    }

    /**
     * Attaches check images to the provided request object
     *
     * @param rdcCheckInfoObj request object
     */
    public final void attachImageData(final RDCCheckInfoObj rdcCheckInfoObj, int checkSide) {

        // When isFrontPromptShown() is true, the side's bitmap is encoded as PNG and Base64
        // without line wraps, and the other side's pending bytes, if any, go along as additional
        // image data. Otherwise the side's stored bytes are Base64-encoded as they are.
        final Bitmap bitmap = getBitmap(checkSide);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (isFrontPromptShown()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            final byte[] byteArray = baos.toByteArray();
            rdcCheckInfoObj.setImageData(new String(Base64.encode(byteArray, Base64.NO_WRAP)));
            // Include the other side's pending image data, if any
            final byte[] backBytes;
            if (checkSide == CHECK_SIDE_FRONT) {
                backBytes = getPendingBackData();
            } else {
                backBytes = getPendingFrontData();
            }
            if (backBytes != null) {
                rdcCheckInfoObj.setAdditionalImageData(new String(Base64.encode(backBytes, Base64.NO_WRAP)));
            }
        } else {
            final int size = getBytes(checkSide).length;
            rdcCheckInfoObj.setImageData(new String(Base64.encode(getBytes(checkSide), Base64.NO_WRAP)));
        }
        try {
            baos.close();
        } catch (final IOException ex) {
        }

    }

    public final void setupListeners() {
        // hide front and back check rows if necessary
        if (!frontImageShown && !ContextUtils.isGuidedCaptureEnabled()) {
            // INVISIBLE keeps the rows' layout space, so the form does not jump when they appear.
            frontRow.setVisibility(View.INVISIBLE);
        }
        if (!backImageShown && !ContextUtils.isGuidedCaptureEnabled()) {
            backRow.setVisibility(View.INVISIBLE);
        }
        // Sets the front row's visibility from the amount already in the control, which matters
        // after the form is rebuilt.
        refreshRowVisibility();

        amountRow.setOnClickListener(amountRowClickListener);

        amountControl.setOnClickListener(amountControlClickListener);
        scrollView.setOnTouchListener(scrollTouchListener);
        toRow.setOnClickListener(toRowClickListener);
        // Each call adds another watcher to the control.
        amountControl.addTextChangedListener(createAmountWatcher());
        updateMaxAmountText();

        okButton.setOnClickListener(okClickListener);

        final int colorBtn = BrandingColors.getButtonColor();

        // set check images color and enable click events if necessary
        if (!ContextUtils.isGuidedCaptureEnabled()) {
            frontImageView.setColorFilter(colorBtn, PorterDuff.Mode.SRC_ATOP);
            backImageView.setColorFilter(colorBtn, PorterDuff.Mode.SRC_ATOP);
            backRow.setOnClickListener(backRowClickListener);
            frontRow.setOnClickListener(frontRowClickListener);
        } else {
            final int color = ContextCompat.getColor(context, R.color.app_bg_grey);
            frontImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            backImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            backRow.setEnabled(false);
            frontRow.setEnabled(false);
        }

        // populate the account info
        // initialize selected item
        if (!accounts.isEmpty()) {
            // selectedIndex is restored from saved state or found by findSelectedAccountIndex
            // before this runs.
            selectAccount(selectedIndex);
            bindAccountSummary(accounts.get(selectedIndex), selectedIndex);
        }

        // Restores the previews after recreation; the back preview is only shown when the front
        // also exists.
        if (frontImageClicked) {
            showFrontImagePreview();
            if (backImageClicked) {
                showBackImagePreview();
            }
        }
    }

    /**
     * Only the account values are cleared; selectedIndex keeps its value.
     */
    public final void clearSelection() {
        selectedAccountId = null;
        selectedAccountNickname = null;
        selectedAccountDisplayNumber = null;
        selectedRdcAccountValue = null;
    }

    /**
     * Builds the account picker dialog, whose rows come from TransferAccountAdapter over accounts.
     * A choice goes to onAccountSelected and Cancel only closes the dialog.
     */
    public final void showAccountPicker() {
        final String title = getString(R.string.Spn_depositInto);

        final Dialog depositFromDialog = new Dialog(getActivity(), R.style.transfer_popup);
        depositFromDialog.setContentView(R.layout.transfer_popup_layout);
        final ListView listView = depositFromDialog.findViewById(R.id.list);
        final TextView titleTxt = depositFromDialog.findViewById(R.id.title);
        final Button btnCancel = depositFromDialog.findViewById(R.id.cancel);
        titleTxt.setText(title);
        // set font color of dialog
        titleTxt.setTextColor(BrandingColors.getActionBarTextColor());
        // set background color of dialog header
        int headerColor;
        // A white brand colour would leave the header without contrast, so light grey is used;
        // either way the colour is then darkened by 8 through ColorUtils.
        if (BrandingColors.getFiColor() == Color.WHITE) {
            headerColor = Utils.getColorById(R.color.lightest_grey);
        } else {
            headerColor = BrandingColors.getDialogHeaderColor();
        }
        headerColor = ColorUtils.darkenColor(headerColor, 8);
        titleTxt.setBackgroundColor(headerColor);
        final TransferAccountAdapter adapter = new TransferAccountAdapter(getActivity(),
                R.id.tr_acc_amount, accounts, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> CheckDepositFragment.this.onAccountSelected(depositFromDialog, parent, view, position, id));


        btnCancel.setOnClickListener(v -> CheckDepositFragment.dismissDialog(depositFromDialog, v));

        // Adjust Screen sizes for the popup
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so only width and height change: full width,
        // height fitted to content.
        params.copyFrom(depositFromDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        depositFromDialog.getWindow().setAttributes(params);
        depositFromDialog.show();

    }

    /**
     * Resets the back image state when no back image is stored.
     */
    public final void clearImageState() {
        // Acts only when no back bitmap is stored, returning the back row to its empty
        // placeholder; onNewIntent2 calls it first so each result starts from a back side that is
        // either captured or clean.
        if (getBitmap(CHECK_SIDE_BACK) == null) {
            backImageClicked = false;
            backHasError = false;
            backCleared = false;
            backImageView.setVisibility(View.VISIBLE);
            backImageHolder.setBackground(null);
            backImageHolder.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final void showAccounts() {
        // Load the deposit screen if not done yet
        if (!contentLoaded) {
            // The first load sets up listeners; later loads only refresh the selection and limit.
            showDepositContent();
        }

        noDepositView.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        // accounts must not be empty; onNotificationPending checks this before calling.
        selectedIndex = findSelectedAccountIndex(accounts);
        selectAccount(selectedIndex);
        bindAccountSummary(accounts.get(selectedIndex), selectedIndex);
        updateMaxAmountText();

    }

    /** Determines which soft-error dialog to show after submit. */
    public final void handleSoftErrors() {

        // Amount mismatch comes first; soft errors only surface later, through
        // onUseEnteredAmountClicked, when the user keeps the typed amount.
        if (pictureAmount != null) {
            showDialogWithCaller(RDC_AMOUNT_MISMATCH_ALERT);
        }
        // Alert user messages if there is warning
        else if (softErrorText != null) {
            showDialogWithCaller(RDC_ALMOST_THERE_ALERT_VERTIFY);

        }
    }

    /** Reads the latest error from session and updates the front/back error state. */
    public final void handleErrorResponse() {
        // Reads the stored error for the current requestCode, which may be null.
        final ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(requestCode);

        // Errors of the check image request are always recorded for the front side
        if (requestCode == REQUEST_CHECK_IMAGE) {
            // A null container still marks the front as failed, with no server message.
            recordFrontError(errorDataContainer);
        } else {
            if (errorDataContainer != null) {
                String statusMessage;
                if ((statusMessage = errorDataContainer.getStatusMessage()) != null) {
                    // The status message names the failed side: FRONT, BACK or BOTH, in any case.
                    // Any other status records nothing.
                    if (statusMessage.equalsIgnoreCase("FRONT")) {
                        recordFrontError(errorDataContainer);
                    } else if (statusMessage.equalsIgnoreCase("BACK")) {
                        recordBackError(errorDataContainer);
                    } else if (statusMessage.equalsIgnoreCase("BOTH")) {
                        recordFrontError(errorDataContainer);
                        recordBackError(errorDataContainer);
                    }
                } else {
                    // With no status, error code 30033 clears the amount so the user must enter it
                    // again.
                    if (ERROR_CODE_30033.equalsIgnoreCase(errorDataContainer.getErrorCode())) {
                        // Clear the amount control
                        amountControl.reset();
                    }
                }
            }
        }
    }

    /** TextWatcher that validates the amount and refreshes row visibility when it changes. */
    public final TextWatcher createAmountWatcher() {
        // Watcher used by setupListeners: each text change refreshes row visibility, and
        // afterTextChanged validates the amount.
        return new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                String enteredAmount = Utils.stripCurrencyFormatting(editable.toString());
                if (validateAmount(enteredAmount)) {
                    // Resetting to 0.00 fires the watcher again; 0 passes validation, so the chain
                    // stops after one more round.
                    amountControl.setAmount(SHOULD_BE_ZERO);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshRowVisibility();
            }
        };
    }

    public final void updateErrorVisibility(int checkSide) {

        // Shows or hides the error badge of the given side from its error flag; other values do
        // nothing.
        switch (checkSide) {
            case CHECK_SIDE_FRONT: {
                if (frontHasError) {
                    frontRowError.setVisibility(View.VISIBLE);
                } else {
                    frontRowError.setVisibility(View.GONE);
                }
                break;
            }
            case CHECK_SIDE_BACK: {
                if (backHasError) {
                    backRowError.setVisibility(View.VISIBLE);
                } else {
                    backRowError.setVisibility(View.GONE);
                }
                break;
            }

            default: {
            }

        }
    }

    /**
     * Loads the account list from session state; empty list if none found.
     */
    public final ArrayList<Account> loadAccountList() {
        // Reads the account list from the cached registration container and returns a new copy, or
        // an empty list when the container, its account details or the list are missing; the
        // result is never null.
        final AppSession session = AppSession.getInstance();

        RDCRegistrationDataContainer dataContainer =
                (RDCRegistrationDataContainer) session.getDataContainer(
                        RDCRegistrationDataContainer.class.getName());

        ArrayList<Account> accountList = null;
        if (dataContainer != null) {
            AccountDetailsDataContainer accountDataContainer =
                    dataContainer.getAccountDetailsDataContainer();
            if (accountDataContainer != null) {
                List<Account> accounts = accountDataContainer.getList();
                if (accounts != null) {
                    accountList = new ArrayList<>(accounts);
                }
            }
        }
        if (accountList == null) {
            accountList = new ArrayList<Account>();
        }
        return accountList;
    }

    public final void showNoData(String message) {

        // Hides the form and shows the no-data layout with the message on its second line and the
        // first line hidden.
        okButton.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        final TextView tvLine1 = (TextView) findViewFromAny(R.id.no_data_line_1);
        final TextView tvLine2 = (TextView) findViewFromAny(R.id.no_data_line_2);
        tvLine1.setVisibility(View.GONE);
        tvLine2.setText(message);
        noDepositView.setVisibility(View.VISIBLE);
    }

    /** Returns the maximum deposit amount, falling back to the configured default. */
    public final String getMaxAmount() {
        // Order of lookup: the resource default; then the registration container's limit; if that
        // is empty, the accept-registration container's limit. For example, a registration limit
        // of "" and an accept limit of "2500" give "2500". When no limit is found, the resource
        // value is kept and maxLimitUnknown is set.
        String maxdepositAmount = Utils.getStringOrNull(R.string.deposit_max_amount); // static configuration
        final RDCAcceptRegistrationDataContainer
                rdcAcceptRegistrationDataContainer = (RDCRegistrationDataContainer)
                AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
        if (null != rdcAcceptRegistrationDataContainer) {
            final String registrationMaxAmount = rdcAcceptRegistrationDataContainer.getMaxDepositAmount();
            if (TextUtils.isEmpty(registrationMaxAmount)) {
                // If didn't find this info in RDCRegistrationDataContainer
                // go to RDCAcceptRegistrationDataContainer
                final RDCAcceptRegistrationDataContainer
                        rdcAcceptRegistrationDataContainer_ = (RDCAcceptRegistrationDataContainer)
                        AppSession.getInstance().getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());

                if (null != rdcAcceptRegistrationDataContainer_ && !TextUtils.isEmpty(
                        rdcAcceptRegistrationDataContainer_.getMaxDepositAmount()))
                    maxdepositAmount = rdcAcceptRegistrationDataContainer_.getMaxDepositAmount();
                else
                    maxLimitUnknown = true;
            } else {
                maxdepositAmount = registrationMaxAmount;
            }
        } else {
            maxLimitUnknown = true;
        }
        return maxdepositAmount;
    }

    public final void startCapture(int checkSide) {
        // Stored first because the permission callback calls launchCameraCapture later and it
        // reads this field.
        this.checkSide = checkSide;
        float amount = 0;
        // Spaces are stripped before parsing; an empty amount stays 0 and shows the enter-amount
        // dialog.
        final String enteredamount = getEnteredAmount().trim().replaceAll("\\s", "");
        if (!TextUtils.isEmpty(enteredamount)) {
            amount = Float.parseFloat(enteredamount);
        }
        if (amount > 0) {
            // Permission is requested only when it is needed and no request is pending; the answer
            // arrives in onRequestPermissionsResult.
            if (!PermissionHelper.isRequestPending() &&
                    PermissionHelper.needsPermission(getContext(), Manifest.permission.CAMERA)) {
                PermissionHelper.requestPermission(
                        this, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST);
            } else {
                launchCameraCapture();
            }
        } else {
            showErrorMessage(R.string.RDCAlertMessage_enter_amount,
                    R.string.Dialog_Information_Title);
        }

    }

    /** Finds the index of the last selected account in the available list. */
    public final int findSelectedAccountIndex(List<Account> accounts) {
        // Defaults to the first account when nothing was saved or the saved id is not in the list.
        int selectedAccountIndex = 0;

        // Get last selected account details
        AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
        String selectedAccountIdentifier = prefs.getString(KEY_SELECTED_ACCOUNT_ID);

        if (selectedAccountIdentifier != null) {
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                account.getAcctIdentifier();
                final String acctIdentifier = account.getAcctIdentifier();
                if (acctIdentifier.equals(selectedAccountIdentifier)) {
                    selectedAccountIndex = i;
                    break;
                }
            }
        }
        return selectedAccountIndex;
    }

    /** Navigates to the ReviewSnapActivity to display an image for the given side. */
    public final void openReviewScreen(int checkSide, boolean hasError, VertifyHardErrors vertifyHardErrors) {
        // Opens ReviewSnapActivity for one side. KEY_IMAGE_PROCESSED carries frontImageClicked for
        // either side. The hard errors and the error flag go as extras.
        final Intent reviewIntent = new Intent(getAppContext(), ReviewSnapActivity.class);
        reviewIntent.putExtra(KEY_CHECK_SIDE, checkSide);
        reviewIntent.putExtra(KEY_IMAGE_PROCESSED, frontImageClicked);
        reviewIntent.putExtra(KEY_CHECK_ERROR, hasError);
        reviewIntent.putExtra(KEY_VERTIFY_ERRORS, vertifyHardErrors);

        // The soft-error summary is attached only to the side that the processing result asks to
        // show: the back when shouldShowBackImage is true, otherwise the front.
        if (softErrorSummary != null) {
            final RDCImageProcessDataContainer imageProcessDataContainer = getImageProcessData();
            final boolean backImage = imageProcessDataContainer != null &&
                    imageProcessDataContainer.shouldShowBackImage();
            if (checkSide == CHECK_SIDE_FRONT && !backImage) {
                reviewIntent.putExtra(KEY_SOFT_ERRORS, softErrorSummary);
            } else if (checkSide == CHECK_SIDE_BACK && backImage) {
                reviewIntent.putExtra(KEY_SOFT_ERRORS, softErrorSummary);
            }
        }

        // Each side gets only its own server error message.
        if (checkSide == CHECK_SIDE_FRONT && frontServerError != null) {
            reviewIntent.putExtra(KEY_SERVER_ERRORS, frontServerError);
        } else if (checkSide == CHECK_SIDE_BACK && backServerError != null) {
            reviewIntent.putExtra(KEY_SERVER_ERRORS, backServerError);
        }
        startActivity(reviewIntent);

    }

    public final String decodeBase64Text(final String xhtmltext) {
        // Decodes Base64 text (default flags) into a UTF-8 string; used for the registration XHTML
        // and the KEY_RDC_ERROR argument. Invalid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(xhtmltext, Base64.DEFAULT),
                StandardCharsets.UTF_8);
    }

    /** Removes the cached RDC transactions unless the deposit history shut-off switch is set. */
    public final void clearTransactionCache() {
        final RDCConfiguration rdcconfig = FeatureConfigLookup
                .getFeatureConfig(RDCConfiguration.class);
        // RDC configuration must be present; when the deposit-history shut-off switch is set, the
        // cached transactions are kept.
        if (!rdcconfig.getDepositHistory().isShutOffSwitch())
            AppSession.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
    }

    /** Returns a cached image-processing container from the session. */
    public final RDCImageProcessDataContainer getImageProcessData() {
        return (RDCImageProcessDataContainer) AppSession.getInstance().getDataContainer(RDCImageProcessDataContainer.class.getName());
    }

    /**
     * Sets the front row's visibility from the amount and the capture mode. A positive typed
     * amount shows the row; guided capture always shows it; otherwise it is hidden unless a front
     * image exists. For example, amountEntered true with text "0.00" matches the first branch and
     * changes nothing.
     */
    public final void refreshRowVisibility() {
        String stringOptions = getEnteredAmount().trim().replaceAll("\\s", "");
        if (amountEntered && !TextUtils.isEmpty(stringOptions)) {
            if (Float.parseFloat(stringOptions) > 0.0) {
                frontRow.setVisibility(View.VISIBLE);
                frontSeparator.setVisibility(View.VISIBLE);
                frontImageShown = true;
            }
        } else if (ContextUtils.isGuidedCaptureEnabled()) {
            frontRow.setVisibility(View.VISIBLE);
            frontSeparator.setVisibility(View.VISIBLE);
            frontImageShown = true;
        } else if (!frontImageClicked) {
            frontRow.setVisibility(View.INVISIBLE);
            frontSeparator.setVisibility(View.INVISIBLE);
            frontImageShown = false;
        }
    }

    @Override
    public void handleErrorMessage(Message message) {
        // A failed account refresh after a deposit still opens the confirmation screen, skipping
        // the base error handling.
        if (message.arg2 == REQUEST_ACCOUNTS) {
            dismissDialog();
            openConfirmationScreen(getImageProcessData());
            return;
        }
        // Error messages record the failed side from the stored error. A FRONT error that arrives
        // before any front image exists is dropped without calling the base handler.
        if (message.arg1 == MESSAGE_ERROR) {
            ErrorDataContainer errorData =
                    AppSession.getInstance().getError(message.arg2);
            if (null != errorData) {

                String status = errorData.getStatusMessage();
                if ("FRONT".equalsIgnoreCase(status)) {
                    if (!frontImageClicked) {
                        return;
                    }
                    recordFrontError(errorData);
                } else if ("BACK".equalsIgnoreCase(status)) {
                    recordBackError(errorData);
                } else if ("BOTH".equalsIgnoreCase(status)) {
                    recordFrontError(errorData);
                    recordBackError(errorData);
                }
            }
        }
        super.handleErrorMessage(message);
    }

    /**
     * Clears both image holder backgrounds when a message arrives; onInitData sends one through
     * handler5.
     */
    public final class ImageClearHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            frontImageHolder.setBackground(null);
            backImageHolder.setBackground(null);

        }

    }

    @Override
    public void onInitData() {
        // Queued before the bitmaps are cleared, so the holders drop their drawables on the next
        // message loop pass.
        if (handler5 != null) {
            handler5.sendEmptyMessage(0);
        }
        super.onInitData();
        // Clear captured images and session state
        clearBitmaps();
        clearByteArrays();
        // Static state is cleared last so the base reset and the bitmap clears run first.
        clearSessionState();
    }

    public final void requestAccountData() {
        // On the accounts home page the account command is used; otherwise the account-details
        // request. Both end with the confirmation screen.
        if (AccountsLauncher.isAccountsHomePageActive()) {
            requestAccountInfo();
        } else {
            requestAccountDetails(true);
        }
    }

    /**
     * Checks if all the data is filled correctly before allowing submitting the deposit
     *
     * @return true if all data is valid. false otherwise.
     */
    public final boolean validateBeforeSubmit() {
        if (selectedIndex == -1) {
            showErrorMessage(R.string.RDCAlertMessage_select_account,
                    R.string.Dialog_Information_Title);
            return false;
        }

        // maxAmount is static and set by updateMaxAmountText. It must parse as a float, otherwise
        // NumberFormatException is thrown. Empty entered text counts as 0.
        final float maxAmountValue = Float.parseFloat(maxAmount.trim());

        // validate the entered amount
        final String amountText = getEnteredAmount().trim().replaceAll("\\s", "");
        float amountValue = TextUtils.isEmpty(amountText) ? 0 : Float.parseFloat(amountText);

        if (amountValue < TransferUtils.getMinAmount()) {
            showErrorMessage(R.string.RDCAlertMessage_enter_amount,
                    R.string.Dialog_Information_Title);
            return false;
        }

        // validate max amount
        if (amountValue > maxAmountValue) {
            // The message shows the limit as currency; for example, 6000 against a limit of 5000
            // shows the limit 5000 in the message.
            String text = Utils.formatCurrency(maxAmount);
            final String leadingText = Utils.getFormattedString(R.string.Invalid_max_ammount_filled, text);
            showErrorDialog(leadingText,
                    R.string.Dialog_Information_Title);
            return false;
        }
        // validate the required info
        if (frontImageClicked && backImageClicked) {
            if (frontHasError) {
                // Get server front side error messages, then get top level error message
                String serverErrorMsg;
                // The review screen's user message comes before the server message; if both are
                // empty, a generic front-image message is shown.
                serverErrorMsg = (frontVertifyErrors != null) ?
                        frontVertifyErrors.mStrUserErrorMessage : frontServerError;
                if (TextUtils.isEmpty(serverErrorMsg)) {
                    // Display general front image error message
                    showErrorMessage(R.string.RDCAlertMessage_network_error_front_image,
                            R.string.Dialog_Information_Title);
                    return false;
                } else {

                    // Show reason for front image error
                    showErrorDialog(serverErrorMsg,
                            R.string.AlertTitle_Error);
                    return false;
                }
            }

            // Front image is still being processed
            if (requestCode == REQUEST_CHECK_IMAGE) {
                showErrorMessage(R.string.RDCAlertMessage_front_processing,
                        R.string.Dialog_Information_Title);
                return false;
            }

            if (backHasError) {
                // Get server back side error messages, then get top level error message
                String serverErrorMsg;
                // Back errors use the same order, and the same generic message when none exists.
                serverErrorMsg = (backVertifyErrors != null) ?
                        backVertifyErrors.mStrUserErrorMessage : backServerError;
                if (TextUtils.isEmpty(serverErrorMsg)) {
                    // Display general image error message
                    showErrorMessage(R.string.RDCAlertMessage_network_error_front_image,
                            R.string.Dialog_Information_Title);
                    return false;
                } else {
                    // Show reason for back image error
                    showErrorDialog(serverErrorMsg,
                            R.string.AlertTitle_Error);
                    return false;
                }
            }

        } else {
            showErrorMessage(R.string.RDCAlertMessage_front_back_image,
                    R.string.Dialog_Information_Title);
            return false;
        }

        return true;
    }

    /**
     * Records an error for the back check image
     *
     * @param errorDataContainer contains the error message
     */
    public final void recordBackError(final ErrorDataContainer errorDataContainer) {
        // The flag is set even with no container; the message is kept only when a container
        // exists.
        backHasError = true;
        if (errorDataContainer != null) {
            backServerError = errorDataContainer.getErrorMessage();
        }
        updateErrorVisibility(CHECK_SIDE_BACK);
    }

    /**
     * Marks the prompts as shown and records the stored error of the current request.
     */
    @Override
    public boolean canShowErrorDialog() {

        // Called by the base class before an error dialog. Marking both prompts shown and
        // retryPending changes the next submission and continuation; returning true lets the
        // dialog appear.
        setFlashPromptShown(true);
        setBackPromptShown(true);

        retryPending = true;

        handleErrorResponse();

        return true;


    }

    /**
     * Records an error for the front check image
     *
     * @param errorDataContainer contains the error message
     */
    public final void recordFrontError(final ErrorDataContainer errorDataContainer) {
        frontHasError = true;
        // Marking the error as seen makes the next submitCheck use startLoadingRequest.
        frontErrorSeen = true;
        if (errorDataContainer != null) {
            frontServerError = errorDataContainer.getErrorMessage();
        }
        updateErrorVisibility(CHECK_SIDE_FRONT);
    }

    /** Iterates warning codes and messages and builds the soft-error text block. */
    public final void buildWarnings() {
        // Resets both prompt flags, then pairs codes and messages by position and stops at the
        // shorter list. Amount codes are counted; the message of the first errorcode300111 entry
        // becomes pictureAmount; all other messages are soft errors.
        setFlashPromptShown(false);
        setBackPromptShown(false);
        Iterator<String> warnCodeIterator = warningCodes.iterator();
        Iterator<String> warnIterator = warningMessages.iterator();
        ArrayList<String> softErrors = new ArrayList<>();
        int count = 0;
        while (warnCodeIterator.hasNext() && warnIterator.hasNext()) {
            String code = warnCodeIterator.next();
            String msg = warnIterator.next();
            if (code.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode30011))) {
                count++;
            } else if (code.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode300111))) {
                count++;
                if (pictureAmount == null) {
                    pictureAmount = msg;
                }
            } else {
                softErrors.add(msg);
            }
        }
        // Two amount codes and exactly two messages means there are only amount warnings, so no
        // soft-error dialog. For example, codes [errorcode30011, errorcode300111] with messages
        // [m1, "125.00"] give no text and a pictureAmount of "125.00".
        if (count == 2 && warningMessages.size() == 2) {
            // Only the two amount warnings exist, no soft error dialog is needed
            softErrorText = null;
        } else {
            // One amount code puts the Amount label first; for example, codes [errorcode30011,
            // other] with messages [m1, "Payee"] give bullet lines for Amount and Payee, and the
            // summary "Amount, Payee".
            if (count == 1) {
                // Add amount to warning dialog
                softErrors.add(0, Utils.getStringOrNull(R.string.RDC_Amount));
            }

            softErrorText = softErrors.stream().filter(Objects::nonNull)
                    .map(CheckDepositFragment::bulletLine).collect(Collectors.joining());
            softErrorSummary = softErrors.stream().filter(Objects::nonNull)
                    .collect(Collectors.joining(", "));
        }
    }


    /** Reads warning codes and messages from the image-processing container. */
    public final void loadWarnings(RDCImageProcessDataContainer imageProcess) {
        // When there are no messages, warningCodes and the soft-error fields keep whatever they
        // held before.
        warningMessages = imageProcess.getWarningMessage();
        if (warningMessages != null && !warningMessages.isEmpty()) {
            warningCodes = imageProcess.getWarningCodes();
            buildWarnings();
        }
    }

    /** Defers or shows an error dialog based on the current paused state. */
    @Override
    public void handleErrorStatus(final String message, final int replyCode) {
        // While paused, the message and reply code are parked for onResume, which calls the base
        // handler with them.
        if (paused) {
            pendingDialogMessage = message;
            pendingDialogArg = replyCode;
            pendingDialogRequest = PENDING_ERROR_STATUS;
        } else {
            super.handleErrorStatus(message, replyCode);
            pendingDialogRequest = -1;
            // After the base handler shows the error, no request is in flight any more.
            requestCode = -1;
        }
    }

    /** Hides every deposit section while a fresh network response is in flight. */
    public final void hideContent() {
        okButton.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        noDepositView.setVisibility(View.GONE);
    }

    /** Returns whether the deposit was accepted or held for review with a confirmation number. */
    public final boolean isDepositComplete() {
        // Needs cached image-process data. A deposit is complete when its status is ACCEPTED or
        // HELD_FOR_REVIEW, in any case, and the confirmation number is not blank.
        final RDCImageProcessDataContainer imageProcessData = getImageProcessData();
        final String depositStatus = imageProcessData.getDepositStatus();
        return ("ACCEPTED".equalsIgnoreCase(depositStatus) || "HELD_FOR_REVIEW".equalsIgnoreCase(depositStatus))
                && !Utils.isBlankString(imageProcessData.getConfirmationNumber());
    }

    /** Submit is allowed once both check images are captured without hard errors. */
    public final boolean canSubmit() {
        // Used to enable the OK button; validateBeforeSubmit repeats these checks with messages.
        return frontImageClicked && backImageClicked && !frontHasError && !backHasError;
    }

    /**
     * Clears the deposit data and the selected account before restarting.
     */
    @Override
    public void clearSessionAndRestart() {
        // Images and static state are cleared, then the selected account, and the base restart
        // runs last.
        onInitData();
        clearSelection();
        super.clearSessionAndRestart();
    }

    /**
     * Handles the response of the current request.
     */
    @Override
    public void onNotificationPending() {

        // Dispatches the reply of the request recorded in requestCode. Settings lead to
        // registration; registration builds the form; accounts open the confirmation; the check
        // image leads on to the deposit; the deposit ends with warnings, completion or an error.
        switch (requestCode) {
            case REQUEST_DEPOSIT_SETTINGS:
                requestRegistrationInfo(true);
                break;

            case REQUEST_REGISTRATION_INFO:
                // The accounts and registration status come from the just-loaded registration
                // container, which must exist here.
                accounts = loadAccountList();
                final RDCAcceptRegistrationDataContainer rdcRegistrationDataContainer = (RDCAcceptRegistrationDataContainer)
                        AppSession.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());

                // An ERROR registration status shows the server's Base64-decoded XHTML as the
                // no-data message.
                if ("ERROR".equalsIgnoreCase(rdcRegistrationDataContainer.getRegistrationStatus())) {
                    showNoData(decodeBase64Text(rdcRegistrationDataContainer.getXHTML()));
                } else {
                    if (accounts.isEmpty()) {
                        showNoData(Utils.getStringOrNull(R.string.no_account_found));
                    } else {
                        showAccounts();
                    }
                }
                // The host is told the load finished whatever the outcome; listener is only set
                // when the host is a DepositCheckActivity.
                listener.onDepositFlowFinished();
                break;

            case REQUEST_ACCOUNTS:
                openConfirmationScreen(getImageProcessData());
                break;

            case REQUEST_CHECK_IMAGE:

                loadWarnings(getImageProcessData());
                // Get status for verifyImage transaction
                final String serverStatus = getImageProcessData().getRegisterStatus();

                // Warnings are loaded first, so handleSoftErrors sees the new pictureAmount and
                // soft-error text.
                handleSoftErrors();

                frontServerError = null;

                if ("OK".equalsIgnoreCase(serverStatus) || !isFrontPromptShown()) {
                    frontErrorSeen = true;
                }
                // Clearing requestCode before submitDeposit ends the front-processing block in
                // validateBeforeSubmit; submitDeposit then sets the deposit request type.
                requestCode = -1;

                // Submit the deposit right away unless the front prompt is shown
                if (!isFrontPromptShown()) {
                    retryPending = false;

                    submitDeposit(false);
                }
                break;

            case REQUEST_DEPOSIT_CHECK:

                // check for warning
                loadWarnings(getImageProcessData());

                // When isFrontPromptShown() is false, warnings on the deposit reply go to the
                // soft-error dialogs instead of completion.
                if (!isFrontPromptShown() && warningMessages != null && !warningMessages.isEmpty()) {
                    handleSoftErrors();
                } else {
                    // A completed deposit drops the cached history, refreshes accounts and fetches
                    // account data, whose reply opens the confirmation screen; it returns early so
                    // backServerError is left as it is.
                    if (isDepositComplete()) {
                        clearTransactionCache();
                        requestCode = -1;
                        Utils.refreshAccounts();
                        requestAccountData();
                        return;
                    }
                    showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                }
                backServerError = null;
                break;

            // Unknown request types only clear requestCode.
            default:
                requestCode = -1;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called before the views are bound.
        requestDialog(0);

        bindViews();
        amountControl.clearFocus();

        accounts = loadAccountList();

        // A fresh start begins with both sides marked as errors, so OK is disabled until clean
        // captures arrive, and it preselects the last saved account. Recreation restores the flags
        // and view model from the bundle.
        if (savedInstanceState == null) {
            frontImageClicked = false;
            backImageClicked = false;
            frontHasError = true;
            backHasError = true;
            amountEntered = false;
            alertMessage = null;
            selectedIndex = findSelectedAccountIndex(accounts);
            if (amountControl != null) {
                amountControl.reset();
            }
            frontCleared = false;
            backCleared = false;
            successViewModel = null;
        } else {
            backImageClicked = savedInstanceState.getBoolean(KEY_BACK_IMAGE_CLICKED, false);
            frontImageClicked = savedInstanceState.getBoolean(KEY_FRONT_IMAGE_CLICKED, false);
            frontHasError = savedInstanceState.getBoolean(KEY_FRONT_HAS_ERROR, true);
            backHasError = savedInstanceState.getBoolean(KEY_BACK_HAS_ERROR, true);
            amountEntered = savedInstanceState.getBoolean(KEY_AMOUNT_ENTERED, false);
            selectedIndex = savedInstanceState.getInt(ITEM_SELECTED);
            frontCleared = savedInstanceState.getBoolean(KEY_FRONT_IS_CLEARED, false);
            backCleared = savedInstanceState.getBoolean(KEY_BACK_IS_CLEARED, false);
            final Bundle confBundle = savedInstanceState.getBundle(KEY_SUCCESS_VIEW_MODEL);
            successViewModel = confBundle != null ? new RdcConfirmationData(confBundle) : null;
        }

        final Bundle loadArguments = getArguments();
        if (loadArguments != null) {
            // A Base64 RDC error passed in the arguments replaces the form with its decoded
            // message.
            final String rdcError = loadArguments.getString("KEY_RDC_ERROR");
            if (LabelResolver.hasText(rdcError)) {
                showNoData(decodeBase64Text(rdcError));
                return;
            }
        }

        // With no accounts, the no-data message is shown and the form is not set up.
        if (accounts.size() == 0) {
            showNoData(Utils.getStringOrNull(R.string.no_account_found));
            return;
        }
        showDepositContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a cancelled capture on the MiSnapActivity path restores settings from the returned
        // intent; successful results come through onNewIntent2.
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_CANCELED && !isFrontPromptShown()) {
                MiSnapUtils.restoreSettings(intent);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host is DepositCheckActivity, and onDetach clears it.
        if (activity instanceof DepositCheckActivity) {
            listener = (CheckDepositListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static state survives instances, so it is reset only when the form is not being
        // recreated from saved state.
        if (savedInstanceState == null) {
            clearSessionState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.check_deposit_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on, dialogs and continuations are parked until onResume.
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // The pending flag is cleared first so startCapture can request again; a grant goes
            // straight to the camera, a denial shows an explanation dialog.
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                launchCameraCapture();
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(),
                        R.string.camera_permission_explanation_title,
                        R.string.error_camera_permission_denied);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Replays what was parked while paused, then marks nothing pending.
        if (pendingDialogRequest == PENDING_CONTINUE) {
            super.dismissAndContinue();
            pendingDialogRequest = -1;
        } else if (pendingDialogRequest == PENDING_ERROR_STATUS) {
            super.handleErrorStatus(pendingDialogMessage, pendingDialogArg);
            pendingDialogRequest = -1;
        }
        // Refreshes the front row in case the amount or capture changed while away.
        refreshRowVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only per-instance flags, the selection index and the view model are saved; the static
        // fields live on in the process.
        outState.putBoolean(KEY_BACK_IMAGE_CLICKED, this.backImageClicked);
        outState.putBoolean(KEY_FRONT_IMAGE_CLICKED, this.frontImageClicked);
        outState.putBoolean(KEY_FRONT_HAS_ERROR, this.frontHasError);
        outState.putBoolean(KEY_BACK_HAS_ERROR, this.backHasError);
        outState.putBoolean(KEY_AMOUNT_ENTERED, this.amountEntered);
        outState.putInt(ITEM_SELECTED, selectedIndex);
        outState.putBoolean(KEY_FRONT_IS_CLEARED, this.frontCleared);
        outState.putBoolean(KEY_BACK_IS_CLEARED, this.backCleared);
        if (successViewModel != null) {
            outState.putBundle(KEY_SUCCESS_VIEW_MODEL, successViewModel.toBundle());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog createDialogFor(final int requestCode) {
        // Any open dialog is dismissed before a new one is built.
        dismissDialog();
        Context context = requireContext();
        switch (requestCode) {
            case RDC_CHANGE_AMOUNT_ALERT: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                // Serves both change alerts because they share one id; the text comes from
                // alertMessage.
                dialogBuilder.setMessage(alertMessage)
                        .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Need_to))
                        .setPositiveButton(R.string.AlertButton_NotChange,
                                CheckDepositFragment.this::onKeepEditingClicked)
                        .setNegativeButton(R.string.AlertButton_StartOver,
                                CheckDepositFragment.this::onStartOverClicked);
                return dialogBuilder.create();
            }
            // The almost-there dialog lists softErrorText and cannot be cancelled; its only button
            // opens the review screen.
            case RDC_ALMOST_THERE_ALERT_VERTIFY: {
                final int alertIcon = ContextUtils.getAlertIcon();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View logoutDialog = inflater.inflate(R.layout.rdc_almost_there_dailog_layout, null);
                ((TextView) logoutDialog.findViewById(R.id.Txt_can_see))
                        .setText(Utils.getStringOrNull(R.string.RDC_can_you_read));
                ((TextView) logoutDialog.findViewById(R.id.Txt_components)).setText(softErrorText);
                dialogBuilder.setView(logoutDialog)
                        .setTitle(Utils.getStringOrNull(R.string.RDC_Almost_there))
                        .setIcon(alertIcon)
                        .setCancelable(false)
                        .setPositiveButton(R.string.Look_at,
                                CheckDepositFragment.this::onLookAtClicked);
                return dialogBuilder.create();
            }
            // Only the layout and title are set here; onDialogClosed fills the message and
            // buttons.
            case RDC_AMOUNT_MISMATCH_ALERT: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View logoutDialog = inflater.inflate(R.layout.rdc_dialog, null);
                dialogBuilder.setView(logoutDialog).setCancelable(false);
                dialogBuilder.setTitle(Utils.getStringOrNull(R.string.mfa_alert_title_oops));
                return dialogBuilder.create();
            }
            default: {
            }
        }

        return super.createDialogFor(requestCode);
    }

    @Override
    public boolean handleKeyEvent(final int requestCode, final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        // Back calls retakeCapture when accounts exist, then the base handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.accounts != null && !this.accounts.isEmpty()) {
            retakeCapture();
        }
        return super.handleKeyEvent(requestCode, keyEvent);
    }

    @Override
    public void onHostResume() {
        // On host resume retakeCapture runs only when accounts were loaded.
        if (accounts != null && !accounts.isEmpty()) {
            retakeCapture();
        }
    }

    @Override
    public void onNewIntent2(final Intent intent) {
        super.onNewIntent2(intent);

        final int checkSide = intent.getIntExtra(KEY_CHECK_SIDE, CHECK_SIDE_FRONT);
        // Update account list from loaded data container
        accounts = loadAccountList();
        // Make sure back checkSide is clean at first
        clearImageState();
        if (getBitmap(checkSide) != null) {
            // A missing KEY_IMAGE_PROCESSED extra counts as complete.
            final boolean complete = intent.getBooleanExtra(KEY_IMAGE_PROCESSED, true);
            if (checkSide == CHECK_SIDE_FRONT) {
                this.frontCleared = false; // unset front cleared if front complete
                frontHasError = intent.getBooleanExtra(KEY_CHECK_ERROR, false);
                if (complete) {
                    setFlashPromptShown(true);
                    frontServerError = null;
                }

                // Hard errors are kept when the front failed, or when it is incomplete after an
                // earlier front error. Otherwise the front counts as clean, pictureAmount is
                // cleared and, when isFrontPromptShown() is true, the front is sent at once.
                if (frontHasError || (!complete && frontErrorSeen)) {
                    frontVertifyErrors = (VertifyHardErrors) intent.getSerializableExtra(KEY_VERTIFY_ERRORS);
                } else {
                    // No front error, so clear the picture amount
                    pictureAmount = null;
                    if (isFrontPromptShown()) {
                        submitCheck(getEnteredAmount());
                    }
                    retryPending = false;
                    frontVertifyErrors = null;
                }

                this.frontImageClicked = true;
                showFrontImagePreview();
                // if back already done then show back image as well
                if (this.backImageClicked) {
                    showBackImagePreview();
                }

                // Under guided capture the back row gets its tint and click listener once the
                // front exists.
                if (ContextUtils.isGuidedCaptureEnabled() && frontImageClicked && !backImageClicked) {
                    // Enable the back row once the front image exists
                    final int color = BrandingColors.getButtonColor();
                    backImageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    backRow.setOnClickListener(backRowClickListener);
                }

            } else {
                this.backCleared = false; // unset back cleared if back complete
                // A complete back marks both prompts shown, which makes submitDeposit ask for
                // evaluation and upload.
                if (complete) {
                    setBackPromptShown(true);
                    setFlashPromptShown(true);
                    backServerError = null;
                }

                backHasError = intent.getBooleanExtra(KEY_CHECK_ERROR, false);
                if (backHasError) {
                    backVertifyErrors = (VertifyHardErrors) intent.getSerializableExtra(KEY_VERTIFY_ERRORS);
                } else {
                    backVertifyErrors = null;
                }
                this.backImageClicked = true;
                showBackImagePreview();
            }
        }
        // User has cleared one of the images
        else {

            // Clearing a side puts back the empty placeholder, hides its error badge and resets
            // its capture and error flags.
            if (checkSide == CHECK_SIDE_FRONT) {
                this.frontCleared = true;
                frontRow.setVisibility(View.VISIBLE);
                frontImageHolder.setVisibility(View.VISIBLE);
                frontImageHolder.setBackground(null);
                frontImageHolder.setBackgroundColor(Color.TRANSPARENT);
                frontImageView.setVisibility(View.VISIBLE);
                frontRowError.setVisibility(View.GONE);
                this.frontImageClicked = false;
                frontHasError = false;

            } else {
                this.backCleared = true;
                backRow.setVisibility(View.VISIBLE);
                backImageHolder.setVisibility(View.VISIBLE);
                backImageHolder.setBackground(null);
                backImageHolder.setBackgroundColor(Color.TRANSPARENT);
                backImageView.setVisibility(View.VISIBLE);
                backRowError.setVisibility(View.GONE);
                this.backImageClicked = false;
                backHasError = false;
            }
            // With one side missing, the deposit cannot be submitted.
            okButton.setEnabled(false);
        }
    }

    /**
     * Listener Interface
     */
    public interface CheckDepositListener {

        /**
         * Called when registration loading has finished and the form, or its no-data view, is
         * shown.
         */
        void onDepositFlowFinished();

    }
}
