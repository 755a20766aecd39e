package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.controller.RemoteDepositBaseActivity;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.services.AlvetecImageProcessorService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import app.data.AppSession;
import app.support.SharedPrefsHelper;

import property.RdcProperty;

import listeners.ImageProcessingListener;

/**
 * <p>
 * Shows the captured check image while {@link AlvetecImageProcessorService} processes it.
 * <p>
 * In onActivityCreated(), the previous bitmap is recycled to avoid memory leaks and
 * java.lang.OutOfMemoryError issues, then the processing service is started. If no result
 * arrives before the timeout, a general error is reported.
 * <p>
 * In onResume() and onPause(), the inBackground field is updated. onImageProcessed() is notified
 * when the images are processed; if the fragment is in the background, the result is kept until
 * it resumes.
 */
public class VertifyImageProcessingFragment extends RemoteDepositBaseActivity
        implements ImageProcessingListener {

    /** Image preview */
    public ImageView previewImageView;

    /** Handle of camera mode - Manual/Visual */
    public SwitchCompat cameraModeSwitch;

    /** Handle of flash mode - On/Off/Auto */
    public ImageButton flashButton;

    /** Internal variable processedBitmap variable */
    public Bitmap processedBitmap;

    /**
     * Check side from the host intent, defaulting to 1001; 1002 additionally forwards the check
     * rectangle to the service.
     */
    public int checkSide;

    /**
     * Processing timeout in milliseconds: 40000 ms is 40 s.
     */
    private static final int TIME_OUT = 40000;

    /**
     * Static, so one timer is shared across instances; a new instance cancels any pending timeout
     * and schedules its own.
     */
    public static Timer timeoutTimer = null;

    /**
     * Runs only on timeout and reports a "General" processing error to the review screen, then
     * stops the service.
     */
    public final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            intent.putExtra("KEY_CHECK_SIDE", checkSide);
            String[] processingError = {"General"};
            intent.putExtra("KEY_PROCESS_VERTIFY_ERROR", processingError);
            startReviewActivity(intent);
            stopBackgroundService(new Intent(getAppContext(), AlvetecImageProcessorService.class));
        }
    };

    /**
     * Keeps a track of, if the app is running in Background
     */
    public boolean inBackground;

    /**
     * a Notification pending flag. This flag is used to know, if the notification is pending for
     * the activity when activity is running on background.
     */
    public boolean notificationPending;

    /**
     * Result held while the fragment is in the background, replayed from onResume.
     */
    public Intent pendingIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater customInflater = inflateWithFactory(inflater);
        this.fragmentView = customInflater.inflate(R.layout.vertify_processing_layout, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Window window = getHostWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Rect previewSize = ((RdcProperty) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC)).getPreviewRect();

        previewImageView = (ImageView) fragmentView.findViewById(R.id.preview);
        previewImageView.setMinimumWidth(previewSize.width());
        previewImageView.setMinimumHeight(previewSize.height());


        flashButton = (ImageButton) findViewFromAny(R.id.flash_button);
        cameraModeSwitch = (SwitchCompat) findViewFromAny(R.id.rdc_camera_mode);

        int cameraMode = SharedPrefsHelper.getInt("rdc_camera_mode");
        int flashMode = SharedPrefsHelper.getInt("RDC_flash_mode");
        updateCameraMode(cameraMode);
        updateFlashIcon(flashMode);

        // Dialog id 102 stays shown until startReviewActivity dismisses it.
        showDialogWithCaller(LOADING_DIALOG_ID);
        AppSession.getInstance().setActivity(getActivity());
        AppSession.getInstance().setConnection(this);

        /* Recycle bitmap to avoid memory leaks and java.lang.OutOfMemoryError issues. */
        recycleBitmap();

        // Downsamples the capture toward 512x384 for preview, so the full-size image is not held
        // in memory.
        processedBitmap =
                decodeSampledBitmap(CameraFragment.getCapturedImage(), 512, 384);
        previewImageView.setImageBitmap(processedBitmap);
        checkSide =
                getHostIntent().getIntExtra("KEY_CHECK_SIDE", 1001);
        Intent service = new Intent(getAppContext(), AlvetecImageProcessorService.class);
        service.putExtra("KEY_CHECK_SIDE", checkSide);

        if (checkSide == 1002) {
            service.putExtra("KEY_RECT_CHECK",
                    getHostIntent().getIntArrayExtra("KEY_RECT_CHECK"));
        }

        startBackgroundService(service);

        // Cancels any pending timeout from an earlier instance and schedules a new one. The task
        // clears the static field and the session connection, so a late service result is not
        // delivered after the error path starts.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeoutTimer = null;
                AppSession.getInstance().setConnection(null);
                // The timer thread cannot touch the UI, so the error is posted to the handler.
                resultHandler.sendEmptyMessage(0);
            }
        }, TIME_OUT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap();
    }

    @Override
    public void onImageProcessed(Intent intent) {
        Utils.logDebug(
                "Vertify Service",
                "Image process notification send. mIsInBackGround-->" + inBackground
                        + " <---mIsNotificationPending --->" + notificationPending);
        // Cancels the timeout once a result arrives, so the review screen is not launched twice.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        // Starting an activity while paused is deferred; the intent is stored and delivered by
        // onResume.
        if (!inBackground) {
            startReviewActivity(intent);
        } else {
            pendingIntent = intent;
            notificationPending = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
        // Replays the stored result; inBackground is already false, so it is delivered this time.
        if (notificationPending) {
            onImageProcessed(pendingIntent);
        }
    }

    /**
     * Calculate scaling factor.
     *
     * @param options - Bitmap options
     * @param reqWidth - required width
     * @param reqHeight - required height
     * @return int sample size
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        /* Raw height and width of image */
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Sample size stays 1 when the image already fits. Otherwise the smaller of the rounded
        // ratios is used, e.g. 2048x1536 against 512x384 gives ratios 4 and 4, so the sample size
        // is 4.
        if (height > reqHeight || width > reqWidth) {

            /* Calculate ratios of height and width to requested height and width */
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            /*
             * Choose the smallest ratio as inSampleSize value, this will guarantee
             * a final image with both dimensions larger than or equal to the
             * requested height and width.
             */
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Recycle the bitmap.
     */
    public final void recycleBitmap() {
        // Null after recycling, so repeated calls from onActivityCreated and onDestroy are
        // harmless.
        if (processedBitmap != null) {
            processedBitmap.recycle();
            processedBitmap = null;
            System.gc();
        }
    }

    /**
     * Decode and sample down bitmap from byte[].
     *
     * @param data - image bytes received from vertify library
     * @param reqWidth - UI image view width
     * @param reqHeight - UI image view height
     * @return Bitmap actual image
     */
    public final Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {

        /* First decode with inJustDecodeBounds=true to check dimensions */
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels; the second pass
        // decodes using the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        /* Calculate inSampleSize */
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        /* Decode bitmap with inSampleSize set */
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Update the camera mode.
     *
     * @param cameraMode - Camera mode
     */
    public final void updateCameraMode(int cameraMode) {
        if (cameraModeSwitch != null) {
            // Mode 0 shows the switch as checked.
            cameraModeSwitch.setChecked((cameraMode == 0));
        }
    }

    /**
     * Update Flash mode icon.
     *
     * @param flashMode current flash mode
     */
    public final void updateFlashIcon(int flashMode) {
        // Unknown flash modes keep the flash-off icon.
        int resId = R.drawable.icon_flash_off;
        switch (flashMode) {
            case 0:
                resId = R.drawable.icon_flash_off;
                break;

            case 1:
                resId = R.drawable.icon_flash_on;
                break;

            case 2:
                resId = R.drawable.icon_flash_automatic;
                break;

            default:
                /* do Nothing */
        }

        flashButton.setImageDrawable(ContextCompat.getDrawable(context, resId));
    }

    /**
     * Start review activity for the captured image.
     *
     * @param intent - Intent having extras
     */
    public final void startReviewActivity(Intent intent) {
        // Clears the session's activity and connection before leaving, so the service no longer
        // calls back into this finished screen.
        intent.putExtra("KEY_IMAGE_PROCESSED", false);
        intent.setAction("KEY_PROCESS_IMAGE");
        intent.setClass(getAppContext(), ReviewSnapActivity.class);
        AppSession.getInstance().setActivity(null);
        AppSession.getInstance().setConnection(null);
        dismissDialog();
        startActivity(intent);
        finishHost();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed while processing, so the user cannot leave mid-run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

}
