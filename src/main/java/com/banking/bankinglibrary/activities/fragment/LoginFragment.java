/*
 * Runs the login screen. It reads the user id and password from its fields and keeps them in
 * static fields, with the user id encrypted. A sign-in passes through a call-sign request,
 * sometimes after a first-time migration screen, then an auth-token request. After that,
 * account-type handling, MFA routing or error dialogs follow. Every resume restores saved users,
 * the remember-me switch and a choice between two stored user ids from shared preferences. Between
 * onResume and onPause the fragment is registered with Utils.getSharedCache(), and its @Subscribe
 * methods take the coded answers of the dialogs it builds. A local broadcast feeds it temporary
 * credentials from the forgot-password flow.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.FirstTimeLoginMigrationActivity;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserSheet;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.components.EditTextMasking;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.epoxylogin.LoginPageType;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.ibm.trusteer.TasDraException;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import app.support.AppIdentity;
import app.support.AppPreferences;
import app.support.CipherUtils;
import app.support.FdicHelper;
import app.support.LoginUtils;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;
import app.support.ViewDisabler;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import com.squareup.otto.Subscribe;

import app.bridge.ConfigReader;
import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import app.data.AppSession;
import app.pulsate.PulsateManagerHolder;

import tracking.AnalyticsTracker;
import tracking.AnalyticsSession;
import demo.SimDemoHelper;
import app.security.SdkHandler;
import trusteer.DraItem;
import text.LabelResolver;

/**
 * Login Fragment is used for show login screen
 */
public class LoginFragment extends BankingBaseFragment implements CallSignHelper.CallSignListener {
  /**
   * The user id encrypted with the default key, as attemptLogin sets it, so every reader decrypts
   * it first. Because it is static, it outlives this fragment instance until onPostLoginHook sets
   * it to null.
   */
  public static String userName;
  /**
   * The plain password captured at the login attempt. The migration result can replace it, and
   * handleMfaResponse and onPostLoginHook set it to null.
   */
  public static String password;
  /**
   * Copy of performLogin's last flag, so that onNotificationPending's 1028 branch knows whether to
   * put the credentials into the login service intent.
   */
  public static boolean sendCredentialsInIntent;
  /**
   * Keeps the Enter key from starting a second login. It is set true when the migration screen
   * launches or once the auth-token request has started. It is set false on errors, on a cancelled
   * migration and on a pending notification.
   */
  public static boolean loginInProgress;
  public EditTextMasking userIdField;
  public EditText passwordField;
  public SwitchMaterial rememberMeSwitch;
  public Button loginButton;
  public Button forgotLoginButton;
  /**
   * Set only by openLocationsLink; once true, attemptLogin returns without doing anything, and
   * nothing in this class sets it back to false.
   */
  public boolean locationsLinkClicked = false;
  /**
   * Set to RETAIL in onActivityCreated before onConfigLoaded attaches the forgot-login listener,
   * which calls equals on it and so needs it non-null.
   */
  public LoginPageType loginPageType;
  public LoginFragmentCallback callback;
  /**
   * Built lazily by showChooseUserDialog. onPause and setUserId set it to null, so the next show
   * reads the stored usernames again.
   */
  public ChooseUserSheet chooseUserDialog;
  public ImageButton switchUserButton;
  public TextInputLayout passwordLayout;
  /**
   * Starts true because setupViews gives the password field a password input type, which matches
   * the show-password icon.
   */
  public boolean passwordHidden = true;
  /**
   * Password returned by the migration screen. afterGetCallSign uses it once in place of password
   * when informixAuthenticated is set, then resets both.
   */
  public String tempPassword = ""; /* for informix authentication */
  public boolean informixAuthenticated = false; /* for informix authentication */

  public LoginFragment() {
  }

  /**
   * Attached to the login button in setupViews.
   */
  public final View.OnClickListener loginClickListener = view -> onLoginClicked(view);

  public final View.OnClickListener forgotLoginClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Wave2 clients take the link from the login page configuration, which is read only for the
      // RETAIL page type and is otherwise passed as null. Other clients use the general credential
      // recovery URL.
      if (Utils.isWave2ClientEnabled()) {
        LoginPageConfiguration config = loginPageType.equals(LoginPageType.RETAIL) ? ConfigReader.read(LoginPageConfiguration.class) : null;
        launchWebView(Utils.getForgottenLoginLink(config));
      } else {
        launchWebView(Utils.getCredentialRecoveryUrl());
      }
    }
  };

  /**
   * A null or empty URL does nothing. Otherwise ForgotPasswordActivity receives the URL and a
   * one-entry header map carrying offering_id.
   */
  public final void launchWebView(String urlLink) {
    if (!TextUtils.isEmpty(urlLink)) {
      final Activity context = requireActivity();
      final HashMap<String, String> headers = new HashMap<>();
      headers.put("offering_id", AppIdentity.getBankingAppIdentifier());
      Intent intent = new Intent(context, ForgotPasswordActivity.class);
      intent.putExtra("WEBVIEW_REQUEST_URL", urlLink);
      intent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", headers);
      context.startActivity(intent);
    }
  }

  /**
   * Attached to the password field in setupViews, so Enter in that field behaves like the login
   * button.
   */
  public final View.OnKeyListener keyListener = (View v, int keyCode, KeyEvent event) -> onLoginKey(v, keyCode, event);

  /**
   * Registered as a field initializer so that registration happens while the fragment is being
   * constructed, as registerForActivityResult requires. attemptLogin launches the migration screen
   * through it.
   */
  public ActivityResultLauncher<Intent> loginResultLauncher = registerForActivityResult(
          new ActivityResultContracts.StartActivityForResult(), activityResult -> onLoginActivityResult(activityResult));

  /**
   * Registered for FORGOT_PASSWORD_ACTION in onActivityCreated and unregistered in onDestroy. Each
   * broadcast fills the fields and tries a login.
   */
  public final BroadcastReceiver forgotPasswordReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      applyTempCredentials(intent);
    }
  };

  /**
   * onKeyEnter always returns false, so the editor action is never reported as handled here.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return onKeyEnter(event);
  }

  public final View.OnClickListener endIconClickListener = view -> togglePasswordVisibility(view);

  /**
   * The flag, end icon and input type switch together. After the type change, the cursor is placed
   * at the end of the text, or at 0 when the text is null.
   */
  private void togglePasswordVisibility(View view) {
    if (passwordHidden) {
      passwordLayout.setEndIconDrawable(R.drawable.login_page_hide_password_toggle);
      passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      passwordHidden = false;
    } else {
      passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle);
      passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      passwordHidden = true;
    }
    passwordField.setSelection(passwordField.getText() != null ? passwordField.getText().length() : 0);
  }

  private void onLoginClicked(View view) {
    beginLogin();
  }

  /**
   * Enter is always consumed, even while a login is running, so a repeated Enter does nothing.
   * Other keys return false and go on to normal handling.
   */
  private boolean onLoginKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      if (!loginInProgress) {
        beginLogin();
      }
      return true;
    }
    return false;
  }

  private void onLoginActivityResult(ActivityResult activityResult) {
    // On RESULT_OK with data, both branches verify the call sign. The only difference is whether a
    // temporary password from the migration screen is kept for afterGetCallSign.
    if (activityResult.getResultCode() == Activity.RESULT_OK) { /*for informix authentication*/
      // A RESULT_OK without data does nothing here.
      Intent i = activityResult.getData();
      if (i != null) {
        // An absent extra reads as false, which takes the branch without a temporary password.
        informixAuthenticated = i.getBooleanExtra("informix_user_authenticated", false);
        if (informixAuthenticated) {
          tempPassword = i.getStringExtra("password");
          // The login in progress goes on with it past the auth token too (performLogin's client credential).
          password = tempPassword;
          // A new active account GUID is made for each attempt before the call-sign request. This
          // fragment is passed as the listener, and its afterGetCallSign override carries the
          // login on.
          AppSession.getInstance().setActiveAccountGuid(Utils.generateUuid());
          CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
          callSignHelper.requestCallSign(callSignHelper.createUserRequest(CipherUtils.decryptWithDefaultKey(userName)), callSignHelper.getEnvironment(), callSignHelper.getConfiguration(), this);
        } else {
          AppSession.getInstance().setActiveAccountGuid(Utils.generateUuid());
          CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
          callSignHelper.requestCallSign(callSignHelper.createUserRequest(CipherUtils.decryptWithDefaultKey(userName)), callSignHelper.getEnvironment(), callSignHelper.getConfiguration(), this);
        }
      }
    } else if (activityResult.getResultCode() == Activity.RESULT_CANCELED) {
      // On cancel the button comes back. onPostLoginHook also clears both static credentials and
      // empties the password field.
      loginButton.setEnabled(true);
      loginInProgress = false;
      onPostLoginHook();
    }
  }

  private void onSwitchUserClicked(View view) {
    showChooseUserDialog();
  }

  private void showInActivityAlert() {
    showErrorMessage(R.string.AlertMessage_InActivity, R.string.AlertTitle_InActivity);
  }

  private void showMobileAccessAlert() {
    showErrorMessage(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired);
  }

  /**
   * Prefers the server's text from too_many_attempts_error, falling back to getLockedUserMessage.
   * Code 0 makes the Unlock button open the credential recovery URL in onConfirmationEvent.
   */
  private void showTooManyAttemptsAlert(Intent activityIntent) {
    String errorMsg;
    errorMsg = activityIntent.getStringExtra("too_many_attempts_error");
    showErrorDialog(TextUtils.isEmpty(errorMsg) ? getLockedUserMessage() : errorMsg, Utils.getStringOrNull(R.string.unlock_login_label), 0);
  }

  private void showServiceStoppedAlert() {
    showErrorMessage(R.string.AlertMessage_Service_Stopped, R.string.AlertTitle_Sorry);
  }

  private void showUserOnHoldAlert() {
    showErrorMessage(R.string.ER25108, R.string.AlertTitle_Sorry);
  }

  // Handle error messages in the login screen
  public void handleErrorMessage2(Message msg) {
    // Fed by onConfigLoaded with the KEY_ERROR_ON_UNSECURED_CONFIG message. A null message is
    // ignored, and codes other than the three listed show nothing.
    if (msg == null) {
      return;
    }
    switch (msg.arg1) {
      case 2007:
        showErrorMessage(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);
        break;
      case 2016:
        showErrorMessage(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
        break;
      case 2008:
        // For 2008 the stored error is looked up by arg2. Only a USER_ERROR whose code equals the
        // app-update or OS-update resource string opens dialog 1005 or 1006; any other error shows
        // nothing.
        ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);
        if (error != null && error.getErrorCode() != null && "USER_ERROR".equalsIgnoreCase(error.getErrorType())) {
          String errorCode = error.getErrorCode();
          if (errorCode.equals(getResources().getString(R.string.app_update_error_code))) {
            showDialogById(1005);
          } else if (errorCode.equals(getResources().getString(R.string.os_update_error_code))) {
            showDialogById(1006);
          }
        }
        break;
      default:
        break;
    }
  }

  public final void showChooseUserDialog() {
    // The dialog is built lazily from both stored usernames and is shown only when it has both
    // users.
    if (chooseUserDialog == null) {
      chooseUserDialog = new ChooseUserSheet(
              CipherUtils.decryptStored(CredentialKeysKt.usernameKey(false)),
              CipherUtils.decryptStored(CredentialKeysKt.usernameKey(true)),
              new Function1<String, Void>() {
                @Override
                public Void invoke(String username) {
                  return onUserSelected(username);
                }
              },
              new Function1<Boolean, Void>() {
                @Override
                public Void invoke(Boolean alternateUser) {
                  return onUserSwitched(alternateUser);
                }
              });
    }
    if (chooseUserDialog != null && chooseUserDialog.hasBothSavedUsers()) {
      // The tag is only the fragment manager's name for this sheet.
      chooseUserDialog.show(requireActivity().getSupportFragmentManager(), "ChooseUserBottomSheetDialogFragment");
    }
  }

  /**
   * Disables the login screen views and the fingerprint login.
   */
  public final void openLocationsLink() {
    // The flag also stops any later attemptLogin. getView() is disabled with no exceptions, and
    // the activity root keeps only the locations link enabled.
    locationsLinkClicked = true;
    // Disable all views
    ViewDisabler.disableViewsExcept(getView());
    //If LoginActivity exists, disable those views, too, except the locations link.
    LoginActivity loginActivity = (LoginActivity) getActivity();
    if (loginActivity != null) {
      ViewDisabler.disableViewsExcept(loginActivity.getRootView(), R.id.locations_link);
    }
    //Disable fingerprint login.
    FingerPrintLoginManager.getInstance().disable();
  }

  /**
   * Two settings choose among four messages. For example, recovery on with no contact info gives
   * the unlock-option-only text, and recovery off with contact info gives the contact-info-only
   * text.
   */
  public final String getLockedUserMessage() {
    if (Utils.isCredentialRecoveryEnabled()) {
      return Utils.hasContactInfo() ?
              getResources().getString(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info) :
              getResources().getString(R.string.locked_user_alert_message_with_unlock_option_only);
    } else {
      return Utils.hasContactInfo() ?
              getResources().getString(R.string.locked_user_alert_message_with_fi_contact_info_only) :
              getResources().getString(R.string.locked_user_alert_message_generic);
    }
  }

  /**
   * The unlock variants need both recovery enabled and useRecoveryOption. Passing false, as the
   * legacy-user branch does, always yields a contact-info or generic text.
   */
  public final String getTempPasswordMessage(boolean useRecoveryOption) {
    if (Utils.isCredentialRecoveryEnabled() && useRecoveryOption) {
      return Utils.hasContactInfo() ?
              getResources().getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info) :
              getResources().getString(R.string.temporary_password_alert_message_with_unlock_option_only);
    } else {
      return Utils.hasContactInfo() ?
              getResources().getString(R.string.temporary_password_alert_message_with_fi_contact_info_only) :
              getResources().getString(R.string.temporary_password_alert_message_generic);
    }
  }

  /**
   * Labels under 10 characters stay on one line. "Remember my user ID" has spaces at 8 and 11, so
   * it becomes "Remember my" and "user ID". "Remember username" has only one space, so every space
   * becomes a line break.
   */
  public final String formatRememberMeLabel(String rememberMeLabel) {
    if (rememberMeLabel.length() < 10) {
      return rememberMeLabel;
    } else {
      if (findSecondSpace(rememberMeLabel) == -1) {
        return rememberMeLabel.replace(" ", "\n");
      } else {
        int secondSpaceIndex = findSecondSpace(rememberMeLabel);
        String firstLine = rememberMeLabel.substring(0, secondSpaceIndex);
        String secondLine = rememberMeLabel.substring(secondSpaceIndex + 1);
        return firstLine + "\n" + secondLine;
      }
    }
  }

  @Override
  public void dismissAndContinue() {
    // Account types 1025 and 1028 skip the parent's dismissAndContinue and call
    // continueAfterDismiss(false) instead; every other type keeps the parent behaviour.
    int accountType = AppSession.getInstance().getAccountType();
    if (accountType == 1025 || accountType == 1028) {
      super.continueAfterDismiss(false);
    } else {
      super.dismissAndContinue();
    }
  }

  /**
   * Returns -1 when there is no space, when the only first space is the last character, or when no
   * second space follows; otherwise returns the second space's index.
   */
  public final int findSecondSpace(String text) {
    int firstSpaceIndex = text.indexOf(' ');
    if (firstSpaceIndex == -1 || firstSpaceIndex == text.length() - 1) {
      return -1;
    }
    int secondSpaceIndex = text.indexOf(' ', firstSpaceIndex + 1);
    return secondSpaceIndex;
  }

  public final void handleMfaResponse() throws com.di.mobilesdk.exceptions.SecurityException {
    // The MFA container is read from the session, and its type and status are compared without
    // null checks. Any type other than SECONDARY_AUTHENTICATION goes straight to performLogin,
    // without credentials in the request.
    MFADataContainer container = (MFADataContainer) AppSession.getInstance().getDataContainer(
            MFADataContainer.class.getName());
    String mfaType = container.getMFAType();
    if (mfaType.equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
      // Save the 'Remember Device' setting
      SharedPrefsHelper.putBoolean("rememberDevice", true);

      String status2 = container.getMFAStatus();
      if (status2.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
        dismissDialog();

        // A non-empty list of display numbers leads to the identity-confirmation screen. A null or
        // empty list is tracked as MFA_NO_PHONE and leads to adding a channel instead.
        List<String> numbers = container.getDisplayNumberList();
        if (numbers != null && !numbers.isEmpty()) {
          launchActivity(new Intent(context, MFAConfirmIdActivity.class), false);
        } else {
          AnalyticsTracker.track(IfsAppState.MFA_NO_PHONE);
          launchActivity(new Intent(context, MFAAddChannelActivity.class), false);
        }

        // Once the flow is handed to MFA, the service is stopped, the typed and stored passwords
        // are cleared, the session timer is set to the MFA timeout, and setPreLogin(true) records
        // the handover.
        stopMfaService();

        passwordField.setText("");
        password = null;

        // Lower the session timeout of the activity
        clearSecureStorage();

        // Remember that we have given the screen flow over to MFA
        setPreLogin(true);
      } else if (status2.equalsIgnoreCase("ACCEPTED") || status2.equalsIgnoreCase("OK")) {
        // ACCEPTED or OK continues with the login service. Any other status does nothing in this
        // method.
        launchLoginService();
      }
    } else {
      performLogin(userName, password, false);
    }
  }

  /**
   * setupRememberMe creates the switch and setupViews finds the two fields. focusEmptyField reads
   * all three, so these calls must stay in this order.
   */
  public void onConfigLoaded(Bundle savedInstanceState, FIConfiguration fiConfiguration) {
    setupRememberMe(fiConfiguration);
    setupViews(savedInstanceState, fiConfiguration);
    focusEmptyField();

    final Intent intent = getHostIntent();
    // Only on a fresh start, so a recreated fragment does not show the unsecured-config alert
    // again.
    if (savedInstanceState == null && intent != null && intent.hasExtra("KEY_ERROR_ON_UNSECURED_CONFIG")) {
      final Message errorMsgForAlert = intent.getParcelableExtra("KEY_ERROR_ON_UNSECURED_CONFIG");
      handleErrorMessage2(errorMsgForAlert);
    }

  }

  public void setupViews(Bundle savedInstanceState, FIConfiguration fiConfiguration) {
    // fiConfiguration is null when onActivityCreated does not read a configuration. Every use
    // below checks loginPageConfig for null together with the Wave2 flag.
    LoginPageConfiguration loginPageConfig = (LoginPageConfiguration) fiConfiguration;
    setNavigationEnabled(true);

    // A host intent with keyRestartGroup empties the shared static back stack before the screen is
    // built.
    if (getHostIntent().hasExtra("keyRestartGroup")) {
      BackStackActivity.backStack.clear();
    }

    userIdField = (EditTextMasking) this.findViewFromAny(R.id.Edt_UserId);
    String usernameLabel = Utils.getStringOrNull(R.string.Username);
    userIdField.setHint(usernameLabel);

    // Mask the password input.
    passwordField = (EditText) this.findViewFromAny(R.id.Edt_Password);
    passwordField.setTransformationMethod(new PasswordTransformationMethod());

    FdicHelper.setFdicUiInsured(fragmentView, FdicPages.LOGIN);

    // set max password length
    String maxLength = Utils.getStringOrNull(R.string.default_password_maxlength);
    // The limit comes from a string resource and is parsed as an int. setFilters replaces any
    // filters the field already had with this single length filter.
    if (maxLength != null) {
      InputFilter[] filterArray = new InputFilter[1];
      filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
      passwordField.setFilters(filterArray);
    }

    passwordField.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    passwordField.setOnKeyListener(keyListener);
    passwordField.setHint(R.string.Password_hint);

    TextView rememberMeText = (TextView) this.findViewFromAny(R.id.login_save_userid_text);
    if (rememberMeText != null) {
      // The remember-me text is the save_userid format filled with the Username label. Its content
      // description copies the final text for accessibility.
      String completeRememberMeLabel = Utils.getFormattedString(R.string.save_userid, Utils.getStringOrNull(R.string.Username));
      rememberMeText.setText(completeRememberMeLabel);
      rememberMeText.setContentDescription(rememberMeText.getText());
    }

    loginButton = (Button) this.findViewFromAny(R.id.Btn_Login);
    loginButton.setOnClickListener(loginClickListener);
    forgotLoginButton = (Button) this.findViewFromAny(R.id.forgot_login_btn);
    passwordLayout = (TextInputLayout) this.findViewFromAny(R.id.Edt_Password_layout);

    // Wave2 with a configuration overrides the button, field and link labels for the supported
    // locale and wires the password end icon.
    if (Utils.isWave2ClientEnabled() && loginPageConfig != null) {
      loginButton.setText(loginPageConfig.getLoginButtonLabelsMap().getStringForLocale(Utils.getSupportedLocale()));
      passwordLayout.setEndIconContentDescription(R.string.password_show_hide_toggle);
      passwordField.setHint(loginPageConfig.getPasswordLabelsMap().getStringForLocale(Utils.getSupportedLocale()));
      passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      // The end icon is custom only when show-password is enabled. With END_ICON_NONE nothing is
      // shown to tap, so togglePasswordVisibility cannot run.
      int endIconMode = loginPageConfig.isShowPasswordEnabled() ? TextInputLayout.END_ICON_CUSTOM : TextInputLayout.END_ICON_NONE;
      passwordLayout.setEndIconMode(endIconMode);
      passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle);
      userIdField.setHint(loginPageConfig.getUserNameLabelMap().getStringForLocale(Utils.getSupportedLocale()));
      userIdField.setContentDescription(loginPageConfig.getUserNameLabelMap().getStringForLocale(Utils.getSupportedLocale()));
      LocalizationLabel loginPageLinkLocalizationLabel = loginPageConfig.getForgotLoginData().getLoginPageLinkLabel();
      if (loginPageLinkLocalizationLabel != null && !loginPageLinkLocalizationLabel.isEmpty()) {
        // The forgot-login text is replaced only when the configured label exists and is not
        // empty; otherwise the layout's text stays.
        forgotLoginButton.setText(loginPageLinkLocalizationLabel.getStringForLocale(Utils.getSupportedLocale()));
      }
      passwordLayout.setEndIconOnClickListener(endIconClickListener);
    }

    if (Utils.isCredentialRecoveryEnabled()) {
      // The button is made visible and wired only with credential recovery enabled. Otherwise its
      // visibility and listener stay as the layout defines them.
      forgotLoginButton.setVisibility(View.VISIBLE);
      forgotLoginButton.setOnClickListener(forgotLoginClickListener);
    }
    // Runs last because it fills userIdField, which is found above.
    handleIntentExtras(savedInstanceState, getHostIntent());
  }

  public final void setupRememberMe(FIConfiguration fiConfiguration) {
    LoginPageConfiguration loginPageConfig = (LoginPageConfiguration) fiConfiguration;
    View view = this.findViewFromAny(R.id.login_box);
    view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white));
    // The switch starts checked from the stored save-username flag in every mode. It is made
    // visible and relabelled only for Wave2 with remember-me enabled.
    rememberMeSwitch = (SwitchMaterial) findViewFromAny(R.id.login_save_userid_switch);
    // After layout, the listener widens the user id field's right padding by the switch width, so
    // typed text does not run under the switch.
    rememberMeSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new RememberMeLayoutListener(rememberMeSwitch));
    rememberMeSwitch.setChecked(SharedPrefsHelper.getBoolean(CredentialKeysKt.getSaveUsernameKey()));
    if (Utils.isWave2ClientEnabled() && loginPageConfig != null && loginPageConfig.isRememberMeEnabled()) {
      rememberMeSwitch.setVisibility(View.VISIBLE);
      String rememberMeLabel = loginPageConfig.getRememberMeLinkLabelMap().getStringForLocale(Utils.getSupportedLocale());
      if (rememberMeLabel != null) {
        rememberMeSwitch.setText(formatRememberMeLabel(rememberMeLabel));
      }
    }
  }

  public final void clearSecureStorage() {
    // Sets the session timeout to the MFA timeout, resets the timer, then schedules it again. Only
    // the timer changes here, not any storage.
    settings.setTimeout(SessionTimeoutManager.mfaSessionTimeoutMillis);
    settings.resetTimer();
    settings.scheduleTimer();
  }

  /**
   * There are three outcomes. An already-activated host intent starts the login service, and a
   * failed restoreLogin shows a backend error. Otherwise a client-credential request is started,
   * and its name and password stay unset unless sendCredentialsInIntent2 is true.
   */
  public final void performLogin(String userName2, String password2, boolean sendCredentialsInIntent2) throws com.di.mobilesdk.exceptions.SecurityException {
    sendCredentialsInIntent = sendCredentialsInIntent2;
    if (LoginUtils.isAlreadyActivated(getHostIntent(), userName2, password2)) {
      final Intent credentialsIntent = new Intent();
      if (sendCredentialsInIntent2) {
        // The stored user id is encrypted, so it is decrypted before being placed in the intent;
        // the password is already plain.
        credentialsIntent.putExtra("username", CipherUtils.decryptWithDefaultKey(userName2));
        credentialsIntent.putExtra("password", password2);
      }
      startLoginService(credentialsIntent);
    } else if (!LoginUtils.restoreLogin(getHostIntent(), userName2, password2)) {
      showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
    } else {
      final ClientCredentialInfoObj clientCreds = new ClientCredentialInfoObj();
      if (sendCredentialsInIntent2) {
        clientCreds.setUserName(CipherUtils.decryptWithDefaultKey(userName2));
        clientCreds.setPassword(password2);
      }
      startRequest(clientCreds, true);
    }
  }

  public boolean isRememberMeChecked() {
    return rememberMeSwitch.isChecked();
  }

  @Override
  public void onPostLoginHook() {
    // Both static credentials and the password field are cleared before the parent hook runs.
    // Cancel, canShowErrorDialog and onNewIntent2 all go through here.
    password = null;
    userName = null;
    passwordField.setText("");
    super.onPostLoginHook();
  }

  @Override
  public void handleErrorMessage(Message msg) {
    // The button and flag are reset first, so every branch below, including the early returns,
    // leaves a new attempt possible.
    loginButton.setEnabled(true);
    loginInProgress = false;
    try {
      // Specific server codes are examined only for account type 1025 with 2008. Unmatched codes,
      // and other types, fall through to the parent handler unless they are 2016 or 2017 with
      // 1022.
      if (AppSession.getInstance().getAccountType() == 1025 && msg.arg1 == 2008) {
        ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);
        if (error != null && error.getErrorCode() != null) {
          String errorCode = error.getErrorCode().trim();
          if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode_nomfa))) {
            // When the server reports no MFA, the login is redone with the plain credentials
            // placed in the request. Save userid keeps the id typed at Login (BiometricUtils.lastUserId)
            // here as onNotificationPending's 1025 answer does: a different saved user is asked about
            // first (code 3 goes on here).
            if (rememberMeSwitch.isChecked() && LoginUtils.hasDifferentLastLoginUser(BiometricUtils.lastUserId)) {
              dismissDialog();
              showDeleteExistingUserDialog(3);
              return;
            } else if (rememberMeSwitch.isChecked()) {
              BiometricUtils.saveUserId(BiometricUtils.lastUserId);
            }
            // true places the plain credentials into the request or intent that performLogin
            // builds.
            performLogin(userName, password, true);
            return;
          } else if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.multiple_invalid_login_attempts))) {
            // A locked account gets code 0, so the Unlock button opens the recovery URL.
            dismissDialog();
            String localizedErrorMessage = getLocalizedError(errorCode);
            showErrorDialog(TextUtils.isEmpty(localizedErrorMessage) ? getLockedUserMessage() : localizedErrorMessage,
                    Utils.getStringOrNull(R.string.unlock_login_label), 0);
            return;
          } else if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.temporary_password_expired_error_code))) {
            // An expired temporary password gets code 1, and the Forgot Login button opens the
            // same recovery URL as code 0.
            dismissDialog();
            String localizedErrorMessage = getLocalizedError(errorCode);
            showErrorDialog(TextUtils.isEmpty(localizedErrorMessage) ? getTempPasswordMessage(true) : localizedErrorMessage,
                    Utils.getStringOrNull(R.string.forgot_login_label), 1);
            return;
          } else if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.temporary_password_expired_legacy_user_error_code))) {
            // The legacy-user variant offers no recovery: it uses the message without the unlock
            // option and only a close button.
            dismissDialog();
            String localizedErrorMessage = getLocalizedError(errorCode);
            showErrorDialogWithCode(TextUtils.isEmpty(localizedErrorMessage) ? getTempPasswordMessage(false) : localizedErrorMessage,
                    R.string.AlertTitle_Sorry, R.string.close);
            return;
          }
          else if ((errorCode.equalsIgnoreCase("AUTH_10083") ||
                  errorCode.equalsIgnoreCase("27069")) &&
                  Utils.isBmaEnabled() && Utils.isWave2ClientEnabled()) {
            // Restores the other user's save-username flag and user id, which beginLogin copied
            // into the temp keys, into the non-alternate slot. It then marks this login as BMA and
            // retries. Because tin is now enabled, attemptLogin skips the migration screen and
            // requests the call sign directly.
            SharedPrefsHelper.putBoolean(CredentialKeysKt.getSaveUsernameKey(),
                    SharedPrefsHelper.getBoolean("ConsumerTempSavedKey"));
            CipherUtils.storeEncrypted(CredentialKeysKt.usernameKey(false),
                    CipherUtils.decryptStored("ConsumerTempUserNameSavedKey"));
            AppSession.getInstance().setTinEnabled(true);
            SharedPrefsHelper.putBoolean("BmaCurrentUser", true);
            if (Utils.shouldShowLoginMigration() && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
              // The fields are refilled from the static credentials because the retry reads them
              // again. This happens only when migration is shown and both values are present.
              userIdField.setUnmaskedText(CipherUtils.decryptWithDefaultKey(userName));
              passwordField.setText(password);
              passwordField.setTransformationMethod(new PasswordTransformationMethod());
            }
            attemptLogin();
            return;
          }
        }

      } else if (msg.arg1 == 2016) {
        // 2016, and 2017 with arg2 1022, get their own alerts for any account type.
        showErrorMessage(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
        return;
      } else if (msg.arg1 == 2017 && msg.arg2 == 1022) {
        showErrorMessage(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired);
        return;
      }
      super.handleErrorMessage(msg);
    } catch (com.di.mobilesdk.exceptions.SecurityException securityException) {
      // Raised by performLogin or attemptLogin on the retry paths; shown as a backend server
      // error.
      showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
    }
  }

  @Override
  public boolean canShowErrorDialog() {
    // Resets the login state and clears the credentials through onPostLoginHook each time it is
    // asked; it always allows the dialog.
    loginButton.setEnabled(true);
    loginInProgress = false;
    onPostLoginHook();
    return true;
  }

  @Override
  public void afterGetCallSign() {
    try {
      // The migration's temporary password replaces the typed one only when informixAuthenticated
      // is set and the temporary password is not empty.
      String loginPassword = informixAuthenticated && !TextUtils.isEmpty(tempPassword) ? tempPassword : password;
      startLoadingRequest(LoginUtils.buildAuthTokenInfo(context, getHostIntent(), userName, loginPassword));
      // Set only after the auth-token request has started. The temporary password state is then
      // reset, so the next attempt uses the typed password.
      loginInProgress = true;
      informixAuthenticated = false;
      tempPassword = "";
    } catch (Exception e) {
      // Any failure while building or starting the request is rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  public final void beginLogin() {
    View decorView = getHostWindow().getDecorView();
    View rootView = decorView.findViewById(android.R.id.content);

    try {
      if (rootView != null) {
        // The content root is made unclickable during the attempt, and becomes clickable again
        // whether attemptLogin returns or throws. On an exception the login button is also
        // re-enabled.
        rootView.setClickable(false);
      }

      // Each new attempt starts without tin. Only the BMA retry in handleErrorMessage or a stored
      // BmaCurrentUser turns it on again.
      AppSession.getInstance().setTinEnabled(false);

      // resetting bma shared preferences
      /*Store the temporary value of other users before login button is clicked.
        This is required as we don't want to modify the other user when
        shift to bma is failed. By doing this we save the following keys
        of other user:
          1. "save username key",
          2. "username key"
       */

      SharedPrefsHelper.putBoolean(
              "ConsumerTempSavedKey",
              SharedPrefsHelper.getBoolean(CredentialKeysKt.getSaveUsernameKey()));
      // Pairs with ConsumerTempSavedKey above. handleErrorMessage's AUTH_10083/27069 branch copies
      // both values back into the non-alternate user slot.
      CipherUtils.storeEncrypted(
              "ConsumerTempUserNameSavedKey",
              CipherUtils.decryptStored(CredentialKeysKt.getUsernameKey()));

      // Stays false unless that BMA branch sets it true for this login.
      SharedPrefsHelper.putBoolean("BmaCurrentUser", false);

      // Attempt to login.
      attemptLogin();

      if (rootView != null) {
        rootView.setClickable(true);
      }
    } catch (Exception e) {
      e.toString();
      if (rootView != null) {
        rootView.setClickable(true);
      }
      loginButton.setEnabled(true);
    }
  }

  public final void focusEmptyField() {
    // The password field gets focus when a user id is present and remember-me is on; otherwise the
    // user id field gets focus.
    if (!TextUtils.isEmpty(userIdField.getUnmaskedText()) && isRememberMeChecked()) {
      passwordField.requestFocus();
    } else {
      userIdField.requestFocus();
    }
  }

  public final void handleIntentExtras(final Bundle savedInstanceState, Intent intent) {
    if (savedInstanceState == null) {
      // The session flag is reset only on a fresh start. onNewIntent2 passes a null bundle, so it
      // resets the flag too.
      BaseBankingFragment.setSessionFlag(false);
    }
    getHostWindow().setSoftInputMode(241);

    // Set the username, if saved previously.
    String userNameDecrypted = CipherUtils.decryptStored(CredentialKeysKt.getUsernameKey());
    // The stored name is shown masked only when the save flag is set and LabelResolver accepts it;
    // otherwise the field is cleared.
    if (userIdField != null) {
      if (SharedPrefsHelper.getBoolean(CredentialKeysKt.getSaveUsernameKey()) && LabelResolver.isValid(userNameDecrypted)) {
        userIdField.setMaskedText(userNameDecrypted);
      } else {
        userIdField.setUnmaskedText(null);
      }
    }
    // Marks the screen flow as not handed to MFA, the opposite of setPreLogin(true) in
    // handleMfaResponse.
    setPreLogin(false);
    /*
     if the session timed out, show the inactivity alert
     */
    if (intent != null && intent.getBooleanExtra("timeout", false)) {
      // Each flag extra is removed before its alert is posted, so handling the same intent again
      // does not repeat the alert. Posting at the front of the queue runs the alert after this
      // method returns, ahead of other pending messages.
      intent.removeExtra("timeout");
      new Handler().postAtFrontOfQueue(() -> LoginFragment.this.showInActivityAlert());
      BackStackActivity.backStack.clear();
      SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
    }

    if (intent != null && intent.hasExtra("mobileAppRequired") && intent.getBooleanExtra("mobileAppRequired", false)) {
      intent.removeExtra("mobileAppRequired");
      new Handler().postAtFrontOfQueue(() -> LoginFragment.this.showMobileAccessAlert());
    }
    if (intent != null && intent.getBooleanExtra("too_many_attempts", false)) {
      intent.removeExtra("too_many_attempts");
      // Only the flag extra is removed, so too_many_attempts_error is still in the intent when the
      // posted alert reads it.
      new Handler().postAtFrontOfQueue(() -> LoginFragment.this.showTooManyAttemptsAlert(intent));
      BackStackActivity.backStack.clear();
      SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
    }
    if (intent != null && intent.getBooleanExtra("service_stopped", false)) {
      intent.removeExtra("service_stopped");
      new Handler().postAtFrontOfQueue(() -> LoginFragment.this.showServiceStoppedAlert());
      BackStackActivity.backStack.clear();
      SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
    }
    if (intent != null && intent.getBooleanExtra("user_on_hold", false)) {
      intent.removeExtra("user_on_hold");
      new Handler().postAtFrontOfQueue(() -> LoginFragment
              .this.showUserOnHoldAlert());
      BackStackActivity.backStack.clear();
      SharedPrefsHelper.putBoolean("FORCE_LOGOUT", false);
    }
  }

  public boolean onKeyEnter(KeyEvent event) {
    try {
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        // Hides the keyboard only for Enter. If that throws, the catch tries to hide it again, and
        // the method always returns false.
        InputMethodManager inputManager = (InputMethodManager) getSystemServiceByName(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
      }
    } catch (Exception e) {
      InputMethodManager inputManager = (InputMethodManager) getSystemServiceByName(Activity.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
    }
    return false;
  }

  public final void runTasRiskCheck() {
    // Initialisation statuses 0 and -9 go on to the risk items. Any other status is only passed to
    // describeError, and no dialog is shown.
    final TasConfiguration tasConfiguration = ConfigReader.read(TasConfiguration.class);
    final SdkHandler tasManager = SdkHandler.getInstance();
    boolean thresholdExceeded = false;
    boolean tasFailed = false;
    // initialize the API with the TAS server information and the Android application context
    int returnStatus = tasManager.init(tasConfiguration.getTasClientInfoObj(), getAppContext());
    if ((returnStatus == 0) || (returnStatus == -9)) {
      // compare current risk scores with the configured threshold value
      final int configuredThreshold = tasConfiguration.getRiskThreshold();
      try {
        // get the mobile threat info of current session
        for (DraItem threatInfo : SdkHandler.getInstance().getRiskAssessmentItems()) {
          // when current risk score is above the threshold value, remediate the corresponding threat
          if (threatInfo.getValue() > configuredThreshold) {
            new StringBuilder().append(threatInfo.getName())
                    .append(" exceeds configured risk threshold value of ")
                    .append(configuredThreshold);
            if (threatInfo.getName().equals("malware.any")) {
              // remediate the corresponding malware threat
              tasManager.getRemovalCookies(threatInfo);
            }
           thresholdExceeded = true;
          }
        }
      } catch (TasDraException e) {
        // A TasDraException stops the loop, so items after the failing one are not checked.
        tasFailed = true;
        new StringBuilder().append(e.getMethodName())
                .append(" failed due to ")
                .append(tasManager.describeError(e.getReturnCode()));
      }
    } else {
      tasManager.describeError(returnStatus);
    }
    // A threshold breach is checked first and shows the configured message even if the check also
    // failed. Both outcomes lock the screen through openLocationsLink.
    if (thresholdExceeded) {
      openLocationsLink();
      showErrorDialog(tasConfiguration.getDisplayErrorMessage().getString(), R.string.AlertTitle_Sorry);
    } else if (tasFailed) {
      openLocationsLink();
      showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
    }
  }

  public void attemptLogin() throws com.di.mobilesdk.exceptions.SecurityException {
    // refreshController runs even when the locations link blocks the rest of the attempt.
    refreshController();
    if (!locationsLinkClicked) {
      AnalyticsSession.instance.clear();
      SharedPrefsHelper.putString(CredentialKeysKt.getPreferredLoginKey(), "username_login");

      // The button is disabled before validation. Each empty-field branch below turns it back on.
      loginButton.setEnabled(false);
      // Store values at the time of the login attempt.
      final String userIdText = userIdField.getUnmaskedText();
      // Only the encrypted form is kept in the static field. The plain id goes to
      // BiometricUtils.lastUserId, which handleErrorMessage later saves.
      userName = CipherUtils.encryptWithDefaultKey(userIdText);
      // Null text becomes empty, which the check below treats as a missing password.
      password = passwordField.getText() != null ? passwordField.getText().toString() : "";
      // store the last userName for BiometricLogin
      BiometricUtils.lastUserId = userIdText;
      // Add UserName to the Shared preference if rememberMeSwitch is ON
      if (rememberMeSwitch.isChecked()) {
        // A checked switch only ever sets the flag to true; an unchecked switch leaves a
        // previously saved flag as it was.
        SharedPrefsHelper.putBoolean(CredentialKeysKt.getSaveUsernameKey(), true);
      }
      // Hide the keyboard
      InputMethodManager inputManager = (InputMethodManager) getSystemServiceByName(Activity.INPUT_METHOD_SERVICE);
      inputManager.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

      // An empty user id is handled before an empty password. The keyboard is shown again on the
      // field that needs input.
      if (TextUtils.isEmpty(userIdText)) {
        loginButton.setEnabled(true);
        inputManager.toggleSoftInputFromWindow(userIdField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        userIdField.requestFocus();
      } else if (TextUtils.isEmpty(password)) {
        loginButton.setEnabled(true);
        inputManager.toggleSoftInputFromWindow(passwordField.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        passwordField.requestFocus();
      } else {
        final DemoConfiguration demoConfig = ConfigReader.read(DemoConfiguration.class);
        //Regardless the demo mode setting, reset it on every new log in session
        Utils.setP2pEnabledOverride(false);
        SimDemoHelper.setEnabled(false);
        if (demoConfig.isEnabled() && userIdText.matches(demoConfig.getUserIdPattern())) {
          Utils.setP2pEnabledOverride(Utils.isHttpSimDemoEnabled());
          SimDemoHelper.setEnabled(SimDemoHelper.isEnabled());
        }

        AppPreferences.migratePreferences(userIdText, userName);
        // When migration applies and tin is off, the migration screen runs first and its result
        // comes back in onLoginActivityResult. Otherwise the call sign is requested directly with
        // the decrypted user id.
        if (Utils.shouldShowLoginMigration() && !AppSession.getInstance().isTinEnabled()) {
          Context applicationContext = getAppContext();
          Intent intent = new Intent(applicationContext, FirstTimeLoginMigrationActivity.class);
          intent.putExtra("username", CipherUtils.decryptWithDefaultKey(userName));
          loginInProgress = true;
          loginResultLauncher.launch(intent);
        } else {
          AppSession.getInstance().setActiveAccountGuid(Utils.generateUuid());
          CallSignHelper callSignHelper = CallSignHelper.INSTANCE;
          callSignHelper.requestCallSign(callSignHelper.createUserRequest(CipherUtils.decryptWithDefaultKey(userName)), callSignHelper.getEnvironment(), callSignHelper.getConfiguration(), this);
        }
      }
    }
  }

  @Override
  public void onNotificationPending() {
    // Clears the in-progress state. Account types other than 1025 and 1028 get nothing more here.
    loginButton.setEnabled(true);
    loginInProgress = false;

    int accountType = AppSession.getInstance().getAccountType();
    if (accountType == 1025) {
      try {
        // A failed restore stops the 1025 flow with a backend error before any user is saved.
        if (!LoginUtils.restoreLogin(getHostIntent(), userName, password)) {
          showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
          return;
        } /*If "Remember Me" is checked, ask before replacing a different
          saved user, otherwise save this user for biometric login*/

        if (rememberMeSwitch.isChecked()) {
          // A different saved user triggers the replace question with code 2. The MFA step then
          // continues from onConfirmationEvent or onRejectionEvent.
          if (LoginUtils.hasDifferentLastLoginUser(userIdField.getUnmaskedText())) {
            dismissDialog();
            showDeleteExistingUserDialog(2);
            return;
          }
          BiometricUtils.saveUserId(userIdField.getUnmaskedText());
        }

        handleMfaResponse();
      } catch (com.di.mobilesdk.exceptions.SecurityException e) {
        showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
      }
    } else if (accountType == 1028) {
      final Intent credentialsIntent = new Intent();
      // The credentials go into the intent only when the last performLogin asked for it.
      if (sendCredentialsInIntent) {
        credentialsIntent.putExtra("username", CipherUtils.decryptWithDefaultKey(userName));
        credentialsIntent.putExtra("password", password);
      }
      startLoginService(credentialsIntent);
    }
  }

  /**
   * Attempts to log in with the temporary credentials from the given intent.
   *
   * @param intent The {@link Intent} containing the temporary credentials.
   */
  public final void applyTempCredentials(Intent intent) {
    // The local password shadows the static field. attemptLogin reads the credentials back from
    // the two fields, and a null extra leaves a field empty.
    String username, password;
    try {
      username = intent.getStringExtra("KEY_TEMP_USERNAME");
      password = intent.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS");
      userIdField.setMaskedText(username);
      passwordField.setText(password);
      attemptLogin();
    } catch (com.di.mobilesdk.exceptions.SecurityException e) {
      showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
    }
  }

  public final void refreshLoginState() {
    // tin is restored from BmaCurrentUser only when that key exists and the non-alternate user
    // slot is empty; otherwise it is turned off.
    if (SharedPrefsHelper.contains("BmaCurrentUser") && CipherUtils.decryptStored(CredentialKeysKt.usernameKey(false)) == null) {
      AppSession.getInstance().setTinEnabled(SharedPrefsHelper.getBoolean("BmaCurrentUser"));
    } else {
      AppSession.getInstance().setTinEnabled(false);
    }

    // Both save flags set and a switch-user button present means two saved users, so the user
    // picker is offered.
    if (SharedPrefsHelper.getBoolean(CredentialKeysKt.saveUsernameKey(true)) &&
            SharedPrefsHelper.getBoolean(CredentialKeysKt.saveUsernameKey(false)) && switchUserButton != null) {
      // Saved users are multiple
      prefillUserId();
      showChooseUserDialog();

      // The button stays visible only when the sheet really holds both users. Otherwise it is
      // hidden even though both flags are set.
      if (chooseUserDialog != null && chooseUserDialog.hasBothSavedUsers()) {
        switchUserButton.setVisibility(View.VISIBLE);
        switchUserButton.setOnClickListener(LoginFragment.this::onSwitchUserClicked);
      } else {
        switchUserButton.setVisibility(View.GONE);
      }
    } else if (SharedPrefsHelper.getBoolean(CredentialKeysKt.getSaveUsernameKey())) {
      prefillUserId();

      // Saved USer id
      if (switchUserButton != null) {
        switchUserButton.setVisibility(View.GONE);
      }
    } else {
      // No saved user(s)
      userIdField.setUnmaskedText(null);
      if (switchUserButton != null) {
        switchUserButton.setVisibility(View.GONE);
      }
    }
    // Every refresh empties the password and then moves focus by the rules of focusEmptyField.
    passwordField.setText("");
    focusEmptyField();
  }

  public final void prefillUserId() {
    // Holds plain text after decryption. The in-flight static userName is preferred over the
    // stored id, so a pending login's user stays in the field.
    String encryptedUserId = null;
    if (!TextUtils.isEmpty(userName)) {
      encryptedUserId = CipherUtils.decryptWithDefaultKey(userName);
    } else {
      encryptedUserId = CipherUtils.decryptStored(CredentialKeysKt.getUsernameKey());
    }
    // The switch follows whether an id was found. An empty result unchecks it and leaves the
    // field's current text alone.
    if (!TextUtils.isEmpty(encryptedUserId)) {
      userIdField.setMaskedText(encryptedUserId);
      rememberMeSwitch.setChecked(true);
    } else {
      rememberMeSwitch.setChecked(false);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    switchUserButton = (ImageButton) findViewFromAny(R.id.switch_user);
    // The page type is always RETAIL here. A configuration is read only for Wave2 clients;
    // otherwise null is passed on.
    loginPageType = LoginPageType.RETAIL;
    LoginPageConfiguration config = Utils.isWave2ClientEnabled() && loginPageType.equals(LoginPageType.RETAIL) ? ConfigReader.read(LoginPageConfiguration.class) : null;
    onConfigLoaded(savedInstanceState, config);

    if (savedInstanceState == null) {
      // Only a fresh start resets rememberDevice. handleMfaResponse sets it true on secondary
      // authentication, and onNewIntent2 sets it false again.
      SharedPrefsHelper.putBoolean("rememberDevice", false);
    }

    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(forgotPasswordReceiver, new IntentFilter("FORGOT_PASSWORD_ACTION"));
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The callback stays null unless the host activity implements LoginFragmentCallback.
    // onUserSelected checks for null before calling it.
    if (activity instanceof LoginFragmentCallback) {
      callback = (LoginFragmentCallback) activity;
    }
  }

  @Subscribe
  public void onConfirmationEvent(DialogConfirmationEvent event) {
    switch (event.code) {
      case 0:
      case 1:
        // Codes 0 and 1 come from showErrorDialog's unlock and forgot-login buttons. Both open the
        // credential recovery URL.
        launchWebView(Utils.getCredentialRecoveryUrl());
        break;
      // Code 2 is the positive answer of showDeleteExistingUserDialog. It replaces the saved user
      // with this one, then continues the MFA flow that onNotificationPending paused (code 3: the
      // no-MFA login that handleErrorMessage paused).
      case 2:
      case 3:
        try {
          // The request is retried first, then the login mode and the typed user id are saved,
          // replacing the existing saved user, before the paused flow continues.
          retryRequest();
          FingerPrintLoginManager.getInstance().saveCurrentLoginMode();
          BiometricUtils.saveUserId(userIdField.getUnmaskedText());
          continueAfterUserQuestion(event.code);
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
          showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The Wave2 layout is chosen only when the Wave2 client is enabled; otherwise the plain login
    // layout is used.
    if (Utils.isWave2ClientEnabled()) {
      fragmentView = inflateWithFactory(inflater).inflate(R.layout.epoxy_login_fragment_layout, container, false);
    } else {
      fragmentView = inflateWithFactory(inflater).inflate(R.layout.login_layout, container, false);
    }
    return fragmentView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onActivityCreated. The shared CallSignHelper is also cleared
    // so that it no longer refers to this fragment.
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(forgotPasswordReceiver);
    CallSignHelper.INSTANCE.clear();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with register in onResume. The dialog-answer events are subscribed only while the
    // fragment is resumed.
    Utils.getSharedCache().unregister(this);
    if (chooseUserDialog != null) {
      if (chooseUserDialog.isVisible()) {
        chooseUserDialog.dismiss();
      }
      // Dropped even when not visible, so refreshLoginState rebuilds it from current storage on
      // the next resume.
      chooseUserDialog = null;
    }
  }

  @Subscribe
  public void onRejectionEvent(DialogRejectionEvent event) {
    switch (event.code) {
      case 2:
      case 3:
        // Declining unchecks remember-me, so the existing saved user is kept. The same paused flow
        // then continues as in onConfirmationEvent, without saving this user.
        rememberMeSwitch.setChecked(false);
        try {
          retryRequest();
          continueAfterUserQuestion(event.code);
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
          showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Records the menu id of this screen and registers for dialog events before refreshing the
    // saved-user state.
    SharedPrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);
    Utils.getSharedCache().register(this);
    refreshLoginState();
    // The risk check runs on every resume when enabled, and can lock the screen through
    // openLocationsLink.
    if (Utils.isTrusteerEnabled()) {
      runTasRiskCheck();
    }
  }

  public final Void onUserSwitched(boolean alternateUser) {
    // INVISIBLE rather than GONE, so the button keeps its layout space.
    switchUserButton.setVisibility(View.INVISIBLE);
    // true keeps the alternate user: the other slot's id is removed, its save flag is cleared, the
    // login is marked BMA and the login preference is saved as false. false does the reverse and
    // saves the login preference as true.
    if (alternateUser) {
      SharedPrefsHelper.remove(CredentialKeysKt.usernameKey(false));
      setUserId(CipherUtils.decryptStored(CredentialKeysKt.usernameKey(true)));
      SharedPrefsHelper.putBoolean(CredentialKeysKt.saveUsernameKey(false), false);
      SharedPrefsHelper.putBoolean("BmaCurrentUser", true);
      FingerPrintLoginManager.getInstance().saveLoginPreference(false);
    } else {
      SharedPrefsHelper.remove(CredentialKeysKt.usernameKey(true));
      setUserId(CipherUtils.decryptStored(CredentialKeysKt.usernameKey(false)));
      SharedPrefsHelper.putBoolean(CredentialKeysKt.saveUsernameKey(true), false);
      FingerPrintLoginManager.getInstance().saveLoginPreference(true);
    }
    return null;
  }

  public final Void onUserSelected(String userId) {
    // tin is turned on exactly when the chosen id equals the stored alternate user's id.
    AppSession.getInstance().setTinEnabled(
            userId.equals(CipherUtils.decryptStored(CredentialKeysKt.usernameKey(true))));
    setUserId(userId);
    if (callback != null) {
      callback.onFragmentAction();
    }
    return null;
  }

  public final void setUserId(String userId) {
    userIdField.setMaskedText(userId);
    focusEmptyField();
    // The dialog is set to null, so it is rebuilt from updated storage the next time it is needed.
    chooseUserDialog = null;
  }

  /** The sign-in that the replace-user question stopped goes on: the MFA answer (code 2), or the no-MFA login (3). */
  private void continueAfterUserQuestion(int code) throws com.di.mobilesdk.exceptions.SecurityException {
    if (code == 3) {
      performLogin(userName, password, true);
    } else {
      handleMfaResponse();
    }
  }

  public final void showDeleteExistingUserDialog(int code) {
    // The same code goes into both answers, so the positive and negative buttons route to case 2
    // or 3 of the matching event handlers.
    new ConfirmationOptionsDialogFragment.Builder(Utils.getStringOrNull(R.string.existing_user_delete_popup_message))
            .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation))
            .setPositive(Utils.getStringOrNull(R.string.dialog_fragment_positive_button),
                    new DialogConfirmationEvent(code))
            .setNegative(Utils.getStringOrNull(R.string.dialog_fragment_negative_button),
                    new DialogRejectionEvent(code))
            .build()
            .showDialog(requireActivity().getSupportFragmentManager(), LoginFragment.class.getSimpleName());
  }

  public final void showErrorDialog(String message, String buttonTitle, int code) {
    ConfirmationOptionsDialogFragment errorDialog;
    // With credential recovery enabled, the positive button posts DialogConfirmationEvent(code).
    // Otherwise only a plain OK with no event is shown, and code is unused.
    if (Utils.isCredentialRecoveryEnabled()) {
      // show a dialog with an additional action button (e.g Unlock Login, Forgot Login)
      errorDialog = new ConfirmationOptionsDialogFragment.Builder(message)
              .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
              .setPositive(buttonTitle, new DialogConfirmationEvent(code))
              .setNegative(Utils.getStringOrNull(R.string.close), null)
              .build();
    } else {
      // show a dialog with only positive button
      errorDialog = new ConfirmationOptionsDialogFragment.Builder(message)
              .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
              .setPositive(Utils.getStringOrNull(R.string.dialog_fragment_positive_button), null).build();
    }
    errorDialog.showDialog(requireActivity().getSupportFragmentManager(), LoginFragment.class.getSimpleName());
  }

  /**
   * @param intent the new intent.
   */
  @Override
  public void onNewIntent2(Intent intent) {
    // The new intent is handled as a fresh start with a null bundle. The in-progress state,
    // dialog, back stack and rememberDevice are reset before any temporary-credential login.
    super.onNewIntent2(intent);

    // repopulate the activityIntent
    handleIntentExtras(null, intent);

    onPostLoginHook();
    // dismiss the progress dialog if exists
    this.dismissDialog();

    // Pulsate support
    PulsateManagerHolder.getManager().refresh();

    // Clear the back-stack
    BackStackActivity.backStack.clear();

    if (loginButton != null) {
      loginButton.setEnabled(true);
    }
    SharedPrefsHelper.putBoolean("rememberDevice", false);

    // Attempt to login using the temporary credentials, if present.
    if (intent != null && intent.hasExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS")) {
      // Runs last, after handleIntentExtras has filled the user id field, so the temporary
      // credentials overwrite it.
      applyTempCredentials(intent);
    }
  }

  /**
   * Pads the user id field on the right by the switch width plus 16 dp when calls are supported,
   * or 12 dp otherwise. For example, a 120 px switch with 12 dp at density 2 gives 144 px. It
   * removes itself after its first run.
   */
  public class RememberMeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View anchorView;

    public RememberMeLayoutListener(View anchor) {
      super();
      anchorView = anchor;
    }

    @Override
    public void onGlobalLayout() {
      int dynamicPadding = Utils.dpToPx((IFSActivityController.isCallSupported()) ? 16 : 12);
      userIdField.setPadding(userIdField.getPaddingLeft(),
              userIdField.getPaddingTop(),
              anchorView.getWidth() + dynamicPadding,
              userIdField.getPaddingBottom());
      anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
  }

  /**
   * Implemented by the host activity, which onUserSelected tells that a saved user was picked.
   */
  public interface LoginFragmentCallback {
    void onFragmentAction();
  }
}
