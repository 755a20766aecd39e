/*
 * Base class for banking screen fragments that runs the post-login flow, routes network errors and
 * starts or stops the MFA service. onLoginSuccess defers itself through the static
 * pendingLoginRefresh flag while the fragment is paused, and onResume replays it. Otherwise it
 * records the login, marks the session, and either navigates at once or starts LoginService to
 * fetch customer data. proceedAfterLogin opens the next screen and queues a message on
 * messageHandler that later dismisses the loading dialog. The static preLogin flag is shared by
 * all instances and is carried across recreation through the saved state bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.bridge.ConfigReader;
import app.data.AppSession;
import app.navigation2.Navigator;
import app.pulsate.PulsateManagerHolder;
import app.support.AccountsLauncher;
import app.support.ContextUtils;
import app.support.PostLoginUtils;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;

import meltatec.MeltaTecHelper;

import listeners.ErrorHandler;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.services.MFADummyService;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.PostMeltaTecActionCommand.PostMeltaTecActionCommandListener;
import com.banking.core.models.response.MeltaTecResponseModel;
import com.banking.core.models.response.ErrorResponse;

public abstract class BankingBaseFragment extends InjectableFragment implements ErrorHandler
{
	/**
	 * Hides the loading indicator once a queued update message arrives.
	 */
	public final Handler messageHandler;

	/**
	 * Captured once when the class loads, so every instance registers with AppSession under the
	 * same key, both in onCreate and in startLoginService.
	 */
	public static final long appStartTime = System.currentTimeMillis();
	/**
	 * Static, so a login that finishes while an instance is paused is replayed by the next
	 * instance whose onResume runs.
	 */
	public static boolean pendingLoginRefresh;
	/**
	 * Static and shared by all instances; saved under "IS_PRE_LOGIN_KEY" and restored in onCreate.
	 */
	public static boolean preLogin;

	public SessionTimeoutManager settings;

	public Navigator navigator;

	public BankingBaseFragment()
	{
		// The no-argument Handler binds to the looper of the thread that creates it, so fragments
		// must be constructed on a thread with a looper, normally the main thread.
		messageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				dismissLoadingDialog();
			}
		};

		settings = SessionTimeoutManager.getInstance();
	}

	public static boolean isPreLogin()
	{
		return preLogin;
	}

	public static void setPreLogin(boolean isPrelogin)
	{
		preLogin = isPrelogin;
	}

	@Override
	public void onLoginSuccess()
	{
		// Deferred: onResume clears the flag and calls this method again.
		if (isPaused())
		{
			pendingLoginRefresh = true;
		}
		else
		{
			FISpecificConfiguration fiSpecificConfiguration = ConfigReader.getConfig(FISpecificConfiguration.class);

			// A login is counted toward the rating prompt only when the FI configuration enables
			// app ratings.
			if (fiSpecificConfiguration.getAppRatings().isEnabled())
				AppRater.getInstance(getAppContext()).recordLoginEvent();
			BaseBankingFragment.setSessionFlag(true);
			setPreLogin(false);
			// With TIN enabled the flow navigates straight away; otherwise "updateAcc" is reset to
			// false and LoginService is started with KEY_GET_FI_CUSTOMER set.
			if (AppSession.getInstance().isTinEnabled())
			{
				proceedAfterLogin();
			}
			else
			{
				SharedPrefsHelper.putBoolean("updateAcc", false);
				Intent startServiceIntent = new Intent();
				startServiceIntent.putExtra("KEY_GET_FI_CUSTOMER", true);
				startServiceIntent.setClass(getAppContext(), LoginService.class);
				startBackgroundService(startServiceIntent);
			}

			// Runs on both branches, so the MFA service is killed after any successful login
			// before subclasses get onPostLoginHook.
			killMfaService();
			onPostLoginHook();
		}
	}

	/**
	 * Opens the post login conditions screen when there are any, otherwise the account details.
	 */
	@Override
	public void proceedAfterLogin()
	{
		// The cast requires getAppContext to return the Application instance; any other context
		// throws ClassCastException.
		PulsateManagerHolder.startPulsate((Application) getAppContext());

		registerMeltaTecCallbacks();

		if (PostLoginUtils.hasPostLoginConditions())
		{
			Intent postLoginConditionsIntent = new Intent(Utils.getAppContext(), PostLoginConditionsActivity.class);
			startActivity(postLoginConditionsIntent);
		}
		else
		{
			// Skipped when detached, because createAccountDetailIntent calls requireActivity,
			// which throws without an activity.
			if (getActivity() != null)
			{
				AccountsLauncher.openAccountsWithFlag(navigator, getActivity(), createAccountDetailIntent(), true);
			}
		}

		// Each of the three login fragments keeps its host open; every other subclass finishes its
		// host after navigating.
		if (!(this instanceof LoginFragment) && !(this instanceof FingerPrintLoginFragment)
				&& !(this instanceof com.banking.bankinglibrary.epoxylogin.FingerprintLoginFragment))
		{
			finishHost();
		}

		// Posts an empty message so dismissLoadingDialog runs later on the handler's looper, not at once.
		scheduleUpdate();

	}

	private Intent createAccountDetailIntent()
	{
		Intent accountDetailActivityIntent = new Intent(requireActivity(), AccountDetailActivity.class);
		accountDetailActivityIntent.putExtra("SHOW_LOADING_DIALOG", true);

		return accountDetailActivityIntent;
	}

	public final void scheduleUpdate()
	{
		// The what value 0 is ignored, since handleMessage dismisses the loading dialog for any
		// message.
		messageHandler.sendEmptyMessage(0);
	}

	public void dismissProgressDialog()
	{
		requestDialog(0);
	}

	/**
	 * Empty hook run after a successful login, and also when launchActivityWithOptions finishes
	 * the caller in pre-login mode.
	 */
	public void onPostLoginHook()
	{

	}

	@Override
	public void restartLoginIfNeeded()
	{
		// The login service is restarted only for account type 1028; any other type does nothing.
		if (AppSession.getInstance().getAccountType() == 1028)
			startLoginService(new Intent());
	}

	@Override
	public void handleNetworkMessage(Message msg)
	{
		// Dismissed before any branch, so every outcome, including the parent handler's, starts
		// without the loading dialog.
		dismissLoadingDialog();
		switch (msg.arg1)
		{
		case 2008:
			// Looks up the error stored under msg.arg2. A missing container or field leaves the
			// type as "", which falls to the default case and the parent handler; a stored type
			// "user_error" becomes "USER_ERROR" and matches the first case.
			ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);
			String errorType = "";

			if(errorDataContainer != null && errorDataContainer.getErrorType() != null) {
				errorType = errorDataContainer.getErrorType().toUpperCase();
			}

			String errorCode = "";
			if(errorDataContainer != null && errorDataContainer.getErrorCode() != null) {
				errorCode = errorDataContainer.getErrorCode().toUpperCase();
			}

			switch (errorType)
			{
				case "USER_ERROR":
					// getStringOrNull may return null, and equalsIgnoreCase(null) is false, so a
					// missing resource makes its branch be skipped.
					if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.must_change_password_error))) {
						killMfaService();
						setPreLogin(true);
						launchActivity(new Intent(requireActivity(), PasswordResetActivity.class), false);
						// The password change screen takes the login over: the refusal (HTTP 401) must not also restart the session.
						return;
					} else if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.legacy_user_error_code))) {
						// Without a conversion URL the user sees the server's message, or the
						// resource fallback when the server gave none.
						if (Utils.getAdaptiveConversionUrl() != null) {
							setPreLogin(true);
							launchActivity(new Intent(requireActivity(), AdaptiveConversionActivity.class), false);
							// The conversion screen takes the login over: the refusal (HTTP 401) must not also restart the session.
							return;
						} else {
							String errorMessage = errorDataContainer != null && errorDataContainer.getErrorMessage() != null ? errorDataContainer.getErrorMessage() : Utils.getStringOrNull(R.string.legacy_user_error_message);
							createErrorDialog(errorMessage).show();
						}
					} else if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.no_phone_destinations_error_code))) {
						String errorMessage = Utils.getStringOrNull(R.string.no_phone_destinations_error_message);
						createErrorDialog(errorMessage).show();
					} else {
						super.handleNetworkMessage(msg);
					}
					break;
				case "APP_ERROR":
					// An invalid MFA state handle restarts the MFA flow through startOver instead
					// of showing an error.
					if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.mfa_invalid_state_handle))) {
						startOver();
					} else {
						super.handleNetworkMessage(msg);
					}
					break;
				default:
					super.handleNetworkMessage(msg);
					break;
			}
			// Each branch above has handled the error: the parent handler must not take it a second time.
			return;

		case 2017:
			// Code 2017 returns after the redirect, so the parent handler never sees it.
			redirectToMobileLogin();
			return;

		default:
			break;
		}

		// Reached only for codes other than 2008 and 2017.
		super.handleNetworkMessage(msg);
	}

	public void launchActivityAndFinish(Intent intent)
	{
		launchActivityWithOptions(intent, true, false);
	}

	public void launchActivity(Intent intent, boolean finishCaller)
	{
		launchActivityWithOptions(intent, finishCaller, false);
	}

	/**
	 * The preLogin parameter hides the static field. In pre-login mode the back stack is popped to
	 * the target first, and finishing the caller also runs onPostLoginHook. In every mode the
	 * intent is started, the host is finished when asked, and the current intent is pushed last.
	 */
	public void launchActivityWithOptions(Intent intent, boolean finishCaller, boolean preLogin)
	{
		if (preLogin)
		{
			popBackStackTo(intent);
			if (finishCaller)
			{
				onPostLoginHook();
			}
		}

		startActivity(intent);
		if (finishCaller)
		{
			this.finishHost();
		}

		pushCurrentIntent();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppSession.getInstance().registerListener(BankingBaseFragment.appStartTime, this);

		if (savedInstanceState != null)
		{
			// Overwrites the shared static value, so recreating any one instance sets it for all
			// instances.
			preLogin = savedInstanceState.getBoolean("IS_PRE_LOGIN_KEY");
		}
	}

	@Override
	public void onResume()
	{
		if (BankingBaseFragment.pendingLoginRefresh)
		{
			// Cleared before the call so that onLoginSuccess can set it again if isPaused still
			// reports true here, before super.onResume.
			BankingBaseFragment.pendingLoginRefresh = false;
			onLoginSuccess();
		}

		SharedPrefsHelper.putInt("currentSelectedMenuId", R.drawable.icon_log);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("IS_PRE_LOGIN_KEY", preLogin);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean handleErrorContainer(ErrorDataContainer errorDataContainer)
	{
		// Returning false means this class handles no error container itself.
		return false;
	}

	public void stopMfaService()
	{
		controlMfaService(false);
	}

	public void launchLoginService()
	{
		startLoginService(new Intent());
	}

	public void startLoginService(Intent startServiceIntent)
	{
		AppSession.getInstance().registerListener(BankingBaseFragment.appStartTime, this);

		startServiceIntent.setClass(getAppContext(), LoginService.class);
		startBackgroundService(startServiceIntent);
	}

	public void killMfaService()
	{
		controlMfaService(true);
	}

	@Override
	public boolean requiresConfig()
	{
		// Dialog 113 maps to the start-over confirmation in createDialogFor; the method returns
		// true after showing it.
		showDialogWithCaller(113);
		return true;
	}

	@Override
	public Dialog createDialogFor(int dialogId)
	{
		if (dialogId == 113)
		{
			return createStartOverDialog();
		}
		else if (dialogId == 1005)
		{
			return createAppUpdateDialog();
		}
		else if (dialogId == 1006)
		{
			return BankingBaseFragment.this.createGenericErrorDialog();
		}
		return super.createDialogFor(dialogId);
	}

	public Dialog createErrorDialog(String error)
	{
		AlertDialog.Builder messageBuilder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
		messageBuilder.setMessage(error).setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
				.setPositiveButton(R.string.AlertButton_OK, (dialog, id) -> BankingBaseFragment.this.onRetryDialogPositive(dialog, id));

		AlertDialog errorDialog = messageBuilder.create();
		// Neither back nor an outside tap closes it, so OK, which dismisses the loading dialog, is
		// the only way out.
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		return errorDialog;
	}

	public final Dialog createStartOverDialog()
	{
		AlertDialog.Builder messageBuilder = new AlertDialog.Builder(ContextUtils.getThemedContext(getActivity()));
		messageBuilder.setMessage(Utils.getStringOrNull(R.string.mfa_start_over_msg))
				.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Are_you))
				.setPositiveButton(R.string.mfa_start_over, (dialog, id) -> BankingBaseFragment.this.onStartOverConfirmed(dialog, id))
				.setNegativeButton(R.string.ActionSheetButton_Cancel, new Dialog.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						BankingBaseFragment.this.dismissLoadingDialog();
					}
				});

		// Cancel only dismisses the loading dialog; confirming runs startOver.
		return messageBuilder.create();
	}

	private void onRetryDialogPositive(DialogInterface dialog, int id)
	{
		dismissLoadingDialog();
	}

	private void onStartOverConfirmed(DialogInterface dialog, int id)
	{
		startOver();
	}

	/**
	 * killMfaService passes true and stopMfaService passes false; both reach MFADummyService
	 * through this one intent and differ only in the KEY_KILL_SERVICE extra.
	 */
	public final void controlMfaService(boolean killService)
	{
		Intent controlServiceIntent = new Intent();
		controlServiceIntent.putExtra("KEY_KILL_SERVICE", killService);
		controlServiceIntent.setClass(getAppContext(), MFADummyService.class);

		startBackgroundService(controlServiceIntent);
	}

	public boolean isNoMfaError(ErrorDataContainer errorDataContainer)
	{
		// The code is trimmed before the case-insensitive compare; a null container or null code
		// gives false.
		return errorDataContainer != null
				&& errorDataContainer.getErrorCode() != null
				&& errorDataContainer.getErrorCode().trim().equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode_nomfa));
	}

	@Override
	public void startOver()
	{
		// Order: the service is killed, the security key is cleared and the MFA timer is
		// restarted, all before the parent's startOver.
		killMfaService();
		AppSession.getInstance().setSecurityKey(null);

		resetMfaState();
		super.startOver();
	}

	/** Restarts the MFA session timer with the MFA timeout. */
	public void resetMfaState() {
		settings.setTimeout(SessionTimeoutManager.mfaSessionTimeoutMillis);
		settings.resetTimer();
		settings.scheduleTimer();
	}

	public void showDialogById(int dialogId)
	{
		showDialogWithCaller(dialogId);
	}

	public final void registerMeltaTecCallbacks() {
		// requireContext throws when the fragment is detached, so this must run while it is
		// attached, as it does from proceedAfterLogin.
		MeltaTecHelper.INSTANCE.postMeltaTecAction(requireContext(), new PostMeltaTecActionCommandListener() {

			@Override
			public void onMeltaTecActionSuccess(MeltaTecResponseModel result) {

			}

			@Override
			public void onMeltaTecActionError(ErrorResponse spiceException) {
				spiceException.getMessage();
			}
		});
	}

}
