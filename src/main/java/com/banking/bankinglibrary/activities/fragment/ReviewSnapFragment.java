/*
 * Shows the captured front or back image of a check for review and decides where the user goes
 * next. onActivityCreated reads the check side and a processed flag from the host intent. For an
 * image already processed, it restores the stored bitmap and the error state. Otherwise it hands
 * the host intent to handleProcessedResult, which decodes and may downscale the image data, then
 * posts a message to ResultHandler to show the image and raise any processing errors through
 * handleError. Error state lives in static fields, so it carries from one instance of this screen
 * to the next. The buttons lead to useImage or retakePicture, and the error dialog can lead to
 * restartCapture.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.RemoteDepositBaseActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.support.ContextUtils;
import app.support.MiSnapUtils;
import app.support.RdcUtils;
import app.support.SessionTimeoutManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import property.RdcProperty;

import tracking.AnalyticsTracker;

/**
 * Extends an activity base class but is driven through fragment callbacks (onCreateView,
 * onActivityCreated, onAttach), and reaches its host through getHostIntent and finishHost.
 */
public class ReviewSnapFragment extends RemoteDepositBaseActivity {

    /**
     * The four static error fields are shared by every instance; onInitData and the recapture
     * branch of onActivityCreated reset them. checkError is true when the last handled result had
     * verify error codes, and useImage forwards it.
     */
    public static boolean checkError;
    /**
     * Warning text read from the intent and shown by showSoftErrors.
     */
    public static String softErrors;
    public static String serverErrors;
    /**
     * Preferred over serverErrors by showErrorMessage; it must be non-null whenever dialog 104 is
     * built, since the dialog reads its message.
     */
    public static VertifyHardErrors verifyErrors;
    /**
     * 1001 is the front side and 1002 the back, with 1001 as the default when the intent has no
     * side; the side also keys the stored bitmaps and bytes.
     */
    public int checkSide;
    /**
     * Replaced by the decode and the downscale in handleProcessedResult, and recycled by
     * onInitData and by the recapture path.
     */
    public Bitmap bitmap;
    public View reviewView;
    /**
     * showErrorMessage points these two fields at the alternate buttons, and setupImageViews
     * points them back at the primary ones.
     */
    public Button retakeButton;
    public Button useButton;
    public ImageView imageView;
    /**
     * Error codes from the processing result; a non-empty array makes ResultHandler open dialog
     * 104.
     */
    public String[] processErrors;
    /**
     * True when the host intent marks the image as already processed, so the stored image is shown
     * instead of processing new data.
     */
    public boolean imageProcessed;
    public boolean paused;
    // Marks an error dialog that is deferred until the fragment resumes
    private static final int PENDING_DIALOG = 1001;
    /**
     * -1 means nothing is waiting; pendingErrorCode keeps the last code given to handleError so
     * that onResume can replay it.
     */
    public int pendingAction = -1;
    public int pendingErrorCode = -1;
    public final ResultHandler handler = new ResultHandler();
    /**
     * Captured in onAttach and used to theme the error dialog.
     */
    public Activity attachedActivity;

    /**
     * Binds the review views to the current layout and sets texts by side; it has to run again
     * after each inflate, as onConfigurationChanged does.
     */
    public final void setupImageViews() {
        try {
            imageView = (ImageView) findViewFromAny(R.id.Img_reviewImage);

            // When no bitmap is stored for this side, the image view and the bitmap field keep
            // their previous state.
            Bitmap original = getBitmap(checkSide);
            if (original != null) {
                bitmap = original;
                imageView.setImageBitmap(bitmap);
            }

            retakeButton = (Button) findViewFromAny(R.id.Btn_retake);
            retakeButton.setOnClickListener(this);
            useButton = (Button) findViewFromAny(R.id.Btn_use);
            // For the back side, the label set in the switch below replaces this one.
            if (imageProcessed)
                useButton.setText(this.getResources().getString(R.string.Btn_keepThisPicture));
            useButton.setOnClickListener(this);

            TextView txtHeader = (TextView) findViewFromAny(R.id.Txt_reviewHeader);
            TextView txtText = (TextView) findViewFromAny(R.id.Txt_reviewText);

            switch (checkSide) {
                case 1001: // front side
                    AnalyticsTracker.trackState(IfsAppState.RDC_FRONT_PREVIEW);
                    // Small screens collapse the header and body into a single centered header.
                    if (Utils.isSmallScreen()) {
                        txtText.setVisibility(View.GONE);
                        txtHeader.setText(Utils.getStringOrNull(R.string.Txt_ReviewScreenFront));
                        txtHeader.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        txtHeader.setText(Utils.getStringOrNull(R.string.capture_title_front_check));
                        txtText.setText(Utils.getStringOrNull(R.string.Txt_ReviewScreenFront));
                    }
                    break;
                case 1002: // back side
                    AnalyticsTracker.trackState(IfsAppState.RDC_BACK_PREVIEW);
                    // The back side relabels both buttons, whether or not the image was processed.
                    this.retakeButton.setText(R.string.btn_noRetake);
                    this.useButton.setText(R.string.btn_signature);

                    if (Utils.isSmallScreen()) {
                        txtText.setVisibility(View.GONE);
                        txtHeader.setText(Utils.getStringOrNull(R.string.RDC_endorsement));
                        txtHeader.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else {
                        txtHeader.setText(Utils.getStringOrNull(R.string.capture_title_back_check));
                        txtText.setText(Utils.getStringOrNull(R.string.RDC_endorsement));
                    }

                    break;
                default:
                    break;
            }
        } catch (OutOfMemoryError e) {
            handleError(200);
        }
    }

    /**
     * A dialog is not shown while paused. The code is stored and the dialog is marked pending, and
     * onResume calls this method again with the same code.
     */
    public final void handleError(int errCode) {
        pendingErrorCode = errCode;
        if (paused) {
            pendingAction = PENDING_DIALOG;
        } else {
            showDialogWithCaller(errCode);
        }
    }

    /**
     * Shows inline the verify or server error that the dialog reported, and swaps in the alternate
     * retake and keep buttons.
     */
    public final void showErrorMessage() {
        final View messageView = findViewFromAny(R.id.messageLayout);
        if (verifyErrors == null && serverErrors == null) {
            messageView.setVisibility(View.GONE);
        } else {
            // When both fields are set, the verify error message wins.
            String message = verifyErrors != null ? verifyErrors.mStrUserErrorMessage : serverErrors;

            TextView txtHeader = (TextView) findViewFromAny(R.id.Txt_reviewHeader);
            TextView txtText = (TextView) findViewFromAny(R.id.Txt_reviewText);

            if (Utils.isSmallScreen()) {
                txtHeader.setVisibility(View.GONE);
            } else {
                txtHeader.setVisibility(View.VISIBLE);
                txtText.setVisibility(View.GONE);
            }

            // The warning panel is filled only when there is no server error; a server error only
            // hides the header texts and swaps the buttons.
            if (serverErrors == null) {
                messageView.setVisibility(View.VISIBLE);
                TextView messageText = (TextView) messageView.findViewById(R.id.Txt_warning);
                messageText.setText(message);
                TextView messageText2 = (TextView) messageView.findViewById(R.id.Txt_canRead);
                messageText2.setVisibility(View.GONE);
            }

            retakeButton.setVisibility(View.GONE);
            useButton.setVisibility(View.GONE);

            // Reassigns the button fields, so later calls such as showSoftErrors relabel the
            // alternate buttons; onClick accepts both sets of ids.
            retakeButton = (Button) findViewFromAny(R.id.Btn_retake_prime);
            useButton = (Button) findViewFromAny(R.id.Btn_use_second);

            retakeButton.setOnClickListener(this);
            retakeButton.setText(Utils.getStringOrNull(R.string.Btn_retakePicture));
            useButton.setOnClickListener(this);
            useButton.setText(Utils.getStringOrNull(R.string.Btn_keepThisPicture));

            retakeButton.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the outcome codes posted by handleProcessedResult. Since sendEmptyMessage queues
     * the message, this runs after the current callback returns.
     */
    public class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome first closes the loading dialog.
            removeDialog2(LOADING_DIALOG_ID);
            switch (msg.what) {
                // Code 100 means decoding failed or processing reported no specific error; it is
                // shown as error 200.
                case 100:
                    handleError(200);
                    break;
                case 1001: // front side
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                        RdcProperty prop = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
                        // Only the front side records its full bitmap bounds, for example 1200 by
                        // 600 gives Rect(0,0,1200,600); retakePicture later passes this rect when
                        // capturing the back.
                        prop.setCheckRect(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                        setBitmap(bitmap, msg.what);
                    }
                    break;
                case 1002: // back side
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                        setBitmap(bitmap, msg.what);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every code, including 1003 when no image data came back. Any codes are
            // resolved for the current side and raise dialog 104; checkError is set after
            // handleError, which may defer the dialog.
            if (processErrors != null && processErrors.length > 0) {
                verifyErrors = VertifyHardErrors.resolveErrors(processErrors, checkSide);
                handleError(104);
                checkError = true;
            } else {
                checkError = false;
                verifyErrors = null;
            }
        }
    }

    /**
     * Shows the soft warning while the keep and retake buttons stay enabled.
     */
    public final void showSoftErrors() {
        final View messageView = findViewFromAny(R.id.messageLayout);
        // With no warning, the panel is hidden but the keep label is still applied.
        if (softErrors == null) {
            useButton.setText(R.string.Btn_keepThisPicture);
            messageView.setVisibility(View.GONE);
        } else {

            TextView txtHeader = (TextView) findViewFromAny(R.id.Txt_reviewHeader);
            TextView txtText = (TextView) findViewFromAny(R.id.Txt_reviewText);

            if (Utils.isSmallScreen()) {
                txtHeader.setVisibility(View.GONE);
            } else {
                txtHeader.setVisibility(View.VISIBLE);
                txtText.setVisibility(View.GONE);
            }
            messageView.setVisibility(View.VISIBLE);

            TextView messageText = (TextView) messageView.findViewById(R.id.Txt_warning);
            messageText.setText(softErrors);

            useButton.setText(R.string.Btn_keepThisPicture);
            retakeButton.setText(R.string.Btn_retakePicture);
        }
    }

    /**
     * Accepts the reviewed image and returns to the deposit screen that the device supports,
     * passing along the side and the error state.
     */
    public final void useImage() {

        Intent intent;

        if (RdcUtils.isDeviceSupported()) {
            intent = new Intent(getActivity(), EnsentaModernUIDepositCheckActivity.class);
        } else {
            intent = new Intent(getActivity(), DepositCheckActivity.class);

        }

        // CLEAR_TOP returns to an existing deposit screen instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        intent.putExtra("KEY_CHECK_ERROR", ReviewSnapFragment.checkError);
        // Sends the negation of imageProcessed, so a screen that opened with freshly processed
        // data reports true.
        intent.putExtra("KEY_IMAGE_PROCESSED", !imageProcessed);
        intent.putExtra("KEY_VERTIFY_ERRORS", verifyErrors);
        startActivity(intent);
        // The review host is closed once the deposit screen has been started.
        finishHost();
    }

    /**
     * Drops stored bitmaps and static error texts before the screen is built; checkError is left
     * unchanged here.
     */
    @Override
    public void onInitData() {
        super.onInitData();
        clearBitmaps();
        ReviewSnapFragment.softErrors = null;
        ReviewSnapFragment.verifyErrors = null;
        ReviewSnapFragment.serverErrors = null;

        // recycle is called without a null check on the field afterwards, so the recycled bitmap
        // stays referenced.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A session timeout result skips all setup and leaves through the back handler.
        if (getHostIntent().hasExtra("KEY_RESULT_SESSIONTIMEOUT")) {
            onBackPressed2();
        } else {

            checkSide = getHostIntent().getIntExtra("KEY_CHECK_SIDE", 1001);

            imageProcessed = getHostIntent().getBooleanExtra("KEY_IMAGE_PROCESSED", false);

            reviewView = LayoutInflater.from(getAppContext()).inflate(R.layout.review_check_layout, null);
            ((LinearLayout) fragmentView).addView(reviewView);

            // The additional image bytes are stored for the opposite side: with the front under
            // review they become pending back data, otherwise pending front data.
            byte[] tempSignatureImage = getHostIntent().getByteArrayExtra("KEY_ADDITIONAL_IMAGE_DATA");

            if (tempSignatureImage != null) {

                if (checkSide == 1001) {
                    setPendingBackData(tempSignatureImage);
                } else {
                    setPendingFrontData(tempSignatureImage);
                }
            }

            setupImageViews();
            // Processed images restore state from the intent. Coming back from this review screen
            // (KEY_FROM_REVIEW) keeps the static error fields as they are.
            if (imageProcessed) {

                if (!getHostIntent().getBooleanExtra("KEY_FROM_REVIEW", false)) {
                    checkError = getHostIntent().getBooleanExtra("KEY_CHECK_ERROR", false);
                    verifyErrors = (VertifyHardErrors) getHostIntent().getSerializableExtra("KEY_VERTIFY_ERRORS");
                    serverErrors = getHostIntent().getStringExtra("KEY_SERVER_ERRORS");
                    softErrors = getHostIntent().getStringExtra("KEY_SOFT_ERRORS");
                }

                // Loads the bitmap again after the intent fields are read; setupImageViews already
                // did this once for the layout.
                Bitmap original = getBitmap(checkSide);
                if (original != null) {
                    bitmap = original;
                    imageView.setImageBitmap(bitmap);
                }

                if (softErrors != null) {
                    showSoftErrors();
                }

                // showErrorMessage runs after showSoftErrors, so when both apply, its panel
                // contents and alternate buttons take over.
                if (verifyErrors != null || serverErrors != null) {
                    showErrorMessage();
                }
            } else {

                // Clear the old capture images before the recapture
                imageView.setImageBitmap(null);
                // The recapture path discards the old image and bytes for this side, so that
                // handleProcessedResult fills them from the new result.
                clearBitmap(checkSide);
                softErrors = null;
                serverErrors = null;
                ReviewSnapFragment.checkError = false;

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                    clearBytes(checkSide);
                }
                // The host intent itself carries the capture result fields that
                // handleProcessedResult reads.
                handleProcessedResult(getHostIntent());
            }

            // Runs on every non-timeout path, after either branch.
            MiSnapUtils.restoreSettings(getHostIntent());

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = this.getActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Btn_use_second || id == R.id.Btn_use) {
            useImage();
        } else if (id == R.id.Btn_retake_prime || id == R.id.Btn_retake) {
            retakePicture();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((LinearLayout) fragmentView).removeAllViews();
        reviewView = LayoutInflater.from(getAppContext()).inflate(R.layout.review_check_layout, null);
        ((LinearLayout) fragmentView).addView(reviewView);
        setupImageViews();
        if (softErrors != null) {
            showSoftErrors();
        }

        if (verifyErrors != null || serverErrors != null) {
            showErrorMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Creates the container that onActivityCreated and onConfigurationChanged fill with the
        // review layout.
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.review_check_main_layout, null);
        return fragmentView;
    }

    @Override
    public void onPause() {
        // Set before the base pause so that errors raised from here on are deferred.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Replays a dialog that handleError deferred while paused, resetting the marker first so
        // the replay shows the dialog instead of deferring again.
        if (pendingAction == PENDING_DIALOG) {
            pendingAction = -1;
            handleError(pendingErrorCode);
        }
    }

    @Override
    public Dialog createDialogFor(int id) {
        switch (id) {
            case 104 :
                return new AlertDialog.Builder(ContextUtils.themedContext(attachedActivity))
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Error))
                    .setIcon(R.drawable.icon_dialog_alert_holo_light)
                    .setCancelable(false)
                    .setMessage(verifyErrors.mStrUserErrorMessage)
                    .setPositiveButton(R.string.View_image, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            showErrorMessage();
                        }
                    })
                    .setNegativeButton(R.string.Clear_image, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissDialog();
                            restartCapture();
                        }
                    })
                    .create();
            default :
                return super.createDialogFor(id);
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showErrorMessage(R.string.mfa_alert_message_keep_going,
                R.string.mfa_alert_title_keep_going);
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /**
     * Sends the user back to the deposit screen with the stored image and bytes for this side
     * cleared; unlike useImage, it leaves the host open.
     */
    public final void restartCapture() {

        Intent intent;

        if (RdcUtils.isDeviceSupported()) {
            // Launch modern UI with Ensenta
            intent = new Intent(getActivity(), EnsentaModernUIDepositCheckActivity.class);
        } else {
            intent = new Intent(getActivity(), DepositCheckActivity.class);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        clearBitmap(checkSide);
        clearBytes(checkSide);
        startActivity(intent);
    }

    /**
     * Opens a capture screen for the same side and waits for result 10003, then closes the host.
     */
    public final void retakePicture() {
        final RDCConfiguration rdcConfig = FeatureConfigLookup
            .getFeatureConfig(RDCConfiguration.class);
        // When isFrontPromptShown is true, the capture uses CameraActivity; otherwise it uses
        // MiSnapActivity, which also gets the size settings below.
        Class<?> activityClass = (isFrontPromptShown()) ? CameraActivity.class
            : MiSnapActivity.class;
        Intent intent = new Intent(getAppContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("KEY_CHECK_SIDE", checkSide);
        intent.putExtra("KEY_FROM_REVIEW", true);
        intent.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimeoutManager.getInstance()
            .getElapsed());
        intent.putExtra("KEY_IS_VERTIFY", isFrontPromptShown());

        intent.putExtra("KEY_ENDORSEMENT_MESSAGE", rdcConfig
            .getEndorsementInstructions().getString());

        // The back capture receives the front check bounds as {left, top, right, bottom}, which
        // relies on the rect recorded when the front image was handled.
        if (checkSide == 1002) {
            RdcProperty prop = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            Rect rect = prop.getCheckRect();
            int[] rectArray = new int[] {rect.left, rect.top, rect.right, rect.bottom};
            intent.putExtra("KEY_RECT_CHECK", rectArray);
        }
        // The size settings are added only when registration data exists; fillCaptureIntent may
        // then return a replacement intent, which is the one started.
        if (!isFrontPromptShown()) {
            RDCRegistrationDataContainer data = (RDCRegistrationDataContainer) AppSession.getInstance()
                .getDataContainer(RDCRegistrationDataContainer.class.getName());
            if (data != null) {
                intent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY",
                    data.getCompressionQuality());
                intent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH",
                    Integer.valueOf(data.getImageMaxPixelWidth()));
                intent.putExtra("KEY_ENSENTA_IMAGE_FORMAT",
                    data.getImageFormat());
            }
            intent = MiSnapUtils.fillCaptureIntent(getActivity(), intent, checkSide);
        }

        startActivityForResult(intent, 10003);
        finishHost();

    }

    /**
     * Turns a capture result into a ResultHandler message. An explicit error code wins. Otherwise,
     * only results whose action is KEY_PROCESS_IMAGE are handled; any other action posts nothing.
     */
    public void handleProcessedResult(Intent result) {
        if (result.hasExtra("KEY_IMAGE_PROCESS_ERROR")) {
            // The error extra value is sent as the message code; 100 is used only if the extra
            // cannot be read as an int.
            handler.sendEmptyMessage(result.getIntExtra("KEY_IMAGE_PROCESS_ERROR", 100));
        } else if (result.getAction() != null
            && result.getAction().equalsIgnoreCase("KEY_PROCESS_IMAGE")) {
            byte[] data = result.getByteArrayExtra("KEY_IMAGE_DATA");
            if (data != null) {
                // Error codes may come along with valid image data; the image is still shown, and
                // the handler then raises dialog 104.
                if (result.hasExtra("KEY_PROCESS_VERTIFY_ERROR")) {
                    processErrors = result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
                }
                // Loads the user error texts on first use, so that resolveErrors in the handler
                // has messages to give.
                if (VertifyHardErrors.AboveMaxSize.mStrUserErrorMessage == null) {
                    VertifyHardErrors.loadUserErrorMessages(getAppContext());
                }

                // Purgeable, shareable decode options let the system reclaim the decoded pixel
                // memory.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPurgeable = true;
                options.inInputShareable = true;
                // The decode gives a null bitmap for unreadable data, which is reported as a
                // processing failure.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap == null) {
                    handler.sendEmptyMessage(100);
                    return;
                }
                Utils.logDebug("byte1", "   " + data.length);
                // Only the path where isFrontPromptShown is false downscales and stores the bytes;
                // the other path posts the side without calling setBytes.
                if (!isFrontPromptShown()) {
                    RDCRegistrationDataContainer rdcRegistrationDataContainer = (RDCRegistrationDataContainer) AppSession.getInstance()
                        .getDataContainer(RDCRegistrationDataContainer.class.getName());
                    if (rdcRegistrationDataContainer != null
                        && rdcRegistrationDataContainer.getImageMaxPixelWidth() != null) {
                        try {
                            int imagePixelWidth = Integer.valueOf(rdcRegistrationDataContainer
                                .getImageMaxPixelWidth());
                            // Scales only when a positive limit exists and either edge exceeds it.
                            // The longer edge becomes the limit and the other keeps the aspect
                            // ratio, for example 3000 by 1500 with a limit of 1200 becomes 1200 by
                            // 600.
                            if (imagePixelWidth > 0
                                && (bitmap.getWidth() > imagePixelWidth || bitmap.getHeight() > imagePixelWidth)) {
                                int org_width = bitmap.getWidth();
                                int org_height = bitmap.getHeight();
                                int scaledWidth = 0;
                                int scaledHeight = 0;
                                // Portrait images scale by height instead, for example 1000 by
                                // 2000 with a limit of 800 becomes 400 by 800.
                                if (org_width > org_height) {
                                    scaledWidth = imagePixelWidth;
                                    scaledHeight = (org_height * scaledWidth) / org_width;
                                } else {
                                    scaledHeight = imagePixelWidth;
                                    scaledWidth = (org_width * scaledHeight) / org_height;
                                }
                                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Re-encodes at quality 100 as PNG when the registered format is
                                // PNG, and as JPEG for any other format.
                                if (rdcRegistrationDataContainer.getImageFormat().equalsIgnoreCase("PNG")) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                } else {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                }
                                // The stored bytes become the downscaled encoding; images within
                                // the limit keep their original bytes.
                                data = stream.toByteArray();
                                stream.close();
                            }
                        } catch (NumberFormatException e) {
                            // An unparsable width limit leaves the original bytes unscaled.
                            Utils.logDebug("ReviewSnapFragment", "Number format exception: " + e.getMessage());
                        } catch (IOException e) {
                            Utils.logDebug("ReviewSnapFragment", "IO exception: " + e.getMessage());
                        }
                    }
                    setBytes(data, checkSide);
                }
                // The side comes from the result, defaulting to 1001, and selects how the handler
                // displays and records the bitmap.
                handler.sendEmptyMessage(result.getIntExtra("KEY_CHECK_SIDE", 1001));
            } else {
                if (result.hasExtra("KEY_PROCESS_VERTIFY_ERROR")) {
                    processErrors = result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR");
                } else {
                    // No image data and no codes becomes a single General error. Code 1003 only
                    // closes the loading dialog in the handler's switch, after which the error
                    // check raises dialog 104.
                    processErrors = new String[] {"General"};
                }
                handler.sendEmptyMessage(1003);
            }
        }
    }
}
