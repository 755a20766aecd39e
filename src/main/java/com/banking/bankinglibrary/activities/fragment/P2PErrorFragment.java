/*
 * Screen shown when a person-to-person payment can't go on. It shows one of three layouts, chosen
 * by an error type in the arguments: service error, no destinations to verify, or hold. Its
 * buttons either call the institution's support number, asking for the phone-call permission first
 * when needed, or stop the host's data manager and return to account details through the injected
 * navigator. On creation it passes the host P2PActivity two tab tag strings, binds the buttons,
 * redraws the host and sets fonts. The permission answer returns under request code 5 and either
 * places the call or shows a denial dialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.navigation2.Navigator;
import app.support.AccountsLauncher;
import app.support.ContextUtils;
import app.support.PermissionHelper;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

public class P2PErrorFragment extends P2PErrorFragmentBase
{
  public Typeface detailTypeface;

  public P2PActivity p2pActivity;
  public Typeface titleTypeface;
  public Typeface instructionTypeface;

  /**
   * Set through ErrorFragmentFieldSetter and used to open the accounts screen.
   */
  public Navigator navigator;


  @Override
  public boolean isPaymentFlowActive()
  {
    // Every call leaves this screen for account details before answering true.
    navigateToAccountDetail();
    return true;
  }

  public final void callSupport()
  {
    try {
      Utils.logDebug("P2PFragment", "Call Support");
      P2PFIDataContainer fi = getFiDataContainer();

      // With no institution data, no phone number or a device that can't call, the button does
      // nothing.
      if (fi != null) {
        String phone = fi.getPhoneNumber();
        if ((!TextUtils.isEmpty(phone)) &&
                (ContextUtils.isPhoneCallSupported()))
        {
          // While another permission request is pending, the call is tried straight away instead
          // of asking again.
          if ((!PermissionHelper.isRequestPending())
                  && (PermissionHelper.needsPermission(getContext(), "android.permission.CALL_PHONE"))) {
            // The answer comes back in onRequestPermissionsResult with the same code 5.
            PermissionHelper.requestPermission(this, "android.permission.CALL_PHONE", 5);
          } else {
            Utils.callPhone(phone);
          }
        }
      }
    }
    catch (ActivityNotFoundException e) {
      // Thrown when no app can place the call; the failure is only logged.
      Utils.logDebug("debug", "Call failed" + e.getMessage());
    }
  }

  public final void showErrorLayout(P2POOBErrorNotificationEnum errorType) {
    // Any other type, including null read from the arguments, shows none of the three layouts.
    if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorType) {
      findViewFromAny(R.id.error_layout).setVisibility(View.VISIBLE);
    } else if (P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorType) {
      findViewFromAny(R.id.verify_layout).setVisibility(View.VISIBLE);
    } else if (P2POOBErrorNotificationEnum.OOB_ERROR_NONE == errorType) {
      findViewFromAny(R.id.hold_layout).setVisibility(View.VISIBLE);
    }
  }

  public final Intent createAccountDetailIntent() {
    Intent i = new Intent(this.context, AccountDetailActivity.class);
    // Brings an existing account detail screen to the front instead of stacking a new one.
    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    return i;
  }

  public final void navigateToAccountDetail()
  {
    // Stops the host's data loading before leaving the screen.
    p2pActivity.stopDataManager();
    AccountsLauncher.openAccounts(this.navigator, getActivity(), createAccountDetailIntent());
  }

  public final void onViewActivities() {
  }

  /**
   * Shared by both call buttons; each button gets its own listener instance.
   */
  public final View.OnClickListener createCallClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        callSupport();
      }
    };
  }

  /**
   * Used by the three buttons that lead back to accounts.
   */
  public final View.OnClickListener createGotoAccountsListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        navigateToAccountDetail();
      }
    };
  }

  public final View.OnClickListener createViewActivitiesListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onViewActivities();
      }
    };
  }

  public void showDefaultPage() {
    requestDialog(0);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    this.p2pActivity = ((P2PActivity)getActivity());
    this.p2pActivity.showFragmentMessage(Utils.getStringOrNull(R.string.p2p_activities_tab_tag));
    this.p2pActivity.showFragmentMessage(Utils.getStringOrNull(R.string.p2p_pay_tab_tag));
    showDefaultPage();
    // Reads the error type and shows its layout before the host is redrawn below.
    bindButtons();

    refreshActivity();
    applyTypefaces();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    LayoutInflater factoryInflater = inflateWithFactory(inflater);
    this.fragmentView = factoryInflater.inflate(R.layout.p2p_activities_error_layout, null);
    return this.fragmentView;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only the call permission request is handled; other codes are ignored.
    if (requestCode == 5) {
      // Cleared first, so callSupport can ask again later.
      PermissionHelper.setRequestPending(false);
      if (PermissionHelper.isGranted(grantResults)) {
        P2PFIDataContainer fi = getFiDataContainer();
        if (fi != null) {
          String phone = fi.getPhoneNumber();
          Utils.callPhone(phone);
        }
      }
      else {
        // On denial, an explanation dialog is shown and no call is made.
        PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
      }
    }
  }

  @Override
  public void onResume()
  {
    // The host is redrawn before the superclass resume runs.
    this.p2pActivity.refreshFragmentView();
    super.onResume();
  }

  public final void refreshActivity() {
    this.p2pActivity.refreshFragmentView();
  }

  public final void bindButtons() {
    Bundle args = getArguments();
    // Used when there are no arguments; with arguments but no such key, the value read is null.
    P2POOBErrorNotificationEnum errorType = P2POOBErrorNotificationEnum.OOB_ERROR_NONE;
    if (args != null) {
      errorType = (P2POOBErrorNotificationEnum)args.getSerializable("p2p_error_type_key");
    }

    showErrorLayout(errorType);

    ((Button)findViewFromAny(R.id.Btn_callus)).setOnClickListener(createCallClickListener());
    ((Button)findViewFromAny(R.id.Btn_callustoVerify)).setOnClickListener(createCallClickListener());
    ((Button)findViewFromAny(R.id.Btn_ViewActivities)).setOnClickListener(createViewActivitiesListener());
    ((Button)findViewFromAny(R.id.Btn_GotoSummary)).setOnClickListener(createGotoAccountsListener());
    ((Button)findViewFromAny(R.id.Btn_GotoAccounts)).setOnClickListener(createGotoAccountsListener());
    ((Button)findViewFromAny(R.id.Btn_verifyToAccounts)).setOnClickListener(createGotoAccountsListener());
  }

  public final void applyTypefaces() {
    // Each typeface is fetched by index; the instruction one is set on all three instruction
    // texts, the detail one on the detail text.
    this.instructionTypeface = FontAttributeHelper.getTypefaceByIndex(this.context, 13);
    this.titleTypeface = FontAttributeHelper.getTypefaceByIndex(this.context, 11);
    this.detailTypeface = FontAttributeHelper.getTypefaceByIndex(this.context, 2);

    ((TextView)findViewFromAny(R.id.p2p_detailText)).setTypeface(this.detailTypeface);
    ((TextView)findViewFromAny(R.id.hold_instructions)).setTypeface(this.instructionTypeface);
    ((TextView)findViewFromAny(R.id.error_instructions)).setTypeface(this.instructionTypeface);
    ((TextView)findViewFromAny(R.id.verify_instructions)).setTypeface(this.instructionTypeface);
  }
}
