/*
 * Prepares check-image capture with the MiSnap library: it probes the camera, writes JSON job
 * settings into the capture intent, builds tutorial and image-review intents, and maps frame-check
 * failures to string resources. The static captureMode is shared state: fillCaptureIntent and both
 * apply*CaptureSettings methods set it, and the tutorial and review builders read it through
 * isAutoCaptureMode. The apply methods rewrite the JobSettings extra that fillCaptureIntent
 * writes, so they expect it to run first. Tutorial and auto-mode flags are stored per user via
 * AppPreferences keyed by the hashed username, the flash mode in shared preferences;
 * restoreSettings copies intent extras back into both.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult.FrameChecks;
import com.miteksystems.misnap.params.DocType;

import app.vault.VaultUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Miscellaneous utilities for use with MiSnap AutoCapture.
 * <p>
 * This class includes logic for storing MiSnap related settings and for building intents.
 */
public final class MiSnapUtils {

    /**
     * Keeps only 0, 1 or 2 and maps any other value to 0 before storing, for example 5 is saved as
     * 0; the value is not per user, unlike the tutorial flags.
     */
    public static void saveFlashMode(int torchMode) {
        int refinedTorchMode;

        switch (torchMode) {
            case 0:
                refinedTorchMode = 0;
                break;
            case 1:
                refinedTorchMode = 1;
                break;
            case 2:
                refinedTorchMode = 2;
                break;
            default:
                refinedTorchMode = 0;
                break;
        }

        SharedPrefsHelper.putInt("RDC_flash_mode", refinedTorchMode);
    }

    /**
     * 2 means auto capture and 1 manual, as the capture builders set it; before any of them runs
     * it holds 0, which isAutoCaptureMode reports as not auto.
     */
    public static volatile int captureMode;

    public static void setCaptureMode(int mode) {
        captureMode = mode;
    }

    /**
     * Counts as autofocus if plain auto, continuous video or continuous picture focus is listed; a
     * null mode list leaves all three false.
     */
    public static boolean supportsAutoFocus(Context context, Camera localCamera) {
        Camera.Parameters parameters = localCamera.getParameters();
        if (parameters == null) {
            return false;
        }
        boolean supportsAutofocusEasy = false, supportsAutoFocusVideo = false, supportsAutoFocusStill = false;
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes != null) {
            supportsAutofocusEasy = supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);

            // Lack of the builtin .FOCUS_MODE_AUTO doesn't necessarily mean that this
            // device doesn't auto focus.
            if (!supportsAutofocusEasy) {
                final PackageManager pm = context.getPackageManager();
                // The system feature is asked only when FOCUS_MODE_AUTO is absent, as a second
                // source for plain autofocus.
                supportsAutofocusEasy = pm.hasSystemFeature("android.hardware.camera.autofocus");
            }

            supportsAutoFocusVideo = supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            supportsAutoFocusStill = supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        return (supportsAutofocusEasy || supportsAutoFocusVideo || supportsAutoFocusStill);
    }

    @SuppressWarnings("all")
    public static boolean supportsFlash(Camera localCamera) {
        Camera.Parameters parameters = localCamera.getParameters();
        // A null current flash mode means the camera has no flash, so the mode list is not
        // consulted.
        if (parameters.getFlashMode() == null) {
            return false;
        }
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // A list holding only "off" means the flash cannot be turned on, so it counts as no flash.
        if (supportedFlashModes == null ||
                supportedFlashModes.isEmpty() ||
                (supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF))) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("all")
    public static boolean supportsPreviewSize(Camera localCamera) {
        Camera.Parameters parameters = localCamera.getParameters();
        if (parameters == null) {
            return false;
        }
        boolean previewHD = false; // 1280x720
        boolean previewFHD = false; // 1920x1080
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        if (supportedSizes != null && !supportedSizes.isEmpty()) {
            // Camera.Size compares by width and height, so new sizes can be matched against the
            // list; only exact 1920x1080 or 1280x720 entries count.
            Camera.Size FHD = localCamera.new Size(1920, 1080);
            Camera.Size HD = localCamera.new Size(1280, 720);
            previewFHD = supportedSizes.contains(FHD);
            previewHD = supportedSizes.contains(HD);
        }
        return (previewFHD || previewHD);
    }

    public static boolean hasCamera(Context c) {
        return (c.getPackageManager().hasSystemFeature(PackageManager
                .FEATURE_CAMERA));
    }

    /**
     * Throws a plain Exception when the camera feature is missing or Camera.open fails, so callers
     * handle both cases alike.
     */
    public static Camera openCamera(Context context) throws Exception {
        // Verify that the device has a camera
        if (!hasCamera(context)) {
            throw new Exception("MiSnap: Camera Hardware does not exits");
        }
        try {
            return Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("MiSnap: Trouble starting native Camera");
        }
    }

    /**
     * Release failures are swallowed so this can run in cleanup paths, including after a failed
     * open where the camera is null.
     */
    public static void releaseCamera(Camera localInstance) {
        try {
            if (localInstance != null) {
                localInstance.release();
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Both flags start false, the answer when the probe fails.
     */
    public static class CameraCapabilities {
        public boolean hasUsableCamera = false;
        public boolean supportsFlash = false;
    }

    @SuppressWarnings("all")
    public static CameraCapabilities checkCameraCapabilities(Context context) {

        Camera localCamera = null;
        CameraCapabilities cameraCapabilities = new CameraCapabilities();

        try {
            localCamera = openCamera(context);
            // A usable camera needs both an HD or full-HD preview and autofocus; the && skips the
            // focus check when no preview size matches.
            cameraCapabilities.hasUsableCamera = supportsPreviewSize(localCamera) && supportsAutoFocus(context, localCamera);
            cameraCapabilities.supportsFlash = supportsFlash(localCamera);
            // Released here on success. If a check throws after open, the catch block releases
            // the camera.
            MiSnapUtils.releaseCamera(localCamera);
        } catch (Exception ex) {
            MiSnapUtils.releaseCamera(localCamera);
            Utils.logDebug("MiSnapUtils", "Failed accessing camera: " + ex.getMessage());
            cameraCapabilities.hasUsableCamera = false;
            cameraCapabilities.supportsFlash = false;
        }

        return cameraCapabilities;
    }

    /**
     * Parses the existing JobSettings extra, sets capture mode 2 and torch 2 when flash is enabled
     * or 0 otherwise, and writes it back; if parsing fails, the intent and captureMode are left as
     * they were, since setCaptureMode runs only after the JSON edits succeed.
     */
    public static Intent applyAutoCaptureSettings(Intent intent, boolean isFlashEnabled) {
        try {
            // Apply AutoCapture settings
            JSONObject jobSettings = new JSONObject(intent.getStringExtra("misnap.miteksystems.com.JobSettings"));
            jobSettings.remove("MiSnapCaptureMode");
            jobSettings.put("MiSnapCaptureMode", 2);
            jobSettings.remove("MiSnapTorchMode");
            jobSettings.put("MiSnapTorchMode", isFlashEnabled ? 2 : 0);

            setCaptureMode(2);
            intent.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
        } catch (JSONException e) {
            Utils.logDebug("MiSnapUtils", "Failed retrieving job settings json: " + e.getMessage());
        }
        return intent;
    }

    /**
     * Same as the auto variant but with capture mode 1, so the static mode and the JobSettings
     * extra both say manual.
     */
    public static Intent applyManualCaptureSettings(Intent intent, boolean isFlashEnabled) {
        try {
            // Apply ManualCapture settings
            JSONObject jobSettings = new JSONObject(intent.getStringExtra("misnap.miteksystems.com.JobSettings"));
            jobSettings.remove("MiSnapCaptureMode");
            jobSettings.put("MiSnapCaptureMode", 1);
            jobSettings.remove("MiSnapTorchMode");
            jobSettings.put("MiSnapTorchMode", isFlashEnabled ? 2 : 0);

            setCaptureMode(1);
            intent.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
        } catch (JSONException e) {
            Utils.logDebug("MiSnapUtils", "Failed retrieving job settings json: " + e.getMessage());
        }
        return intent;
    }

    /**
     * Builds a fresh intent holding the tutorial flags, the current auto mode and the flash mode
     * as 2 or 0; it carries no component or action.
     */
    public static Intent buildTutorialIntent(Intent intent, boolean autoTutorialEnabled, boolean manualTutorialEnabled, boolean checkBackTutorialEnabled, boolean isFlashEnabled) {
        Intent tutorialIntent = new Intent();

        tutorialIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", isAutoCaptureMode());
        tutorialIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", autoTutorialEnabled);
        tutorialIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", manualTutorialEnabled);
        tutorialIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", checkBackTutorialEnabled);
        tutorialIntent.putExtra("KEY_MISNAP_FLASH_MODE", isFlashEnabled ? 2 : 0);

        return tutorialIntent;
    }

    /**
     * Decodes the captured bytes, copies the bitmap for the back side, re-encodes it in the
     * requested format and quality, and packs it with the capture flags into an intent for
     * ReviewSnapActivity. Any side string other than "CheckBack" is treated as the front.
     */
    public static Intent buildImageReviewIntent(Context context, byte[] data, String side, Intent intent, boolean autoTutorialEnabled, boolean manualTutorialEnabled, boolean checkBackTutorialEnabled, boolean isFlashEnabled) {
        Bitmap myBitmap;
        // 1002 is the check back, 1001 the check front
        final int checkSide;
        if ("CheckBack".equals(side)) {
            checkSide = 1002;
        } else {
            checkSide = 1001;
        }

        String imageQuality = intent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY");
        String imageFormat = intent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");

        Intent reviewIntent = new Intent(context, ReviewSnapActivity.class);
        try {
            ByteArrayOutputStream out = null;

            // A collection is requested before decoding, the step most likely to run out of
            // memory.
            System.gc();
            myBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (myBitmap == null) {
                // Bytes that do not decode carry error 100, as an out-of-memory decode does.
                reviewIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
                throw new IOException("Image data could not be decoded");
            }
            // Cleared after a good decode so the old bytes can be collected; if compression then
            // runs out of memory, the intent carries null image data along with error 100.
            data = null;
            if (1002 == checkSide) {
                // With a null matrix and the full width and height, this makes a copy of the
                // back-side image at the same size.
                myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), null, true);
            }

            // The extra is a fraction, so "0.8" becomes 80; PNG ignores the quality value while
            // JPEG uses it.
            int imageQualityPercentage = (int) (Float.parseFloat(imageQuality) * 100);
            out = new ByteArrayOutputStream();
            // Any format other than "PNG", in any case, is encoded as JPEG.
            if (imageFormat.equalsIgnoreCase("PNG")) {
                myBitmap.compress(Bitmap.CompressFormat.PNG, imageQualityPercentage, out);
            } else {
                myBitmap.compress(Bitmap.CompressFormat.JPEG, imageQualityPercentage, out);
            }
            data = out.toByteArray();
            out.close();
            myBitmap.recycle();
        } catch (OutOfMemoryError e) {
            Utils.logDebug("MiSnapUtils", "Out Of Memory Error: " + e.getMessage());
            reviewIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
        } catch (IOException e) {
            Utils.logDebug("MiSnapUtils", "IOException: " + e.getMessage());
        }

        // These extras are added whether or not processing succeeded; KEY_IMAGE_PROCESSED is
        // always false here.
        reviewIntent.putExtra("KEY_CHECK_SIDE", checkSide);
        reviewIntent.putExtra("KEY_IMAGE_PROCESSED", false);
        reviewIntent.putExtra("KEY_IMAGE_DATA", data);
        reviewIntent.setAction("KEY_PROCESS_IMAGE");

        reviewIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", isAutoCaptureMode());
        reviewIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", autoTutorialEnabled);
        reviewIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", manualTutorialEnabled);
        reviewIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", checkBackTutorialEnabled);
        reviewIntent.putExtra("KEY_MISNAP_FLASH_MODE", isFlashEnabled ? 2 : 0);
        return reviewIntent;
    }

    /**
     * True only after a capture builder has set mode 2.
     */
    public static boolean isAutoCaptureMode() {
        return captureMode == 2;
    }

    /**
     * Read fresh from the current user's preferences each time and true when never set; the other
     * tutorial getters below follow the same pattern.
     */
    public static boolean isAutoModeEnabled() {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        return preferences.getBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", true);
    }

    /**
     * Writes under the current user's hashed name, so each user keeps separate flags; the other
     * setters below do the same.
     */
    public static void setAutoModeEnabled(boolean enabled) {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        preferences.putBoolean("KEY_MISNAP_MISNAP_AUTO_MODE", enabled);
    }

    public static boolean isAutoTutorialEnabled() {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        return preferences.getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true);
    }

    public static void setAutoTutorialEnabled(boolean enabled) {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        preferences.putBoolean("KEY_MISNAP_AUTO_TUTORIAL", enabled);
    }

    public static boolean isCheckBackTutorialEnabled() {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        return preferences.getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
    }

    public static void setCheckBackTutorialEnabled(boolean enabled) {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        preferences.putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", enabled);
    }

    public static boolean isManualTutorialEnabled() {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        return preferences.getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true);
    }

    public static void setManualTutorialEnabled(boolean enabled) {
        AppPreferences preferences = new AppPreferences(VaultUtils.getHashedUsername());
        preferences.putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", enabled);
    }

    @SuppressWarnings("all")
    public static boolean readAutoTutorial(Intent intent) {
        return intent.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true);
    }

    @SuppressWarnings("all")
    public static boolean readManualTutorial(Intent intent) {
        return intent.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true);
    }

    @SuppressWarnings("all")
    public static boolean readCheckBackTutorial(Intent intent) {
        return intent.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
    }

    @SuppressWarnings("all")
    public static boolean readSupportsFlash(Intent intent) {
        return intent.getBooleanExtra("KEY_MISNAP_SUPPORTS_FLASH", true);
    }

    /**
     * Returns 0 when nothing is stored and clamps stored values outside 0 to 2 to 0, the same rule
     * saveFlashMode applies on write.
     */
    public static int getFlashMode() {
        int flashMode = 0;

        if(SharedPrefsHelper.contains("RDC_flash_mode")) {
            switch (SharedPrefsHelper.getInt("RDC_flash_mode")) {
                case 0:
                    flashMode = 0;
                    break;
                case 1:
                    flashMode = 1;
                    break;
                case 2:
                    flashMode = 2;
                    break;
                default:
                    flashMode = 0;
                    break;
            }
        }
        return flashMode;
    }

    /**
     * Fills the capture intent with JSON job settings, glare-tracking workflow settings and the
     * tutorial and flash extras; it opens and releases the camera to probe it, so the camera must
     * be free when this is called.
     */
    public static Intent fillCaptureIntent(Context context, Intent captureIntent, int checkSide) {
        String documentType;

        JSONObject jobSettings = new JSONObject();

        CameraCapabilities cameraCapabilities = checkCameraCapabilities(context);

        try {
            // Determine DocType; 1001 is the check front
            if (RdcUtils.isDeviceSupported()) {
                // Any side other than 1001 becomes the back, so 1002 or 0 both give "CheckBack".
                documentType = (1001 != checkSide) ? "CheckBack" : "CheckFront";
            } else {
                documentType = (1001 != checkSide) ? "CheckBack" : "CheckFront";
            }
            jobSettings.put("MiSnapDocumentType", documentType);

            // Determine CaptureMode supported on this device (2: auto, 1: manual)
            captureMode = (cameraCapabilities.hasUsableCamera && isAutoModeEnabled()) ?
                    2 : 1;
            jobSettings.put("MiSnapCaptureMode", captureMode);
            setCaptureMode(captureMode);

            // Determine TorchMode
            jobSettings.put("MiSnapTorchMode", getFlashMode());

            jobSettings.put("MiSnapAllowScreenshots", 1);
        } catch (JSONException e) {
            Utils.logDebug("MiSnapUtils", "Failed creating job settings: " + e.getMessage());
        }

        JSONObject workSettings = new JSONObject();

        try {
            // Enable glare tracking
            workSettings.put("MiSnapTrackGlare", 1);
        } catch (JSONException e) {
            Utils.logDebug("MiSnapUtils", "Failed creating work settings: " + e.getMessage());
        }

        // Pass the job and workflow settings to MiSnap.
        captureIntent.putExtra("misnap.miteksystems.com.JobSettings", jobSettings.toString());
        captureIntent.putExtra("MiSnapWorkflowSettings", workSettings.toString());

        // Add MiSnap specific extras to the capture intent.
        captureIntent.putExtra("KEY_MISNAP_SUPPORTS_FLASH", cameraCapabilities.supportsFlash);
        captureIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", isAutoTutorialEnabled());
        captureIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", isManualTutorialEnabled());
        captureIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", isCheckBackTutorialEnabled());

        return captureIntent;
    }

    /**
     * Builds one entry for each of the twelve checks listed, pairing a failure-reason string with
     * a user hint; only low contrast and busy background are marked recoverable. Skew and rotation
     * share the same hint, and the four-corner entry uses the same string for both.
     */
    public static Map<FrameChecks, FrameCheckInfo> buildFrameCheckMessages(DocType docType) {
        Map<FrameChecks, FrameCheckInfo> frameCheckMap = new HashMap<>();
        int resId = 0;

        FrameChecks check;

        check = FrameChecks.GLARE;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_glare, R.string.misnap_glare, false));

        check = FrameChecks.LOW_CONTRAST;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_low_contrast, R.string.misnap_low_contrast, true));

        check = FrameChecks.BUSY_BACKGROUND;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_busy_background, R.string.misnap_busy_background, true));

        check = FrameChecks.MAX_SKEW_ANGLE;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_skew_angle, R.string.misnap_hold_center, false));

        check = FrameChecks.ROTATION_ANGLE;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_rotation_angle, R.string.misnap_hold_center, false));

        check = FrameChecks.HORIZONTAL_MINFILL;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_horizontal_min_fill, R.string.misnap_get_closer, false));

        check = FrameChecks.MIN_PADDING;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_min_padding, R.string.misnap_too_close, false));

        check = FrameChecks.MAX_BRIGHTNESS;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_max_brightness, R.string.misnap_less_light, false));

        check = FrameChecks.MIN_BRIGHTNESS;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_min_brightness, R.string.misnap_more_light, false));

        check = FrameChecks.WRONG_DOCUMENT;
        // The wrong-document strings depend on which side was expected, so the map must be built
        // for the side being captured.
        resId = docType.isCheckBack() ? R.string.misnap_failure_reason_wrong_doc_check_back : R.string.misnap_failure_reason_wrong_doc_check_front;
        int resId2 = docType.isCheckBack() ? R.string.misnap_wrong_doc_check_back_expected : R.string.misnap_wrong_doc_check_front_expected;
        frameCheckMap.put(check, new FrameCheckInfo(check, resId, resId2, false));

        check = FrameChecks.SHARPNESS;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_sharpness, R.string.misnap_hold_steady, false));

        check = FrameChecks.FOUR_CORNER_CONFIDENCE;
        frameCheckMap.put(check, new FrameCheckInfo(check, R.string.misnap_failure_reason_four_corner_confidence, R.string.misnap_failure_reason_four_corner_confidence, false));

        return frameCheckMap;
    }

    /**
     * Writes back only the extras present, so a missing flag leaves the stored preference
     * unchanged; a null intent does nothing, and the flash mode goes through saveFlashMode's 0 to
     * 2 clamp.
     */
    public static void restoreSettings(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("KEY_MISNAP_MISNAP_AUTO_MODE")) {
                setAutoModeEnabled(intent.getBooleanExtra("KEY_MISNAP_MISNAP_AUTO_MODE", true));
            }
            if (intent.hasExtra("KEY_MISNAP_AUTO_TUTORIAL")) {
                setAutoTutorialEnabled(intent.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true));
            }
            if (intent.hasExtra("KEY_MISNAP_MANUAL_TUTORIAL")) {
                setManualTutorialEnabled(intent.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true));
            }
            if (intent.hasExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL")) {
                setCheckBackTutorialEnabled(intent.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true));
            }
            if (intent.hasExtra("KEY_MISNAP_FLASH_MODE")) {
                saveFlashMode(intent.getIntExtra("KEY_MISNAP_FLASH_MODE", 0));
            }
        }
    }

    /**
     * Returns "" for a null intent, an intent without extras, or a missing or empty value, so
     * callers can test the result with isEmpty alone.
     */
    public static String getStringExtraOrEmpty(Intent intent, String fieldName){
        String ensentaSDKError = "";

        if(intent != null && intent.getExtras() != null && !TextUtils.isEmpty(intent.getStringExtra(fieldName))) {
            String msg = intent.getExtras().getString(fieldName);
            if (msg != null) {
                ensentaSDKError = msg;
            }
        }

        return ensentaSDKError;
    }

    /**
     * Pairs a frame check with its reason and hint string resource ids and whether the check is
     * marked recoverable; only check is not final.
     */
    public static class FrameCheckInfo {
        public final int reasonResId;
        public final int messageResId;
        public final boolean recoverable;
        public FrameChecks check;

        public FrameCheckInfo(FrameChecks check, int reasonResId, int messageResId, boolean recoverable) {
            this.check = check;
            this.reasonResId = reasonResId;
            this.messageResId = messageResId;
            this.recoverable = recoverable;
        }

        public int getReasonResId() {
            return reasonResId;
        }

        public int getMessageResId() {
            return messageResId;
        }

        public FrameChecks getCheck() {
            return check;
        }

        public boolean isRecoverable() {
            return recoverable;
        }
    }
}
