/*
 * Shows the details of one remote deposit transaction taken from the host intent extra
 * RDC_SELECTED_TRANSACTION, and, when the transaction has images, the front or back of the check.
 * onCreateView caches the views, and onActivityCreated wires the buttons and binds the text
 * fields. For a fresh start with images it removes any old image container and sends a request;
 * onNotificationPending then shows the front, else the back, else hides the image area. Images are
 * decoded from Base64 strings in the session container. currentCheckSide tracks the side on
 * display; it is saved and restored without a new request, and it is passed to the full-image
 * activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import app.support.DateTimeUtils;
import app.support.RdcUtils;
import app.theme.BrandingColors;

import java.util.Date;

public class RDCHistoryDetailFragment extends BaseBankingFragment {

    public static String TAG = "RDCHistoryDetailFragment";

    /**
     * Although the name suggests a boolean, the value stored under this key is the serialized
     * CURRENT_CHECK_SIDE enum.
     */
    public static String KEY_CHECK_SIDE = "CURRENT_CHECK_SIDE_IS_FRONT";

    public enum CURRENT_CHECK_SIDE {
        CHECK_FRONT, CHECK_BACK, CHECK_NONE
    }

    /**
     * Stays null until an image is shown or hidden. A saved null makes showCheckSide return
     * without touching the view.
     */
    public CURRENT_CHECK_SIDE currentCheckSide;

    public ImageView checkImageView;
    public TextView accountValue;
    public TextView amountValue;
    public TextView correctedAmountValue;
    public TextView dateValue;
    public TextView statusValue;
    public TextView channelTypeValue;
    public TextView referenceValue;
    public TextView notesValue;
    public Button frontButton;
    public Button backButton;

    /**
     * The previous image container is removed first, so that images from an earlier transaction
     * cannot be displayed before this response arrives. The request carries the check id and
     * status.
     */
    public final void requestImageData(RemoteDepositTransaction selectedTransaction) {
        final AppSession session = AppSession.getInstance();
        session.removeDataContainer(RDCGetImageDataContainer.class.getName());

        RDCGetImageInfoObj infoObj = new RDCGetImageInfoObj();
        infoObj.setmRDCCheckId(selectedTransaction.getId());
        infoObj.setStatus(selectedTransaction.getStatus());
        startLoadingRequest(infoObj);
    }

    /**
     * The account line shows the description followed by the display number, or the number alone
     * when there is no description. A missing date shows empty text. The channel type is set only
     * when present, so the layout's default text stays otherwise.
     */
    public void bindTransaction(RemoteDepositTransaction selectedTransaction) {
        // Bind account
        String accountText;
        if (selectedTransaction.getAccountDescription() != null) {
            accountText = String.format("%s %s",
                    selectedTransaction.getAccountDescription(),
                    selectedTransaction.getDisplayAccountNumber());
        } else {
            accountText = selectedTransaction.getDisplayAccountNumber();
        }
        accountValue.setText(accountText);

        // Bind amount
        if (selectedTransaction.getSubmittedAmount() != null) {
            String amountText = Utils.formatCurrency(selectedTransaction.getSubmittedAmount().getAmount());
            amountValue.setText(amountText);
        }

        // Only display the corrected amount if it is different than the submitted amount
        String currAm;
        // Both amounts are compared as formatted strings. For example, a submitted 100.00 and a
        // current 95.00 format differently, so the corrected row is shown. With no submitted
        // amount, subAm is null and any current amount counts as different.
        String subAm = selectedTransaction.getSubmittedAmount() != null
                ? Utils.formatCurrency(selectedTransaction.getSubmittedAmount().getAmount()) : null;
        if (selectedTransaction.getCurrentAmount() != null) {
            currAm = Utils.formatCurrency(selectedTransaction.getCurrentAmount().getAmount());
        } else {
            currAm = null;
        }

        if (currAm != null && !currAm.equalsIgnoreCase(subAm)) {
            correctedAmountValue.setText(currAm);
            fragmentView.findViewById(R.id.chd_corrected_amount).setVisibility(View.VISIBLE);
        }

        // Bind date
        Date transactionDate = selectedTransaction.getTransactionDate();
        if (transactionDate != null) {
            dateValue.setText(DateTimeUtils.formatUsDateTime(transactionDate));
        } else {
            dateValue.setText("");
        }

        // Bind status
        statusValue.setText(
                RdcUtils.getStatusText(selectedTransaction.getStatus()));
        statusValue.setTextColor(
                RdcUtils.getStatusColor(context, selectedTransaction.getStatus()));

        // Bind reference
        referenceValue.setText(selectedTransaction.getReference());

        // Bind notes
        notesValue.setText(selectedTransaction.getNotes());

        // Bind channel type
        if (selectedTransaction.getChannelType() != null) {
            channelTypeValue.setText(selectedTransaction.getChannelType());
        }
    }

    /**
     * A null side does nothing. CHECK_NONE, like any side other than front or back, hides the
     * image area.
     */
    public final void showCheckSide(CURRENT_CHECK_SIDE side) {
        if (side == null) {
            return;
        }

        switch (side) {
            case CHECK_FRONT:
                showFrontImage();
                break;
            case CHECK_BACK:
                showBackImage();
                break;
            default:
                hideCheckImage();
                break;
        }
    }

    /**
     * Decodes the Base64 front image into a bitmap and disables the front button while enabling
     * back, so the side on display cannot be chosen again. It returns false and leaves the view as
     * it was when the container or the front image is missing; callers use that result to fall
     * back.
     */
    public final boolean showFrontImage() {
        RDCGetImageDataContainer rdcGetImageDataContainer =
                (RDCGetImageDataContainer) AppSession.getInstance()
                        .getDataContainer(RDCGetImageDataContainer.class.getName());

        if (rdcGetImageDataContainer != null
                && rdcGetImageDataContainer.getmFrontImage() != null) {
            byte[] encodeByte =
                    android.util.Base64.decode(
                            rdcGetImageDataContainer
                                    .getmFrontImage()
                                    .getBytes(), android.util.Base64.DEFAULT);

            Bitmap imgBmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            checkImageView.setImageBitmap(imgBmp);
            backButton.setEnabled(true);
            frontButton.setEnabled(false);
            currentCheckSide = CURRENT_CHECK_SIDE.CHECK_FRONT;
            return true;
        }

        return false;
    }

    /**
     * Mirrors showFrontImage for the back image, with the button states reversed.
     */
    public final boolean showBackImage() {
        RDCGetImageDataContainer rdcGetImageDataContainer =
                (RDCGetImageDataContainer) AppSession.getInstance()
                        .getDataContainer(RDCGetImageDataContainer.class.getName());
        if (rdcGetImageDataContainer != null
                && rdcGetImageDataContainer.getmBackImage() != null) {
            byte[] encodeByte =
                    android.util.Base64.decode(
                            rdcGetImageDataContainer
                                    .getmBackImage()
                                    .getBytes(), android.util.Base64.DEFAULT);
            Bitmap imgBmp = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            checkImageView.setImageBitmap(imgBmp);
            frontButton.setEnabled(true);
            backButton.setEnabled(false);
            currentCheckSide = CURRENT_CHECK_SIDE.CHECK_BACK;
            return true;
        }

        return false;
    }

    /**
     * Hides the check image button layout and records that no side is shown.
     */
    public void hideCheckImage() {
        // hide buttons
        View checkImageLayout = fragmentView.findViewById(R.id.rdc_button_check_layout);
        checkImageLayout.setVisibility(View.GONE);
        currentCheckSide = CURRENT_CHECK_SIDE.CHECK_NONE;
    }

    @Override
    public boolean canShowErrorDialog() {
        hideCheckImage();
        return true;
    }

    @Override
    public void onNotificationPending() {
        Utils.logDebug(TAG, "onPostRequest");

        // Falls back from front to back to hidden, so the back is shown first only when no front
        // image exists.
        if (!showFrontImage()) {
            if (!showBackImage()) {
                hideCheckImage();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Dialog id 0 is requested only while the session is active. On recreation the saved side
        // is redrawn from the session container without a new request; if that container is gone,
        // showFrontImage or showBackImage returns false and the image stays blank.
        super.onActivityCreated(savedInstanceState);
        if (isSessionActive()) {
            requestDialog(0);
        }

        RemoteDepositTransaction selectedTransaction = (RemoteDepositTransaction) getHostIntent().getExtras().get("RDC_SELECTED_TRANSACTION");

        if (!selectedTransaction.isHasImage()) {
            hideCheckImage();
        } else {
            if (savedInstanceState == null) {
                requestImageData(selectedTransaction);
            } else {
                showCheckSide((CURRENT_CHECK_SIDE) savedInstanceState.getSerializable(KEY_CHECK_SIDE));
            }
        }

        // The fragment itself handles clicks for both buttons and the image; onClick dispatches by
        // view id.
        frontButton.setOnClickListener(this);
        frontButton.setBackground(ColorConfig.createStateDrawable());
        frontButton.setTextColor(BrandingColors.getActionBarTextColor());

        backButton.setOnClickListener(this);
        backButton.setBackground(ColorConfig.createStateDrawable());
        backButton.setTextColor(BrandingColors.getActionBarTextColor());

        checkImageView.setOnClickListener(this);

        bindTransaction(selectedTransaction);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rdc_front_button) {
            showFrontImage();
        } else if (id == R.id.rdc_back_button) {
            showBackImage();
        } else if (id == R.id.Img_checkImage) {
            openFullImage();
        }
    }

    /**
     * Reads the transaction again from the host extras and passes it to the full-image activity
     * together with the side currently displayed.
     */
    public final void openFullImage() {
        Bundle extras = getHostIntent().getExtras();
        RemoteDepositTransaction selectedTransaction =
                (RemoteDepositTransaction) extras.get("RDC_SELECTED_TRANSACTION");
        Intent intent = new Intent(getActivity(), RDCHistoryDetailFullImageActivity.class);
        intent.putExtra("RDC_SELECTED_TRANSACTION", selectedTransaction);
        intent.putExtra("RDC_HISTORY_FULL_IMAGE_CHECK_SIDE", currentCheckSide);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is assigned here; onActivityCreated and bindTransaction depend on this
        // having run first.
        fragmentView = inflateWithFactory(inflater).inflate(
                R.layout.rdc_check_history_detail_fragment,
                container,
                false);

        checkImageView = (ImageView) fragmentView.findViewById(R.id.Img_checkImage);
        frontButton = (Button) fragmentView.findViewById(R.id.rdc_front_button);
        backButton = (Button) fragmentView.findViewById(R.id.rdc_back_button);
        accountValue = (TextView) fragmentView.findViewById(R.id.rdc_deposit_account_value);
        amountValue = (TextView) fragmentView.findViewById(R.id.rdc_deposit_amount_value);
        correctedAmountValue = (TextView) fragmentView.findViewById(R.id.rdc_corrected_amount_value);
        dateValue = (TextView) fragmentView.findViewById(R.id.rdc_deposit_date_value);
        statusValue = (TextView) fragmentView.findViewById(R.id.rdc_deposit_status_value);
        channelTypeValue = (TextView) fragmentView.findViewById(R.id.rdc_deposit_channel_type);
        referenceValue = (TextView) fragmentView.findViewById(R.id.rdc_transactionid_value);
        notesValue = (TextView) fragmentView.findViewById(R.id.rdc_notes_value);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Lets onActivityCreated redraw the same side after recreation.
        bundle.putSerializable(KEY_CHECK_SIDE, currentCheckSide);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back finishes the host and consumes the event; every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
