/*
 * Shows the front and back images of a deposit slip check in a zoomable view and lets the user
 * switch between them. On first creation it reads the slip's details from the host intent and
 * starts one of two fetches: a command whose success callback fills the Base64 image strings, or a
 * loading request whose result arrives through onNotificationPending and a shared session data
 * container. The image fields, imageSide and bothImagesLoaded are the state shared by every path,
 * and the same fields are saved to and restored from the instance state bundle. Each path ends in
 * refreshDisplay, which dismisses the dialog, sets the labels for the current side and decodes
 * that side's image into the view.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.checkimageview.ImageViewTouch;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.DepositSlipImageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.DepositSlipImageInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GetDepositSlipImageCommand;
import com.banking.core.models.response.DepositSlipImageResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.bumptech.glide.Glide;

import bitmap.CompleteListener;
import bitmap.ProgressListener;

import app.support.DateTimeUtils;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

import app.data.AppSession;

public class DepositSlipImageDisplayFragment extends BaseBankingFragment
    implements CompleteListener, ProgressListener, GetDepositSlipImageCommand.GetDepositSlipImageCommandListener {

  public RelativeLayout sideParent;

  public TextView sideLabel, detailText;

  public ImageViewTouch depositImageView;

  public String accountId, depositDate, depositSlipIdentifier, depositAmount;

  /**
   * Starts at -1 to mean that no side is chosen yet; updateView replaces it with 1 or 2 once it
   * knows which images exist.
   */
  public int imageSide = -1; // 1 for front , 2 for back

  /**
   * Gates toggling in onClick and onProgress; without it a tap does nothing.
   */
  public boolean bothImagesLoaded = false;

  /**
   * Base64-encoded image data; null or empty means that side has no image.
   */
  public String frontImage = null, backImage = null;

  /**
   * Deletes the stored front and back check image files.
   */
  public void cancelPendingRequests() {
    deleteAppFile("front");
    deleteAppFile("back");
  }

  public final void loadImage() {

    // Picks the back image for any imageSide other than 1, including -1.
    String imageString = imageSide == 1 ? frontImage : backImage;
    // An empty string leaves the view as updateView's resetImage left it.
    if (imageString != null && !imageString.isEmpty()) {
      // The override caps the decoded bitmap at 1024 by 1024 pixels, so a large scan does not load
      // at full size.
      Glide.with(getAppContext())
          .asBitmap()
          .load(Base64.getDecoder().decode(imageString))
          .apply(new RequestOptions().override(1024, 1024))
          .into(depositImageView);
      depositImageView.setEnabled(true);
    }

  }

  public final Map<String, String> buildRequestParams() {

    // The date is sent in yyyy-MM-dd form, while accountId and depositSlipIdentifier are sent as
    // they arrived in the intent.
    String depositDateStr = DateTimeUtils.formatIsoDate(depositDate, "yyyy-MM-dd");

    // Stays null when TIN is disabled or no TIN account is selected, and the null is still put
    // into the map under locationId.
    String locationId = null;
    if (AppSession.getInstance().isTinEnabled()) {
      TINAccount account = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();
      if (account != null) {
        locationId = account.getProductUserGuid();
      }
    }

    Map<String, String> params = new HashMap<>();
    params.put("depositSlipIdentifier", depositSlipIdentifier);
    params.put("dateTransaction", depositDateStr);
    params.put("accountId", accountId);
    params.put("allowAccountsCall", "true");
    params.put("fiId", Utils.getStringOrNull(R.string.fiid));
    params.put("locationId", locationId);
    return params;

  }

  public final void requestImageInfo() {

    DepositSlipImageInfoObj depositSlipImageInfoObj = new DepositSlipImageInfoObj();
    depositSlipImageInfoObj.setAccountId(accountId);
    depositSlipImageInfoObj.setAccountIdType("IB");

    depositSlipImageInfoObj.setDepositImageIdentifier(depositSlipIdentifier);
    depositSlipImageInfoObj.setTransactionDate(depositDate);
    // The session's own user GUID is the default, and a selected TIN account's GUID replaces it.
    String userId = AppSession.getInstance().getProductUserGuid();
    if (AppSession.getInstance().isTinEnabled()) {

      TINAccount account = AppSession.getInstance().getTinAccounts().getSelectedTINAccount();
      if (account != null) {
        userId = account.getProductUserGuid();
      }

    }
    depositSlipImageInfoObj.setUserId(userId);

    startLoadingRequest(depositSlipImageInfoObj);

  }

  public final void fetchDepositSlipImages() {

    // Uses the same 1102 value that onNotificationPending compares against the account type.
    executeCommand(new GetDepositSlipImageCommand(requireContext(), buildRequestParams(), this), R.string.Please_wait, 1102);

  }

  public final String buildTitle() {
    // Reformats a yyyy-MM-dd date, so for an amount of 25.5 on 2020-03-04 the title reads the
    // formatted amount, then " | 03/04/2020".
    String depositDateStr = DateTimeUtils.convertDateFormat(depositDate, "yyyy-MM-dd", "MM/dd/yyyy");
    StringBuilder builder = new StringBuilder();
    builder.append(Utils.formatCurrency(depositAmount)).append(" | ").append(depositDateStr);
    return builder.toString();
  }

  public final void loadContainerImages() {

    DepositSlipImageDataContainer depositSlipImageDataContainer = (DepositSlipImageDataContainer) AppSession.getInstance()
        .getDataContainer(DepositSlipImageDataContainer.class.getName());
    if (depositSlipImageDataContainer != null) {

      // Each image is copied only when non-empty, so an empty value in the container does not
      // erase an image already held.
      if (!TextUtils.isEmpty(depositSlipImageDataContainer.getDepositSlipFrontImage())) {
        frontImage = depositSlipImageDataContainer.getDepositSlipFrontImage();
      }
      if (!TextUtils.isEmpty(depositSlipImageDataContainer.getDepositSlipBackImage())) {
        backImage = depositSlipImageDataContainer.getDepositSlipBackImage();
      }

      if (!TextUtils.isEmpty(frontImage) && !TextUtils.isEmpty(backImage)) {
        bothImagesLoaded = true;
      }

    }

  }

  public final void updateView() {

    // The view is cleared before the side changes, so a side with no image shows blank instead of
    // the previous picture.
    depositImageView.resetImage();

    detailText.setText(buildTitle());

    // With both images the side switcher is visible and the label names the other side: side 1
    // offers the back and side 2 offers the front.
    if (!TextUtils.isEmpty(frontImage) && !TextUtils.isEmpty(backImage)) {

      if (imageSide == -1) {
        imageSide = 1;
      }

      sideParent.setVisibility(View.VISIBLE);
      switch (imageSide) {

        case 1:
          sideLabel.setText(R.string.Txt_view_back_check);
          break;
        case 2:
          sideLabel.setText(R.string.Txt_view_front_check);
          break;
      }

    } else if (!TextUtils.isEmpty(frontImage)) {

      // With only one image the side is forced to that image every time, so any toggle is undone
      // on the next refresh.
      imageSide = 1;
      sideParent.setVisibility(View.GONE);

    } else if (!TextUtils.isEmpty(backImage)) {

      imageSide = 2;
      sideParent.setVisibility(View.GONE);

    }

  }

  public void bindViews() {

    sideParent = (RelativeLayout) findViewFromAny(R.id.deposit_side_parent);

    depositImageView = (ImageViewTouch) findViewFromAny(R.id.img_deposit_image);

    detailText = (TextView) findViewFromAny(R.id.txt_deposit_detail);

    // The fragment itself handles flings and single taps on the image view and clicks on the side
    // switcher.
    depositImageView.setOnFlingNotificationListener(this);

    depositImageView.setOnSingleTapListener(this);

    sideLabel = (TextView) findViewFromAny(R.id.txt_deposit_side);

    sideLabel.setText(R.string.Txt_view_back_check);

    sideParent.setOnClickListener(this);

  }

  /**
   * The order matters: updateView must settle imageSide before loadImage picks which string to
   * decode.
   */
  public final void refreshDisplay() {
    dismissDialog();
    updateView();
    loadImage();
  }

  public final void toggleSide() {
    // Any value other than 1, including the initial -1, switches to the front.
    if (imageSide == 1) {
      imageSide = 2;
    } else {
      imageSide = 1;
    }

    refreshDisplay();

  }

  @Override
  public void onInitData() {

    // The stored front and back files are removed before the base class initialises its data.
    cancelPendingRequests();
    super.onInitData();

  }

  @Override
  public void onProgress(float value) {
    // Behaves like a tap on the switcher: scrolling stops and the other side is shown.
    if (bothImagesLoaded) {
      depositImageView.stopScrolling();
      toggleSide();
    }
  }

  @Override
  public void onComplete() {
  }

  @Override
  public void onDepositSlipImageSuccess(DepositSlipImageResponseModel response) {

    if (response != null) {
      DepositSlipImageResponseModel.DepositSlipImageResponse depositSlipImageResponse = response.getDepositSlipImageResponse();
      frontImage = depositSlipImageResponse.getDepositSlipImageFront();
      backImage = depositSlipImageResponse.getDepositSlipImageBack();
      // The error appears only when both sides are blank; one usable image is enough to mark
      // loading done and refresh.
      if (Utils.isBlankString(frontImage) && Utils.isBlankString(backImage)) {
        showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_BackendServerError);
      } else {
        bothImagesLoaded = true;
        refreshDisplay();
      }
    }

  }

  @Override
  public void onDepositSlipImageError(ErrorResponse error) {
    // The dialog is dismissed here, before the base class handles the error.
    dismissDialog();
    handleErrorResponse(error, "Error while receiving Deposit Slip Image");
  }

  @Override
  public void onNotificationPending() {

    super.onNotificationPending();

    // Reacts only when the session account type equals the 1102 value passed with the command,
    // then reads the images left in the session data container.
    if (AppSession.getInstance().getAccountType() == 1102) {
      loadContainerImages();
      refreshDisplay();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    bindViews();

    if (savedInstanceState == null) {

      Intent intent = getHostIntent();
      depositSlipIdentifier = intent.getStringExtra("DEPOSIT_SLIP_IDENTIFIER");
      depositDate = intent.getStringExtra("DEPOSIT_SLIP_DATE");
      accountId = intent.getStringExtra("DEPOSIT_ACCOUNT_ID");
      depositAmount = intent.getStringExtra("DEPOSIT_SLIP_AMOUNT");

      // A fresh start fetches through the command when Utils.isEpoxyEnabled returns true;
      // otherwise it uses the loading request, whose result comes back through
      // onNotificationPending.
      if (Utils.isEpoxyEnabled()) {
        fetchDepositSlipImages();
      } else {
        requestImageInfo();
      }

    } else {
      // A restored start refreshes from the saved fields instead of fetching again.
      depositDate = savedInstanceState.getString("KEY_DEPOSIT_DATE");
      accountId = savedInstanceState.getString("KEY_ACCOUNT_ID");
      depositAmount = savedInstanceState.getString("KEY_DEPOSIT_AMOUNT");
      bothImagesLoaded = savedInstanceState.getBoolean("KEY_BOTH_DEPOSIT_SLIP_IMAGES");
      imageSide = savedInstanceState.getInt("KEY_DEPOSIT_SLIP_SIDE");
      frontImage = savedInstanceState.getString("KEY_FRONT_DEPOSIT_SLIP_IMAGE");
      backImage = savedInstanceState.getString("KEY_BACK_DEPOSIT_SLIP_IMAGE");

      refreshDisplay();
    }

  }

  @Override
  public void onClick(View v) {
    if (bothImagesLoaded) {
      depositImageView.stopScrolling();
      toggleSide();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    fragmentView = inflateWithFactory(inflater).inflate(R.layout.fragment_deposit_slip_image_display, container, false);
    return fragmentView;
  }

  @Override
  public void onDestroy() {
    // Releases the displayed image before the fragment is destroyed.
    depositImageView.resetImage();
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // These keys must match the ones read back in onActivityCreated; the full Base64 image strings
    // go into the bundle.
    outState.putString("KEY_ACCOUNT_ID", accountId);
    outState.putString("KEY_DEPOSIT_DATE", depositDate);
    outState.putString("KEY_DEPOSIT_AMOUNT", depositAmount);
    outState.putInt("KEY_DEPOSIT_SLIP_SIDE", imageSide);
    outState.putBoolean("KEY_BOTH_DEPOSIT_SLIP_IMAGES", bothImagesLoaded);
    outState.putString("KEY_FRONT_DEPOSIT_SLIP_IMAGE", frontImage);
    outState.putString("KEY_BACK_DEPOSIT_SLIP_IMAGE", backImage);

  }

  @Override
  public void onActionClicked(int action) {
    // Action 103 clears the stored check image files before closing the host.
    if (action == 103) {
      // Removes the stored image files, then finishes the host.
      cancelPendingRequests();
      finishHost();
    } else {
      super.onActionClicked(action);
    }

  }

}
