/*
 * Shows the front and back images of one check from the account's transaction history. The user
 * can flip between sides and show or hide a bottom bar with the amount and date.
 * Utils.isEpoxyEnabled picks between two loading paths. When it is on, GetCheckImageCommand
 * returns Base64 image strings that are decoded and drawn with Glide. When it is off, a loading
 * request is started, and the images are later read from files named "front" and "back" through
 * getFilePath. checkSide, frontImage, backImage and currentPosition are shared state:
 * getCheckImageFile picks the side and label from them and displayCheckImage draws the result.
 * This state is saved and restored, so a recreated screen redraws without a new request. The
 * stored image files are deleted on data init, on the back key and on action 103.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.CheckImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.checkimage.CheckImageData;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.CheckImageInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GetCheckImageCommand;
import com.banking.core.models.response.CheckImageResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.bumptech.glide.Glide;

import bitmap.BitmapLoader;
import bitmap.CompleteListener;
import bitmap.ProgressListener;

import app.support.DateTimeUtils;

import com.bumptech.glide.request.RequestOptions;

import app.data.AppSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckImageDisplayFragment extends BaseBankingFragment implements ProgressListener, CompleteListener, GetCheckImageCommand.GetCheckImageCommandListener {
    public ImageViewTouch checkImageView;
    public int currentPosition;
    public String accountId;
    public List<HistoryItem> checkList;
    /**
     * -1 means no side has been chosen yet, 1 is the front and 2 is the back.
     */
    public int checkSide = -1;
    public String checkNumber;
    /**
     * This flag holds what the next toggleBottomBar call will do, not the bar's current
     * visibility. When true, the next toggle shows the bar and sets it to false.
     */
    public boolean bottomBarVisible = true;
    /**
     * On the command path these hold Base64 image data from the response. Otherwise they come from
     * CheckImageData.getImageSide. getCheckImageFile only checks whether they are null.
     */
    public String frontImage = null;
    public String backImage = null;

    public void cancelPendingCalls() {
        // Deletes the stored front and back check image files.
        deleteAppFile("front");
        deleteAppFile("back");
    }

    @Override
    public void onComplete() {
        toggleBottomBar();
    }

    public final void requestCheckImage() {
        // Picks the loading path. The command path answers through onCheckImageSuccess or
        // onCheckImageError, and the other path answers through onNotificationPending.
        if(Utils.isEpoxyEnabled()){
            executeCheckImageCommand();
        }
        else{
            requestCheckImageInfo();
        }
    }

    public final File getCheckImageFile(String frontImagePath, String backImagePath) {
        TextView textView = (TextView) findViewFromAny(R.id.txt_chkSide);
        RelativeLayout chkSideParent = (RelativeLayout) findViewFromAny(R.id.chkSideParent);
        // The default "back" covers the case where only the back image exists.
        String side = "back";
        checkImageView.resetImage();

        //Set visibility and side, frontImage will be used by default
        if (frontImagePath != null && backImagePath != null) {
            //If both are available, start with front side
            if (checkSide == -1) {
                checkSide = 1;
            }

            chkSideParent.setVisibility(View.VISIBLE);
            chkSideParent.setOnClickListener(this);
            switch (checkSide) {
                case 1:
                    textView.setText(R.string.Txt_view_back_check);
                    side = "front";
                    break;
                case 2:
                    textView.setText(R.string.Txt_view_front_check);
                    break;
                // Any checkSide other than 1 or 2 leaves side null, so no file is returned.
                default:
                    side = null;
                    break;
            }
        } else if (frontImagePath == null) {
            if (backImagePath != null) {
                // Only the back image exists, so the side selector is hidden. checkSide is left
                // unchanged.
                chkSideParent.setVisibility(View.GONE);
            } else {
                side = null;
            }
        } else {
            // Only the front image exists, so the front is forced and the selector hidden.
            checkSide = 1;
            chkSideParent.setVisibility(View.GONE);
            side = "front";
        }
        // On the command path this always returns null, which sends displayCheckImage to its
        // Base64 branch.
        if (side != null && !Utils.isEpoxyEnabled()) {
            String key = side.toLowerCase();
            return getFilePath(key);
        } else {
            return null;
        }
    }

    public final Map<String, String> buildImageParams() {
        // currentPosition must index checkList. This method also updates the checkNumber field,
        // which is later saved with the state.
        final HistoryItem history = checkList.get(currentPosition);
        String date = DateTimeUtils.formatDate(history.getParsedTransactionDate(), "yyyy-MM-dd");
        String locationId=null;

        // locationId is set only when TIN is enabled and a TIN account is selected. Otherwise the
        // map holds a null value for "locationId".
        if(AppSession.getInstance().isTinEnabled()) {
            TINAccount tinAccount = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();
            if(tinAccount != null){
                locationId = tinAccount.getProductUserGuid();
            }
        }
        checkNumber = history.getCheckNumber();
        Map<String, String> params = new HashMap<String, String>();
        params.put("checkImageIdentifier", history.getCheckImageIdentifier());
        params.put("dateTransaction", date);
        params.put("checkNumber", checkNumber);
        params.put("accountId", accountId);
        params.put("allowAccountsCall", "true");
        params.put("fiId", Utils.getStringOrNull(R.string.fiid));
        params.put("locationId",locationId);

        return params;
    }

    /**
     * Builds the request for the file-based path. Its result comes back through
     * onNotificationPending.
     */
    public final void requestCheckImageInfo() {
        CheckImageInfoObj requestParams = new CheckImageInfoObj();
        final HistoryItem history = checkList.get(currentPosition);
        String date = DateTimeUtils.formatDate(history.getParsedTransactionDate(), "yyyy-MM-dd");
        checkNumber = history.getCheckNumber();

        requestParams.setAccountId(accountId);
        requestParams.setAccoutIdType("IB");
        requestParams.setCheckNumber(checkNumber);
        requestParams.setCheckImageIdentifier(history.getCheckImageIdentifier());
        requestParams.setTransactionDate(date);
        // The session's user id is the default, and a selected TIN account's id replaces it.
        String userIdToUse = AppSession.getInstance().getProductUserGuid();

        if(AppSession.getInstance().isTinEnabled()){
            TINAccount tinAccount = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();

            if(tinAccount != null){
                userIdToUse = tinAccount.getProductUserGuid();
            }
        }
        requestParams.setUserId(userIdToUse);

        startLoadingRequest(requestParams);
    }

    public final void executeCheckImageCommand(){
        // Scrolling is stopped before the request so the current image settles.
        checkImageView.stopScrolling();
        Map<String, String> params = buildImageParams();
        GetCheckImageCommand command = new GetCheckImageCommand(requireContext(), params, this);
        executeCommand(command, R.string.Please_wait, 1024);
    }

    @Override
    public void onCheckImageError(ErrorResponse errorResponse) {
        handleErrorResponse(errorResponse, "Check Image Error");
    }

    @Override
    public void onProgress(float progress) {
        // The progress value is ignored. Each call stops scrolling and flips to the other side.
        checkImageView.stopScrolling();
        flipCheckSide();
    }

    @Override
    public void onNotificationPending() {
        super.onNotificationPending();

        // Flipping from the back resets to the front before the new data is loaded. The flip
        // itself already draws once using the old image values.
        if (checkSide == 2) {
            flipCheckSide();//return to the front side
        }
        // The image values are refreshed from the session container first, so getCheckImageFile
        // sees the new front and back.
        loadCheckImageData();
        displayCheckImage(getCheckImageFile(frontImage, backImage));
    }

    @Override
    public void onClick(final View view) {
        checkImageView.stopScrolling();
        // Only clicks on the side selector flip the check. Any click stops scrolling.
        if (view.getId() == R.id.chkSideParent) {
            flipCheckSide();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.check_display_layout, container, false);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        checkImageView.resetImage();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key written here is read back in onViewCreated when the view is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_CURRENT_CHECK_POSITION", currentPosition);
        outState.putString("KEY_ACCOUNT_ID", accountId);
        outState.putInt("KEY_CHECK_SIDE", checkSide);
        outState.putString("KEY_CHECK_NUMBER", checkNumber);
        outState.putString("KEY_FRONT_CHECK_IMAGE", frontImage);
        outState.putString("KEY_BACK_CHECK_IMAGE", backImage);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkImageView = (ImageViewTouch) findViewFromAny(R.id.img_checkImage);
        checkImageView.setOnFlingNotificationListener(this);
        checkImageView.setOnSingleTapListener(this);

        TransactionHistoryHandler handler = TransactionHistoryHandler.getAccountHistoryData();
        // With no history handler the list is empty.
        checkList = handler != null ? handler.getCheckList() : new ArrayList<>();

        File file;
        // First creation takes the position (default 0) and account from the host intent and
        // fetches the images. Recreation restores the saved state and redraws without a new
        // request.
        if (savedInstanceState == null) {
            Intent hostIntent = getHostIntent();
            currentPosition = hostIntent.getIntExtra("KEY_POSITION", 0);
            accountId = hostIntent.getStringExtra("KEY_ACCOUNT_ID");
            requestCheckImage();
        } else {
            currentPosition = savedInstanceState.getInt("KEY_CURRENT_CHECK_POSITION");
            accountId = savedInstanceState.getString("KEY_ACCOUNT_ID");
            checkSide = savedInstanceState.getInt("KEY_CHECK_SIDE");
            checkNumber = savedInstanceState.getString("KEY_CHECK_NUMBER");
            frontImage = savedInstanceState.getString("KEY_FRONT_CHECK_IMAGE");
            backImage = savedInstanceState.getString("KEY_BACK_CHECK_IMAGE");
            file = getCheckImageFile(frontImage, backImage);
            displayCheckImage(file);
        }
        // Both branches end here, so the subclass hook and the detail text run whether or not the
        // images have arrived.
        onCheckImagesReady();
        updateDetailText();
    }

    @Override
    public void onCheckImageSuccess(CheckImageResponseModel checkImageResponseModel) {
        // A null response is ignored and no message is shown.
        if(checkImageResponseModel != null) {
            CheckImageResponseModel.CheckImageResponse checkImageResponse = checkImageResponseModel.getCheckImageResponse();
            frontImage = checkImageResponse.getChkImageFront();
            backImage = checkImageResponse.getChkImageBack();
            // Only when both sides are blank is the server error shown. One present side is enough
            // to display.
            if (Utils.isBlankString(frontImage) && Utils.isBlankString(backImage)) {
                showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
            } else {
                // If back side is already being displayed, then get front side to be displayed
                if (checkSide == 2) {
                    flipCheckSide();
                }
                File file = getCheckImageFile(frontImage, backImage);
                displayCheckImage(file);
            }
        }
    }

    public void onCheckImagesReady() {
        // hook for subclasses
    }

    public final void loadCheckImageData(){
        CheckImageDataContainer checkImageDataContainer = (CheckImageDataContainer) AppSession.getInstance().getDataContainer(CheckImageDataContainer.class.getName());
        // A missing container or list leaves frontImage and backImage as they were.
        if(checkImageDataContainer != null){
            List<CheckImageData> checkImageDataList = checkImageDataContainer.getCheckImageDataList();

            if(checkImageDataList!= null){
                // With two or more entries, the first is the front, the second is the back and the
                // rest are ignored. With exactly one non-null entry, only the front is set and the
                // back keeps its previous value.
                if (checkImageDataList.size() > 1){
                    frontImage = checkImageDataList.get(0).getImageSide();
                    backImage = checkImageDataList.get(1).getImageSide();
                }else if(checkImageDataList.size() == 1 && checkImageDataList.get(0) != null){
                    frontImage = checkImageDataList.get(0).getImageSide();
                }
            }
        }
    }

    public final void updateDetailText() {
        HistoryItem history = checkList.get(currentPosition);
        // The total count is computed but not used in the text. The text is built as "<amount> |
        // <date>", with "-" put in front for debits and the posted label placed before the date in
        // landscape.
        String totalChecks = String.valueOf(checkList.size());
        String amount = String.valueOf(history.getAmount());
        boolean credit = history.isCreditTransaction();
        Date date = history.getParsedTransactionDate();

        TextView text = (TextView) findViewFromAny(R.id.txt_chkDetail);
        StringBuilder checkDetailBuilder = new StringBuilder(Utils.formatCurrency(amount));
        if (!credit) {
            // The minus is inserted at index 0, ahead of the formatted currency string.
            checkDetailBuilder.insert(0, '-');
        }
        checkDetailBuilder.append(" | ");
        if (Utils.isLandscape()) {
            checkDetailBuilder.append(Utils.getStringOrNull(R.string.Txt_chk_posted));
            checkDetailBuilder.append(' ');
        }
        checkDetailBuilder.append(DateTimeUtils.formatMonthDayYear(date));
        text.setText(checkDetailBuilder.toString());
    }

    public final void displayCheckImage(File imageFile) {
        // Runs first, so any wait dialog is closed whichever branch follows.
        dismissDialog();

        if (imageFile != null && imageFile.exists()) {
            Uri uri = Uri.fromFile(imageFile);

            Bitmap bitmap = null;
            try {
                // The decoded bitmap is bounded to 1024 by 1024. If the load fails, the image view
                // is disabled and the server error is shown.
                bitmap = BitmapLoader.loadScaledBitmap(getAppContext(), uri.toString(), 1024, 1024);
                checkImageView.setImageBitmapReset(bitmap, 0, true);
                checkImageView.setEnabled(true);

                // The flag is forced to true before toggling, so the bar is always shown after a
                // new image and the flag ends false.
                bottomBarVisible = true;
                toggleBottomBar();
            } catch (IOException e) {
                checkImageView.setEnabled(false);
                showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
            }
        } else if (imageFile != null && !imageFile.exists()) {
            String path = imageFile.getAbsolutePath();
        } else if(imageFile == null && Utils.isEpoxyEnabled()){
            // A checkSide of 1 shows the front. Any other value, -1 included, shows the back.
            String imageToDisplay = checkSide == 1 ? frontImage : backImage;
            // A null or empty string for the chosen side draws nothing and shows no error.
            if(imageToDisplay!=null && !imageToDisplay.isEmpty()) {
                byte[] decodedBytes = Base64.getDecoder().decode(imageToDisplay);
                Glide.with(getAppContext()).asBitmap().load(decodedBytes)
                        .apply(new RequestOptions().override(1024,1024)).into(checkImageView);

                checkImageView.setEnabled(true);
                bottomBarVisible = true;
                toggleBottomBar();
            }
        } else {
            showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
        }
    }

    public final void flipCheckSide() {
        // A checkSide of 1 becomes 2. Any other value, -1 included, becomes 1. The check is then
        // redrawn for the new side.
        if (checkSide == 1) {
            checkSide = 2;
        } else {
            checkSide = 1;
        }
        File file = getCheckImageFile(frontImage, backImage);
        displayCheckImage(file);
    }

    /**
     * Removes stored check image files before the base initialization runs.
     */
    @Override
    public void onInitData() {
        cancelPendingCalls();
        super.onInitData();
    }

    public final void toggleBottomBar() {
        LinearLayout bottomParent = (LinearLayout) findViewFromAny(R.id.bottomParent);

        // Each call flips the visibility and inverts the flag, so repeated taps alternate between
        // showing and hiding the bar.
        if (bottomBarVisible) {
            bottomParent.setVisibility(View.VISIBLE);
            bottomBarVisible = false;
        } else {
            bottomParent.setVisibility(View.GONE);
            bottomBarVisible = true;
        }
    }

    @Override
    public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
        // The switch reads the event's own key code, not the keyCode argument. Base handling runs
        // for every key, after the files are deleted for back.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                cancelPendingCalls();
                break;
        }

        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onActionClicked(final int actionId) {
        switch (actionId) {
            // Action 103 clears the stored check image files before the host is closed.
            case 103:
                cancelPendingCalls();

                finishHost();
                break;
            default:
                super.onActionClicked(actionId);
                break;
        }
    }
}
