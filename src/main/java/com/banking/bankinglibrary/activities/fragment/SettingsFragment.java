/*
 * Builds the settings screen, showing or hiding each row according to session state, feature
 * flags, stored login preferences and device support. updateRows runs when the activity is created
 * and again on every resume, so rows reflect changes made in screens this fragment launches. Row
 * taps share one onClick that routes by view id to the matching activity. The remember-device
 * switch shows AppSession's keys-cleared flag; turning it off goes through a confirmation dialog
 * whose answer comes back as a bus event while the fragment is resumed.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import tracking.AnalyticsTracker;
import app.bridge.FeatureConfigLookup;
import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import app.data.AppSession;
import app.navigation2.Navigator;
import app.support.AppPreferences;
import app.support.SharedPrefsHelper;
import app.support.DateTimeUtils;
import app.support.PermissionHelper;
import app.vault.VaultUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MySettingsActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountPreferencesConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.squareup.otto.Subscribe;

public class SettingsFragment extends SettingsInjectableFragment
{
	public SwitchMaterial rememberDeviceSwitch;
	/**
	 * By the time this runs, the switch has already toggled. If it is now off, the change is held
	 * until the dialog is answered: confirming clears the flag and keeps the switch off, while
	 * rejecting turns it back on. Turning it on sets the flag at once.
	 */
	public final View.OnClickListener rememberDeviceClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			if (!rememberDeviceSwitch.isChecked()) {
				final FragmentManager fm = getFragmentManager();
				// Looking up the tag first stops repeated taps from stacking several copies of the
				// dialog.
				final ConfirmationOptionsDialogFragment d = (ConfirmationOptionsDialogFragment)fm.findFragmentByTag("REMEMBER_DEVICE_DIALOG_TAG");
				if (d == null) {
					ConfirmationOptionsDialogFragment.newInstanceWithEvents(Utils.getStringOrNull(R.string.AlertTitle_Confirmation),
							Utils.getStringOrNull(R.string.remember_device_alert_message), Utils.getStringOrNull(R.string.remember_device_alert_dialog_button_label), new DialogConfirmationEvent(),
							Utils.getStringOrNull(R.string.dialog_fragment_negative_button), new DialogRejectionEvent()).show(fm, "REMEMBER_DEVICE_DIALOG_TAG");
				}
			} else {
				rememberDeviceSwitch.setChecked(true);
				AppSession.getInstance().setKeysCleared(true);
			}
		}
	};
	public final void hideRememberDeviceRows() {
		findViewFromAny( R.id.remember_device_row).setVisibility(View.GONE);
		findViewFromAny( R.id.remember_device_switch).setVisibility(View.GONE);
	}
	/**
	 * Consumes move gestures so dragging the thumb cannot change the switch; only a tap reaches
	 * the click listener.
	 */
	public final View.OnTouchListener rememberDeviceTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent pMotionEvent)
		{
			final int action = pMotionEvent.getActionMasked();
			return (action == MotionEvent.ACTION_MOVE);
		}
	};
	public final void updateRows() {
		// Stays null without an active session. The fingerprint branch below checks for null
		// before reading FINGERPRINT_OOB.
		AppPreferences preferences = null;
		if (BaseBankingFragment.isSessionActive()) {
			requestDialog(0);
			preferences = new AppPreferences(VaultUtils.getHashedUsername());
		}
		final TextView pushNotificationsRow = (TextView)findViewFromAny( R.id.push_notifications_row);
		if (pushNotificationsRow != null) {
			// The push row needs an active session, push enabled and CommHub disabled. The retail
			// TPV clause reduces to TPV alerts being disabled or marketing notifications being
			// enabled.
			if (BaseBankingFragment.isSessionActive() && Utils.isPushEnabled() && (!Utils.isCommHubEnabled()) && ((Utils.isRetailTpvAlertEnabled() && Utils.isMarketingNotificationsEnabled()) || (!Utils.isRetailTpvAlertEnabled()))) {
				pushNotificationsRow.setVisibility(View.VISIBLE);
				pushNotificationsRow.setClickable(true);
				pushNotificationsRow.setOnClickListener(this);
			} else {
				pushNotificationsRow.setVisibility(View.GONE);
				pushNotificationsRow.setClickable(false);
			}
		}
		// The remember-device rows are hidden when there is no session. They are also hidden for
		// username login when the device is not remembered, and for fingerprint login when
		// FINGERPRINT_OOB is false. Only otherwise is the switch bound and its listeners attached.
		if (!BaseBankingFragment.isSessionActive()) {
			hideRememberDeviceRows();
		} else if (((SharedPrefsHelper.getString(CredentialKeysKt.getPreferredLoginKey()).equals("username_login")) && (!SharedPrefsHelper.getBoolean("rememberDevice")))) {
			hideRememberDeviceRows();
		} else if (SharedPrefsHelper.getString(CredentialKeysKt.getPreferredLoginKey()).equals("fingerprint_login") && (preferences!=null)&& (!preferences.getBoolean("FINGERPRINT_OOB", false))) {
			hideRememberDeviceRows();
		} else {
			rememberDeviceSwitch=(com.google.android.material.switchmaterial.SwitchMaterial)findViewFromAny( R.id.remember_device_switch);
			rememberDeviceSwitch.setChecked(AppSession.getInstance().isKeysCleared());
			rememberDeviceSwitch.setOnClickListener(rememberDeviceClickListener);
			rememberDeviceSwitch.setOnTouchListener(rememberDeviceTouchListener);
		}
		SettingsConfiguration.MySettingsConfiguration mySettingsConfig = Utils.getMySettingsConfiguration();
		final TextView myShowRow = (TextView) findViewFromAny(R.id.my_settings_row);
		if (Utils.isShowMySettings(mySettingsConfig)) {
			mySettingsTitle = Utils.getMySettingsTitle();
			myShowRow.setText(mySettingsTitle);
			myShowRow.setContentDescription(mySettingsTitle);
			myShowRow.setOnClickListener(this);
			// The title and URL are stored in fields because onClick passes them to
			// MySettingsActivity.
			mySettingsUrl = mySettingsConfig.getMySettingsURL().toString();
		} else {
			myShowRow.setVisibility(View.GONE);
		}
		final TextView biometricRow = (TextView) findViewFromAny(R.id.biometric_settings_row);
		final TextView biometricStateRow = (TextView) findViewFromAny(R.id.biometric_state);
		final Group group = (Group) findViewFromAny(R.id.biometric_unlock_group);
		// Every view in the biometric group gets the same listener, and onClick treats the label
		// and state rows alike.
		for (final int id : group.getReferencedIds()) {
			findViewFromAny( id).setOnClickListener( this);
		}
		if (com.banking.bankinglibrary.epoxylogin.BiometricUtils.isBiometricSupported(requireContext())) {
			group.setVisibility(View.VISIBLE);
			biometricRow.setText(com.banking.bankinglibrary.epoxylogin.BiometricUtils.getBiometricLabel(getAppContext()));
			String biometricStatus = FingerPrintLoginManager.getInstance().getFingerprintStatusText();
			biometricStateRow.setText(biometricStatus);
			biometricStateRow.setContentDescription(biometricStatus);
		} else {
			group.setVisibility(View.GONE);
		}
		TextView appVersionRow = (TextView)findViewFromAny( R.id.app_version_value);
		String appVersion = Utils.getAppVersion();
		appVersionRow.setText(appVersion);
		appVersionRow.setContentDescription(appVersion);
		final TextView userLastLoginRow = (TextView)findViewFromAny( R.id.user_last_login_row);
		TextView userLastLoginValue = (TextView)findViewFromAny( R.id.user_last_login_value);
		final String rawLastLoginDate = AppSession.getInstance().getAccessToken();
		String format = Utils.getStringOrNull(R.string.utc_date_format_EEE_MMM_d_yyyy);
		// Falls back to a fixed pattern when the string resource is missing, so the conversion
		// always has a target format.
		if(format == null) {
			format = "EEE, MMM d, yyyy";
		}
		final String lastLoginDate = DateTimeUtils.convertDateFormat(rawLastLoginDate, "yyyy-MM-dd", format);
		// When there is no session or the conversion yields an empty string, the label, the value
		// and the separator are all hidden, not just the value.
		if ((BaseBankingFragment.isSessionActive()) && ((!TextUtils.isEmpty(lastLoginDate)))) {
			userLastLoginValue.setText(lastLoginDate);
			userLastLoginValue.setContentDescription(lastLoginDate);
			userLastLoginRow.setVisibility(View.VISIBLE);
		} else {
			userLastLoginRow.setVisibility(View.GONE);
			userLastLoginValue.setVisibility(View.GONE);
			findViewFromAny(R.id.settings_separator).setVisibility(View.GONE);
		}
		TextView quickBalanceRow = (TextView)findViewFromAny( R.id.quick_balance_row);
		if ((QuickBalanceHelper.getInstance().isQuickBalanceEnabled2())
		&&(!AppSession.getInstance().isTinEnabled()))
		{
			quickBalanceRow.setVisibility(View.VISIBLE);
			quickBalanceRow.setOnClickListener(this);
		}
		else quickBalanceRow.setVisibility(View.GONE);
		final TextView userAccPrefRow = (TextView)findViewFromAny(R.id.account_preferences_row);
		if(null!=userAccPrefRow){
			// The account preferences row needs an active session, TIN mode off and the
			// AccountPreferencesConfiguration feature enabled. When it is hidden it is also made
			// non-clickable.
			if (BaseBankingFragment.isSessionActive() && !AppSession.getInstance().isTinEnabled()
					&&FeatureConfigLookup.getFeatureConfig(AccountPreferencesConfiguration.class).getEnabled())
			{
				userAccPrefRow.setVisibility(View.VISIBLE);
				userAccPrefRow.setClickable(true);
				userAccPrefRow.setOnClickListener(this);
			}
			else
			{
				userAccPrefRow.setVisibility(View.GONE);
				userAccPrefRow.setClickable(false);
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		updateRows();
	}
	@Override
	public void onClick(View v)
	{
		final int id=v.getId();
		if(id == R.id.my_settings_row)
		{
			Utils.markFeatureKnown("my_settings_feature");
			final Intent startMySettingsIntent = new Intent(getAppContext(),MySettingsActivity.class);
			startMySettingsIntent.putExtra("KEY_SSO_WEBVIEW_TITLE", mySettingsTitle);
			startMySettingsIntent.putExtra("KEY_SSO_REQUEST_URL", mySettingsUrl);
			startActivity(startMySettingsIntent);
		}
		else if(id == R.id.push_notifications_row)
		{
			android.content.Context context = getAppContext();
			// Without notification permission, the user is sent to the system settings dialog
			// rather than the push screen.
			if (PermissionHelper.checkPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
				Utils.showNotificationSettingsDialog(getActivity());
			} else {
				Utils.markFeatureKnown("push_notification_feature");
				final Intent i = new Intent(getAppContext(),PushNotificationActivity.class);
				//To Check Push notifications result
				startActivityForResult(i, 1001);
			}
		} else if ((id == R.id.biometric_settings_row)
		|| ((id == R.id.biometric_state))) {
			if (BaseBankingFragment.isSessionActive()){
				Utils.markFeatureKnown("fingerprint_feature");
			}
			startActivity(new Intent(getAppContext(),FingerPrintSettingsActivity.class));
		} else if(id == R.id.quick_balance_row){
			final Intent startQuickAccessIntent = new Intent(getAppContext(),QuickAccessActivity.class);
			startActivity(startQuickAccessIntent);
		} else if (id == R.id.account_preferences_row) {
			// Runs only when both a navigator and an attached activity exist; otherwise the tap
			// does nothing.
			if ((auth_listener != null) && (getActivity()) != null) {
				auth_listener.navigateToLogin(getActivity());
				AnalyticsTracker.trackState(IfsAppState.TRACK_ACCOUNT_PREFERENCES_LAUNCH);
			}
		}
	}
	/**
	 * Confirmation of the remember-device dialog: clears the keys flag and turns the switch off.
	 */
	@Subscribe public void onConfirmationEvent(DialogConfirmationEvent event) {
		AppSession.getInstance().setKeysCleared(false);
		rememberDeviceSwitch.setChecked(false);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentView=inflater.inflate(R.layout.settings_layout,container,false);
		return fragmentView;
	}
	@Override
	public void onPause()
	{
		// Unregistering here, and registering in onResume, means dialog results are received only
		// while the fragment is resumed.
		Utils.getSharedCache().unregister(this);
		super.onPause();
	}
	@Subscribe public void onRejectionEvent(DialogRejectionEvent event) {
		rememberDeviceSwitch.setChecked(true);
	}
	@Override
	public void onResume()
	{
		Utils.getSharedCache().register(this);
		super.onResume();
		updateRows();
	}
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event)
	{
		// On back, onInitData runs first. If the user is then logged out, the host finishes and
		// the key is consumed; otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onInitData();
			boolean loggedOut = !AppSession.getInstance().isLoggedIn();
			if (loggedOut) {
				finishHost();
				return true;
			}
		}
		return super.handleKeyEvent(keyCode, event);
	}
	public String mySettingsTitle, mySettingsUrl;
	public Navigator auth_listener;

}
