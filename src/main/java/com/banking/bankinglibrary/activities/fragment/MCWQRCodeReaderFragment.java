/*
 * Scans QR codes with the back camera and, on the shared bus, reports the first code whose URL
 * carries both interactionId and atmId query parameters. onResume builds the detector and camera
 * source, arms a 30-second timeout, wires the close button and announces the instructions for
 * accessibility. onPause stops the camera and cancels the timeout. A successful scan and the close
 * button remove message 3 from the same handler, so the timeout event is not posted after either
 * of them.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.qrcode.CameraSourcePreview;
import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

import events.CameraErrorEvent;
import events.QRCodeCloseEvent;
import events.QRCodeScannedEvent;
import events.QRCodeTimeoutEvent;

import com.google.android.gms.vision.CameraSource;

public class MCWQRCodeReaderFragment extends BaseBankingFragment {

    /**
     * Replaced in each onResume; onPause, the close listener and the detection processor cancel
     * its message 3.
     */
    public Handler timeoutHandler;
    /**
     * Inflater context captured in onCreateView, used to build the detector and the camera source.
     */
    public Context context2;
    public CameraSourcePreview cameraPreview;

    /**
     * Speaks the centering instruction only when the view exists and accessibility is enabled.
     */
    public final void announceCenterText() {
        if (null != fragmentView) {
            AccessibilityManager a11yManager =
                (AccessibilityManager) fragmentView.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (null != a11yManager && a11yManager.isEnabled()) {
                CharSequence text = Utils.getStringOrNull(R.string.mcw_qr_center_text);
                View centerText = findViewFromAny(R.id.qrcode_center_text);
                centerText.announceForAccessibility(text);
            }
        }
    }

    public final void startScanner() {
        BarcodeDetector detector = new BarcodeDetector.Builder(context2).setBarcodeFormats(Barcode.QR_CODE).build();
        detector.setProcessor(new BarcodeDetectionProcessor());
        // In portrait the display height is requested as the preview width and the display width
        // as its height; in landscape both pass unchanged.
        int width = Utils.isLandscape() ? Utils.getDisplayWidthPixels() : Utils.getDisplayHeightPixels();
        int height = Utils.isLandscape() ? Utils.getDisplayHeightPixels() : Utils.getDisplayWidthPixels();
        CameraSource cameraSource = new CameraSource.Builder(context2, detector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setRequestedFps(15.0F)
            .setRequestedPreviewSize(width, height)
            .setAutoFocusEnabled(true)
            .build();
        try {
            cameraPreview.setCameraSource(cameraSource);
        } catch (IOException exception) {
            Utils.getSharedCache().post(new CameraErrorEvent(QRCodeErrorEnum.CAMERA_ERROR, exception));
        }
    }

    public final void startTimeout() {
        // Message 3, delivered after 30000 ms, posts a timeout event unless it is removed first.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (3 == msg.what) {
                    Utils.getSharedCache().post(new QRCodeTimeoutEvent());
                }
            }
        };
        timeoutHandler.sendEmptyMessageDelayed(3, 30000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context2 = inflater.getContext();
        fragmentView = inflater.inflate(R.layout.mcw_qrcode_reader_layout, container, false);
        cameraPreview = (CameraSourcePreview) findViewFromAny(R.id.preview_view);
        return fragmentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraPreview.stopCamera();
        timeoutHandler.removeMessages(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        startScanner();
        startTimeout();
        findViewFromAny(R.id.qrcode_close_button)
            .setOnClickListener(new CloseButtonListener(timeoutHandler));
        announceCenterText();
    }

    /**
     * Takes the handler directly, so closing cancels the pending timeout before the close event is
     * posted.
     */
    public static class CloseButtonListener implements View.OnClickListener {

        public Handler handler;

        public CloseButtonListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(View view) {
            handler.removeMessages(3);
            Utils.getSharedCache().post(new QRCodeCloseEvent());
        }
    }

    public class BarcodeDetectionProcessor implements Detector.Processor<Barcode> {

        /**
         * Returns null when the text lacks the parameter or cannot be read as a URI; parsing
         * exceptions are swallowed.
         */
        public final String getQueryParam(String uristring, String param) {
            String value = null;
            try {
                value = Uri.parse(uristring).getQueryParameter(param);
            } catch (Exception e) {
                // do nothing
            }
            return value;
        }

        @Override
        public void receiveDetections(Detector.Detections<Barcode> detections) {
            if (0 == detections.getDetectedItems().size()) {
                return;
            }
            // Only the first detected barcode is read.
            Barcode barcode = detections.getDetectedItems().valueAt(0);
            String code = barcode.rawValue;
            // Try to get params from URL
            String interactionId = getQueryParam(code, "interactionId");
            String atmId = getQueryParam(code, "atmId");
            // Both parameters must be present; otherwise the frame is ignored and scanning goes
            // on.
            if (Utils.isBlankString(interactionId) || Utils.isBlankString(atmId)) {
                return;
            }
            // Cancels the timeout before reporting the scan.
            getHandler(MCWQRCodeReaderFragment.this).removeMessages(3);
            Utils.getSharedCache().post(new QRCodeScannedEvent(interactionId, atmId));
        }

        @Override
        public void release() {
        }
    }

    public static Handler getHandler(MCWQRCodeReaderFragment qrcodeReaderFragment) {
        return qrcodeReaderFragment.timeoutHandler;
    }

}
