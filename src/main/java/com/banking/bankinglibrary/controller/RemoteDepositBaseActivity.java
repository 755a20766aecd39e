/*
 * Holds the captured check images for remote deposit in static fields, so every screen of the
 * deposit flow shares one front and one back bitmap, their bytes and pending data, keyed by side
 * code 1001 or 1002. The getters and setters read and write that shared state. resetCapture wipes
 * the images, the bytes and the capture fragment's static state, and openGetStarted and the
 * dialogs built in createDialogFor lead into it. An activity result either triggers back
 * navigation or restarts the session timeout timer.
 */
package com.banking.bankinglibrary.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.fragment.CheckDepositFragment;
import com.banking.bankinglibrary.activities.fragment.DepositCheckFragment;
import com.banking.bankinglibrary.utils.Utils;

import app.support.ContextUtils;
import app.support.RdcUtils;
import app.support.SessionTimeoutManager;

import app.data.AppSession;

public abstract class RemoteDepositBaseActivity extends BaseBankingFragment {

    /**
     * These fields are static, so the images outlive any single screen instance and stay in memory
     * until they are cleared or the process ends.
     */
    public static Bitmap frontImage;
    public static Bitmap backImage;
    public static byte[] frontImageBytes;
    public static byte[] backImageBytes;
    /**
     * Pending data is held apart from the image bytes; resetCapture and clearByteArrays leave it
     * untouched.
     */
    public static byte[] pendingFrontData;
    public static byte[] pendingBackData;
    /**
     * All three flags start true and change only through their static setters; setBitmap reads
     * frontPromptShown.
     */
    public static boolean frontPromptShown = true;
    public static boolean backPromptShown = true;
    public static boolean flashPromptShown = true;

    public static boolean isFlashPromptShown() {
        return flashPromptShown;
    }

    public static boolean isBackPromptShown() {
        return backPromptShown;
    }

    public static boolean isFrontPromptShown() {
        return frontPromptShown;
    }

    public static void setFlashPromptShown(boolean flashPromptShown) {
        RemoteDepositBaseActivity.flashPromptShown = flashPromptShown;
    }

    public static void setBackPromptShown(boolean backPromptShown) {
        RemoteDepositBaseActivity.backPromptShown = backPromptShown;
    }

    public static void setFrontPromptShown(boolean frontPromptShown) {
        RemoteDepositBaseActivity.frontPromptShown = frontPromptShown;
    }

    /**
     * First the screen data is reinitialised and any dialog is closed. Then the static state of
     * the fragment this device uses is reset: DepositCheckFragment when RdcUtils reports support,
     * CheckDepositFragment otherwise. Last, both images and both byte arrays are dropped.
     */
    public final void resetCapture() {
        onInitData();
        dismissDialog();
        if (RdcUtils.isDeviceSupported()) {
            DepositCheckFragment.resetStaticState();
        } else {
            CheckDepositFragment.clearSessionState();
        }
        clearBitmaps();
        clearByteArrays();
    }

    public void clearBitmaps() {
        clearBitmap(1002);
        clearBitmap(1001);
    }

    public void clearByteArrays() {
        clearBytes(1002);
        clearBytes(1001);
    }

    // Side 1001 is the front image, 1002 the back image
    public void clearBitmap(int side) {
        // A side code other than 1001 or 1002 matches no case and leaves both images as they are.
        switch (side) {
            case 1001:
                if (frontImage != null) {
                    frontImage = null;
                }
                break;
            case 1002:
                if (backImage != null) {
                    backImage = null;
                }
                break;
        }
    }

    public void clearBytes(int side) {
        switch (side) {
            case 1001:
                frontImageBytes = null;
                break;
            case 1002:
                backImageBytes = null;
                break;
        }
    }

    public void retakeCapture() {
        resetCapture();
    }

    public byte[] getPendingFrontData() {
        return pendingFrontData;
    }

    public byte[] getPendingBackData() {
        return pendingBackData;
    }

    public Bitmap getBitmap(int side) {
        switch (side) {
            case 1001:
                return frontImage;
            case 1002:
                return backImage;
        }

        // Any side other than 1001 or 1002 returns null, the same result as a side that has not
        // been captured.
        return null;
    }

    public byte[] getBytes(int side) {
        switch (side) {
            case 1001:
                return frontImageBytes;
            case 1002:
                return backImageBytes;
        }

        return null;
    }

    public String getSessionToken() {
        return AppSession.getInstance().getUsername();
    }

    public void setPendingFrontData(byte[] frontData) {
        pendingFrontData = frontData;
    }

    public void setPendingBackData(byte[] backData) {
        pendingBackData = backData;
    }

    public void setBitmap(Bitmap image, int side) {
        switch (side) {
            case 1001:
                frontImage = image;
                // Storing a new front image also discards the back image while frontPromptShown is
                // true; when the flag is false the back image is kept.
                if (isFrontPromptShown()) {
                    backImage = null;
                }
                break;
            case 1002:
                backImage = image;
                break;
        }
    }

    @Override
    public void clearSessionAndRestart() {
        // The images and CheckDepositFragment state are released before the base class restarts
        // the session; the byte arrays and pending data are not cleared here.
        clearBitmaps();
        CheckDepositFragment.clearSessionState();
        super.clearSessionAndRestart();
    }

    public void setBytes(byte[] data, int side) {
        // data must be non-null, since clone() is called on it. The copy keeps later changes to
        // the caller's array out of the stored bytes. An unknown side stores nothing.
        switch (side) {
            case 1001:
                frontImageBytes = data.clone();
                break;
            case 1002:
                backImageBytes = data.clone();
                break;
        }
    }

    public void openGetStarted() {
        resetCapture();
        final Intent intent = new Intent(getAppContext(), RDCGetStartedActivity.class);
        // Opens the get-started screen with KEY_USER_REGISTERED set to false. CLEAR_TOP removes
        // the activities above an existing instance of that screen, and finishHost then closes the
        // current host.
        intent.putExtra("KEY_USER_REGISTERED", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishHost();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent resultIntent) {
        // Only requestCode 10003 paired with resultCode 10004 navigates back. Any other result
        // restarts the session timeout timer, clears its elapsed time and records the current time
        // as the pause point. The base handler runs in both cases.
        if (resultCode == 10004 && requestCode == 10003) {
            onBackPressed2();
        }
        else
        {
            SessionTimeoutManager.getInstance().restartTimer();
            SessionTimeoutManager.getInstance().resetElapsed();
            SessionTimeoutManager.getInstance().setPausedAt(System.currentTimeMillis());
        }

        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog createDialogFor(final int dialogId) {

        switch (dialogId) {
            case 200:
                // Dialog 200 reports that memory ran out; OK abandons the capture and restarts at
                // the get-started screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
                builder.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Error))
                        .setIcon(R.drawable.icon_dialog_alert_holo_light)
                        .setCancelable(true)
                        .setMessage(R.string.out_of_memory)
                        .setPositiveButton(R.string.AlertButton_OK,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        openGetStarted();
                                    }
                                });
                return builder.create();
            case 207:
                // Dialog 207 asks to confirm cancelling and cannot be cancelled, so the user must
                // choose. Yes resets the capture through retakeCapture, and No only closes the
                // dialog.
                AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
                cancelBuilder.setMessage(Utils.getStringOrNull(R.string.RDC_cancel_text))
                        .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation))
                        .setCancelable(false)
                        .setPositiveButton(R.string.AlertButton_Yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int which) {
                                        retakeCapture();
                                    }
                                }).setNegativeButton(R.string.AlertButton_No, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                dismissDialog();
                            }
                        });
                return cancelBuilder.create();

            default:
                return super.createDialogFor(dialogId);
        }
    }

}
