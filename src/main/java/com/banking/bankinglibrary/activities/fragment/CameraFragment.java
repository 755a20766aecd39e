/*
 * Runs the screen that captures one side of a check (1001 is treated as the front and 1002 as the
 * back) over a live CameraPreview. onCreate and onActivityCreated read the host intent's extras,
 * and initViews then wires up the toolbar, flash and mode controls and starts CameraLoadTask. Once
 * the RDC configuration is available, that task adds a CameraViewOverlay on top of the preview.
 * The preview and overlay call back into onCapture, onCornersDetected and onPictureTaken. The
 * picture goes either to AlvetecImageProcessingActivity through the static capturedImage, or is
 * compressed into an extra for ReviewSnapActivity. Flash and camera modes are stored in
 * SharedPrefsHelper so that later captures start with the same settings.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.activities.AlvetecImageProcessingActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.BackOfCheckDialogFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MisnapTutorialDialogFragment;
import com.banking.bankinglibrary.components.CameraPreview;
import com.banking.bankinglibrary.components.CameraViewOverlay;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.RemoteDepositBaseActivity;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.Utils;

import app.support.RdcUtils;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import property.RdcProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CameraFragment extends RemoteDepositBaseActivity implements CameraPreview.PreviewListener, CameraViewOverlay.OnCaptureListener {
    /**
     * Picks the capture path in onPictureTaken. It is refreshed from the "KEY_IS_VERTIFY" extra in
     * onCreate, onPictureTaken and onNewIntent2, and defaults to true whenever the extra is
     * absent.
     */
    public static boolean isVertify = false;
    /**
     * Static so the next activity can read the picture without passing it through the intent; it
     * is overwritten on each Alvetec capture.
     */
    public static byte[] capturedImage = null;
    /**
     * Shared singleton timer. onActivityCreated restores its elapsed time from the host intent and
     * records the moment this screen paused it.
     */
    public final SessionTimeoutManager captureTimer = SessionTimeoutManager.getInstance();
    public CameraPreview cameraPreview;
    public SwitchCompat cameraModeSwitch;
    public TextView checkSideHeader;
    public TextView checkBackDepositText;
    public View checkBackHint;
    public ImageButton flashButton;
    public View topToolbar;
    public ImageButton infoButton;
    /**
     * Holds 0 for off, 1 for auto and 2 for on, as mapped by setFlashMode. It is loaded from the
     * "RDC_flash_mode" preference and reapplied in onResume.
     */
    public int flashMode = 0;
    /**
     * True when the screen was opened from the review screen, in which case onBackPressed2 returns
     * there.
     */
    public boolean fromReview;
    // Side of the check being captured right now.
    public int checkSide;
    public String endorsementMessage;
    public ImageView ghostImage;
    /**
     * Gates the back key in handleKeyEvent. It is set in onResume and onNewIntent2.
     */
    public boolean isResumed = true;
    /**
     * Set in onPause so that onResume restarts the preview only after a real pause. It is also
     * saved in onSaveInstanceState.
     */
    public boolean isPaused = false;
    /**
     * Stays null until CameraLoadTask.onPostExecute creates it, so every use before then must
     * tolerate null.
     */
    public CameraViewOverlay cameraViewOverlay;
    public final View.OnClickListener flashClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cycleFlashMode();
        }
    };
    /**
     * Shows the tutorial for the current side over the preview. When the dialog is dismissed, the
     * ghost image is restored and the preview resumes.
     */
    public final View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch is checked for mode 0 and unchecked for mode 1. The same mapping appears
            // in the mode listener, onPreviewReady and CameraLoadTask.
            final int cameraMode = !cameraModeSwitch.isChecked() ? 1 : 0;
            setGhostVisibility(checkSide, cameraMode);
            // Side 1001 gets the tutorial dialog for the current mode. Any other side gets the
            // back-of-check dialog showing the endorsement text from getCheckHeaderTextDefault.
            if (checkSide == 1001) {
                MisnapTutorialDialogFragment.newInstance(cameraMode, new MisnapTutorialDialogFragment.FrontDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateGhostImage(checkSide, cameraMode);
                        cameraPreview.resumePreview(true);
                    }
                }).showDialog(getActivity().getSupportFragmentManager());
            } else {
                BackOfCheckDialogFragment.newInstanceWithListener(getCheckHeaderTextDefault(), new BackOfCheckDialogFragment.BackDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateGhostImage(checkSide, cameraMode);
                        cameraPreview.resumePreview(true);
                    }
                }).showDialog(getActivity().getSupportFragmentManager());
            }
        }
    };
    /**
     * Persists the new mode, pushes it to the overlay if the overlay exists yet, and swaps the
     * ghost image. initViews attaches this listener only after setting the switch's initial state.
     */
    public final CompoundButton.OnCheckedChangeListener cameraModeChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final int cameraMode = !isChecked ? 1 : 0;
            SharedPrefsHelper.putInt("rdc_camera_mode", cameraMode);
            if (cameraViewOverlay != null) {
                cameraViewOverlay.setCameraMode(cameraMode);
            }
            updateGhostImage(checkSide, cameraMode);
        }
    };

    public static byte[] getCapturedImage() {
        return capturedImage;
    }

    public static void setCapturedImage(byte[] capturedImage) {
        CameraFragment.capturedImage = capturedImage;
    }

    /**
     * Hides the ghost only in mode 1 and otherwise leaves its visibility unchanged. The side
     * argument does not affect the result.
     */
    public final void setGhostVisibility(int checkSide, int mode) {
        if (mode == 1) {
            ghostImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets result code 10004 on the host. If the screen came from review, it reopens review with
     * the session-timeout extra before finishing.
     */
    @Override
    public void onBackPressed2() {
        requireActivity().setResult(10004);
        if (fromReview) {
            openReviewSnap(true);
        }
        finishHost();

    }


    /**
     * For the back side, shows the hint panel with the endorsement text; for any other side, hides
     * it. The mode argument does not affect the result.
     */
    public final void updateCheckBackHint(int side, int mode) {
        if (side == 1002) {
            String backHintText = getCheckHeaderTextDefault();
            checkBackHint.setVisibility(View.VISIBLE);
            checkBackDepositText.setText(backHintText);
        } else {
            checkBackHint.setVisibility(View.GONE);
        }

    }
    /**
     * Uses the caller's endorsement message when it is non-empty. When it is null or empty, it
     * builds the default by formatting the region header string into the mobile-deposit-only text.
     */
    public final String getCheckHeaderTextDefault() {
        if (TextUtils.isEmpty(endorsementMessage)) {
            String regionText = Utils.getStringOrNull(R.string.IFF_Header_Text);
            return Utils.getFormattedString(R.string.print_mobile_deposit_only, regionText);
        } else {
            return endorsementMessage;
        }
    }

    /**
     * Any side other than 1002 gets the front title. The content description is set to the same
     * text so screen readers announce the title.
     */
    public final void setCheckTitle(TextView titleTextView, int side) {
        final String text;
        if (side == 1002) {
            text = Utils.getStringOrNull(R.string.capture_title_back_check);
        } else {
            text = Utils.getStringOrNull(R.string.capture_title_front_check);
        }

        titleTextView.setText(text);
        titleTextView.setContentDescription(text);
    }

    /**
     * Converts the stored integer to the camera's mode string, treating any value other than 1 or
     * 2 as off. The button and preference change only when the preview accepts the mode.
     */
    public final void updateFlashButton(int flashMode) {
        int imageDrawableId = com.banking.bankinglibrary.R.drawable.icon_flash_off;
        String flash = "off";
        switch (flashMode) {
            case 1:
                flash = "auto";
                imageDrawableId = com.banking.bankinglibrary.R.drawable.icon_flash_automatic;
                break;
            case 2:
                flash = "on";
                imageDrawableId = com.banking.bankinglibrary.R.drawable.icon_flash_on;
                break;

            default:
                break;
        }
        if (cameraPreview.applyFlashMode(flash)) {
            setFlashMode(flash, imageDrawableId);
        }
    }

    /**
     * Updates the icon, the accessibility text and the stored integer together. Any non-empty
     * string other than "off" or "auto" is stored as 2, and an empty string changes nothing.
     */
    public final void setFlashMode(String flash, int imageDrawableId) {
        if (!TextUtils.isEmpty(flash)) {
            flashButton.setImageDrawable(ContextCompat.getDrawable(context, imageDrawableId));
            flashButton.setContentDescription(getFlashModeDescription(flash));
            if (flash.equals("off")) {
                flashMode = 0;
            } else if (flash.equals("auto")) {
                flashMode = 1;
            } else {
                flashMode = 2;
            }
            SharedPrefsHelper.putInt("RDC_flash_mode", flashMode);
        }
    }

    /**
     * Return the content description for the camera flash mode.
     *
     * @param flashMode the mode to get the description for.
     * @return the description.
     */
    public final String getFlashModeDescription(String flashMode) {
        if ("off".equals(flashMode)) {
            return Utils.getStringOrNull(R.string.rdc_flash_mode_off);
        } else if ("on".equals(flashMode)) {
            return Utils.getStringOrNull(R.string.rdc_flash_mode_on);
        } else if ("auto".equals(flashMode)) {
            return Utils.getStringOrNull(R.string.rdc_flash_mode_auto);
        }
        // Unknown mode strings produce an empty description rather than null.
        return "";
    }

    // Flash mode cycles: off, auto, on.
    public final void cycleFlashMode() {
        // Each array lists the next mode first, then the one after it, and ends with the current
        // mode. If the next mode is unsupported, the next supported one is chosen; for example,
        // from off without auto support it tries on. If no mode is supported, nothing changes.
        String[] flashModes;
        int[] imageDrawables;
        switch (flashMode) {
            case 0:
                flashModes = new String[]{"auto", "on", "off"};
                imageDrawables = new int[]{com.banking.bankinglibrary.R.drawable.icon_flash_automatic, com.banking.bankinglibrary.R.drawable.icon_flash_on, com.banking.bankinglibrary.R.drawable.icon_flash_off};
                break;
            case 2:
                flashModes = new String[]{"off", "auto", "on"};
                imageDrawables = new int[]{com.banking.bankinglibrary.R.drawable.icon_flash_off, com.banking.bankinglibrary.R.drawable.icon_flash_automatic, com.banking.bankinglibrary.R.drawable.icon_flash_on};
                break;
            case 1:
                flashModes = new String[]{"on", "off", "auto"};
                imageDrawables = new int[]{com.banking.bankinglibrary.R.drawable.icon_flash_on, com.banking.bankinglibrary.R.drawable.icon_flash_off, com.banking.bankinglibrary.R.drawable.icon_flash_automatic};
                break;
            // A stored flash value outside 0 to 2 yields empty arrays, so tapping the button does
            // nothing.
            default:
                flashModes = new String[]{};
                imageDrawables = new int[]{};
                break;
        }
        // Stops at the first mode the preview accepts, so only that mode's icon and value are
        // stored.
        for (int i = 0; i < flashModes.length; i++) {
            if (cameraPreview.applyFlashMode(flashModes[i])) {
                setFlashMode(flashModes[i], imageDrawables[i]);
                return;
            }
        }
    }

    /**
     * Must run after checkSide and endorsementMessage are set, because the title, ghost image and
     * back hint all depend on them. onActivityCreated guarantees this order.
     */
    public final void initViews() {

        final FragmentActivity activity = getActivity();
        topToolbar = findViewFromAny(R.id.rdc_top_toolbar);
        flashButton = (ImageButton) findViewFromAny(R.id.flash_button);
        infoButton = (ImageButton) findViewFromAny(R.id.rdc_info_button);
        checkSideHeader = (TextView) findViewFromAny(R.id.rdc_check_side_header);
        checkBackHint = findViewFromAny(R.id.check_back_hint);
        checkBackDepositText = (TextView) findViewFromAny(R.id.check_back_deposit_text);
        ghostImage = (ImageView) findViewFromAny(R.id.camera_ghost_image);
        setCheckTitle(checkSideHeader, checkSide);
        cameraModeSwitch = (SwitchCompat) findViewFromAny(R.id.rdc_camera_mode);

        // Set camera mode to preference value.
        final int cameraMode = SharedPrefsHelper.getInt("rdc_camera_mode");
        // The switch state is set before its listener is attached, so restoring the saved mode
        // does not rewrite the preference or call the not-yet-created overlay.
        cameraModeSwitch.setChecked(cameraMode == 0);
        cameraModeSwitch.setOnCheckedChangeListener(cameraModeChangeListener);
        updateGhostImage(checkSide, cameraMode);
        updateCheckBackHint(checkSide, cameraMode);

        // If the preview view cannot be obtained, an error dialog is shown. The method then
        // returns without attaching the flash and info listeners or starting CameraLoadTask.
        try {
            cameraPreview = (CameraPreview) findViewFromAny(R.id.camera_preview);
        } catch (Exception e) {
            showError(Utils.getStringOrNull(R.string.unabletoloadcam));
            return;
        }
        // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout does not
        // shift.
        if (!cameraPreview.hasFlash()) {
            flashButton.setVisibility(View.INVISIBLE);
        }

        cameraPreview.setOnPreviewListener(this);

        flashButton.setOnClickListener(flashClickListener);
        infoButton.setOnClickListener(infoClickListener);
        // Started last, because onPostExecute reads cameraPreview's layout parameters, the switch
        // and the toolbar views assigned above.
        new CameraLoadTask(activity).execute();
    }
    /**
     * In mode 1, shows the outline image for the front (side 1001) or the back (any other side);
     * in mode 0, hides it.
     */
    public final void updateGhostImage(int side, int mode) {
        if (mode == 1) {
            if (side == 1001) {
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_front, null));
            } else {
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.alvetec_ghost_check_back, null));
            }
            ghostImage.setVisibility(View.VISIBLE);
        } else {
            ghostImage.setVisibility(View.GONE);
        }
    }
    /**
     * Sends the current side back to review, marked as not processed and as coming from review.
     * The session-timeout extra is added only when the argument is true.
     */
    public final void openReviewSnap(boolean sessionTimeout) {
        Intent reviewSnapIntent = new Intent(getAppContext(), ReviewSnapActivity.class);
        reviewSnapIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        reviewSnapIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        reviewSnapIntent.putExtra("KEY_FROM_REVIEW", true);
        if (sessionTimeout) {
            reviewSnapIntent.putExtra("KEY_RESULT_SESSIONTIMEOUT", true);
        }
        startActivity(reviewSnapIntent);
    }

    public void showError(String msg) {
        showErrorDialog(msg, R.string.AlertTitle_Error);
    }

    /**
     * Starts the next screen with the captured data and finishes the host, so the camera is not
     * left on the back stack.
     */
    @Override
    public void onPictureTaken(byte[] imageData) {
        Intent intent;

        clearBitmap(checkSide);

        final Intent callingIntent = getHostIntent();
        // The flag defaults to true, so callers that omit it go through the Alvetec processing
        // path.
        isVertify = callingIntent.getBooleanExtra("KEY_IS_VERTIFY", true);
        if (isVertify) {
            setCapturedImage(imageData);
            Utils.logDebug("Length", " Length" + imageData.length);
            intent = new Intent(context, AlvetecImageProcessingActivity.class);
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_ENDORSEMENT_MESSAGE", endorsementMessage);
            // Only the back side forwards the "KEY_RECT_CHECK" int array from the calling intent
            // to the processing screen.
            if (checkSide == 1002) {
                intent.putExtra("KEY_RECT_CHECK", callingIntent.getIntArrayExtra("KEY_RECT_CHECK"));
            }
        } else {
            intent = new Intent(context, ReviewSnapActivity.class);
            // get sdk quality and convert to int
            int compressionQuality;
            String imageFormat;
            // The bitmap to send is either the original bitmap or an altered
            // copy of it.
            Bitmap processedBitmap = null;
            try {
                System.gc();
                // make a bitmap
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                imageData = null;
                processedBitmap = bitmap;
                // For the back side, the picture is re-created at the same size with no matrix;
                // the front side reuses the decoded bitmap.
                if (checkSide == 1002) {
                    processedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);
                }
                // Quality arrives as a fraction string and is scaled to the 0 to 100 range that
                // Bitmap.compress uses; for example, "0.8" becomes 80. The format string decides
                // PNG when it equals "PNG" in any case; anything else produces JPEG.
                compressionQuality = (int) (Float.parseFloat(callingIntent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY")) * 100);
                imageFormat = callingIntent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");
                // Compress the image based on the configured format.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if (imageFormat.equalsIgnoreCase("PNG")) {
                    processedBitmap.compress(Bitmap.CompressFormat.PNG, compressionQuality, stream);
                } else {
                    processedBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, stream);
                }
                // Grab the image
                imageData = stream.toByteArray();
                stream.close();
                processedBitmap.recycle();
            } catch (OutOfMemoryError er) {
                Utils.logDebug("OutOfMemoryError", "OutOfMemoryError");
                intent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            } catch (IOException e) {
                Utils.logDebug("IOException", "IOException");
            }
            // These extras are added on both the success and failure paths, so review always
            // learns the side.
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            intent.putExtra("KEY_IMAGE_PROCESSED", false);
            intent.putExtra("KEY_IMAGE_DATA", imageData);
            intent.setAction("KEY_PROCESS_IMAGE");
        }
        startActivity(intent);
        finishHost();
    }

    /**
     * Reads the host intent before initViews, since the views depend on the side and the
     * endorsement text. The flash mode is loaded here so that onResume can apply it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Intent callingIntent = getHostIntent();
        fromReview = callingIntent.getBooleanExtra("KEY_FROM_REVIEW", false);
        endorsementMessage = callingIntent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        checkSide = callingIntent.getIntExtra("KEY_CHECK_SIDE", 1001);
        // Only restores the timer's elapsed time when the caller supplied it, so a fresh start
        // keeps the timer's own value.
        if (callingIntent.hasExtra("KEY_TIMER_TIME_LAPSED")) {
            captureTimer.setElapsed(callingIntent.getLongExtra("KEY_TIMER_TIME_LAPSED", 0));
        }
        BaseBankingFragment.setSessionFlag(true);
        captureTimer.setPausedAt(System.currentTimeMillis());
        flashMode = SharedPrefsHelper.getInt("RDC_flash_mode");
        initViews();
    }

    /**
     * The keep-screen-on and fullscreen flags are applied to the host window before
     * super.onCreate. The capture path flag is also passed to CameraPreview's static setter so the
     * preview follows the same path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        getHostWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getHostWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        final Intent callingIntent = getHostIntent();
        isVertify = callingIntent.getBooleanExtra("KEY_IS_VERTIFY", true);
        CameraPreview.setIsVertify(isVertify);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragmentView = inflateWithFactory(inflater).inflate(R.layout.camera_view, container, false);
    }

    /**
     * Stops the preview and unregisters from the shared cache, then marks the pause so onResume
     * knows to restart the preview.
     */
    @Override
    public void onPause() {
        super.onPause();

        Utils.getSharedCache().unregister(this);
        if (cameraPreview != null) {
            cameraPreview.stopPreview();
        }

        isPaused = true;
    }

    /**
     * Restarts the preview only after an earlier pause, because the first start is handled
     * elsewhere. It then reapplies the stored flash mode, which updates the button only if the
     * preview accepts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.getSharedCache().register(this);

        isResumed = true;
        if (isPaused) {
            cameraPreview.resumePreview(true);
        }
        updateFlashButton(flashMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KeyIsPaused", isPaused);
    }

    @Override
    public void onPreviewReady() {
        // A two-second delay lets the preview settle before the overlay accepts touches. If the
        // overlay does not exist by then, nothing is changed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cameraViewOverlay == null) {
                    return;
                }
                cameraViewOverlay.setEnableTouch();
                // Keeps the overlay's mode in line with the switch, in case the user toggled the
                // switch before the delay ended.
                cameraViewOverlay.setCameraMode(!cameraModeSwitch.isChecked() ? 1 : 0);
            }
        }, 2000);
    }

    /**
     * Called by the overlay on touch. It converts the touch, or a default point when there is no
     * event, into a focus area for the preview.
     */
    @Override
    public void onCapture(MotionEvent event) {
        int viewWidth = cameraPreview.getWidth();
        int viewHeight = cameraPreview.getHeight();
        Point touchPoint;
        if (event != null) {
            touchPoint = new Point((int) event.getX(), (int) event.getY());
        } else {
            // Without an event, the focus point is 80% across and halfway down; in a 1000 by 800
            // view, that is point (800, 400).
            touchPoint = new Point((int) (viewWidth * 0.80), viewHeight / 2);
        }
        Rect touchRect = computeFocusRect(touchPoint.x, touchPoint.y, viewWidth, viewHeight);
        cameraPreview.focusOnArea(touchRect);
    }

    /**
     * Maps view pixels onto the camera's -1000 to 1000 area grid and returns a 200 by 200 square
     * whose top-left corner is at the touch point. For example, a touch at (540, 960) in a 1080 by
     * 1920 view gives the square (0, 0, 200, 200).
     */
    public final Rect computeFocusRect(int eventX, int eventY, int viewWidth, int viewHeight) {

        int touchSizeX = 200;
        int touchSizeY = 200;

        int left = Float.valueOf((float) eventX / viewWidth * 2000 - 1000).intValue();
        int top = Float.valueOf((float) eventY / viewHeight * 2000 - 1000).intValue();

        // The clamps keep the whole square inside the grid. A touch at the right edge would give
        // left = 1000, which is clamped to 800 so that the right edge lands at 1000.
        left = Math.max(left, -1000);
        left = Math.min(left, 1000 - touchSizeX);
        top = Math.max(top, -1000);
        top = Math.min(top, 1000 - touchSizeY);

        return new Rect(left, top, left + touchSizeX, top + touchSizeY);
    }

    /**
     * False until CameraLoadTask has created the overlay.
     */
    public boolean isOverlayActive() {
        return cameraViewOverlay != null && cameraViewOverlay.isActive();
    }

    /**
     * The camera key is consumed without taking a picture. The back key is also consumed, and it
     * finishes the host only while isResumed is true. All other keys go to the base class.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (isResumed) {
                finishHost();
            }
            return true;
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }

    /**
     * A reused host refreshes the capture path flag from the new intent. The flag defaults to
     * true, as in onCreate.
     */
    @Override
    public void onNewIntent2(Intent intent) {
        super.onNewIntent2(intent);
        isResumed = true;
        isVertify = intent.getBooleanExtra("KEY_IS_VERTIFY", true);
    }

    /**
     * Copies the detected corners into the overlay's points A to D (top-left, top-right,
     * bottom-right, bottom-left) and redraws, but only when at least one coordinate changed, which
     * avoids redraws on repeated identical results.
     */
    @Override
    public void onCornersDetected(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        try {
            if ((this.cameraViewOverlay.detectedPointA.x != topLeft.x) || (this.cameraViewOverlay.detectedPointA.y != topLeft.y) || (this.cameraViewOverlay.detectedPointC.x != bottomRight.x) || (this.cameraViewOverlay.detectedPointC.y != bottomRight.y) || (this.cameraViewOverlay.detectedPointB.x != topRight.x) || (this.cameraViewOverlay.detectedPointB.y != topRight.y) || (this.cameraViewOverlay.detectedPointD.x != bottomLeft.x) || (this.cameraViewOverlay.detectedPointD.y != bottomLeft.y)) {
                this.cameraViewOverlay.detectedPointA.x = topLeft.x;
                this.cameraViewOverlay.detectedPointA.y = topLeft.y;
                this.cameraViewOverlay.detectedPointB.x = topRight.x;
                this.cameraViewOverlay.detectedPointB.y = topRight.y;
                this.cameraViewOverlay.detectedPointC.x = bottomRight.x;
                this.cameraViewOverlay.detectedPointC.y = bottomRight.y;
                this.cameraViewOverlay.detectedPointD.x = bottomLeft.x;
                this.cameraViewOverlay.detectedPointD.y = bottomLeft.y;
                this.cameraViewOverlay.invalidate();
            }
        } catch (Exception ex) {
            // Errors are logged and ignored. This includes corners that arrive before the overlay
            // exists, so detection never stops the preview.
            Utils.logDebug("SetCorners", "error setting corners ");
        }
    }

    /**
     * Defers building the overlay until the RDC configuration has loaded. The waiting happens off
     * the main thread, and the views are touched in onPostExecute.
     */
    public class CameraLoadTask extends AsyncTask<Void, Void, Void> {
        public Context context;

        public CameraLoadTask(Context context) {
            this.context = context;
        }

        // Waits until the RDC properties are available.
        @Override
        public Void doInBackground(Void... params) {
            RdcProperty rdcSdkProperties = (RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
            // Polls every 100 ms with no time limit, so the overlay appears only once getConfig
            // returns non-null.
            while (rdcSdkProperties.getConfig() == null) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            final int cameraMode = !cameraModeSwitch.isChecked() ? 1 : 0;
            // The overlay is created once and matches the preview's layout. Its action text is
            // shown only for sides 1001 and 1002.
            if (cameraViewOverlay == null) {
                cameraViewOverlay = new CameraViewOverlay(context);
                cameraViewOverlay.setLayoutParams(cameraPreview.getLayoutParams());
                cameraViewOverlay.setActionTextVisibility(checkSide == 1001 || checkSide == 1002);
            }
            cameraViewOverlay.setOnTakePictureListener(CameraFragment.this);
            cameraViewOverlay.setCameraMode(cameraMode);
            ((RelativeLayout) fragmentView).addView(cameraViewOverlay);
            // The overlay was added last and would cover the toolbar and info button, so they are
            // raised above it to stay tappable.
            topToolbar.bringToFront();
            infoButton.bringToFront();
            // The first capture of a side in a given mode can ask for the tutorial to open
            // automatically.
            boolean isFirstFrontCheckManualMode = (checkSide == 1001) ? RdcUtils.shouldShowManualFrontCheck(cameraMode) : RdcUtils.shouldShowManualBackCheck(cameraMode);
            if (isFirstFrontCheckManualMode) {
                // Opens the tutorial through the info button's own listener, then clears the flag
                // for this mode and side so the tutorial does not open automatically again.
                infoButton.performClick();
                RdcUtils.setManualCheckFlag(cameraMode, checkSide, false);
            }
        }
    }
}
